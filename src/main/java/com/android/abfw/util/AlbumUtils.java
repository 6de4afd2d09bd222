/*
 * Static wrappers around the Album library that open its image picker, gallery preview and camera
 * with fixed settings, handing results back through the caller's Action callback.
 */
package com.android.abfw.util;

import android.content.Context;

import com.lorroza.cus.client.pub.util.Config;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.UUID;

public class AlbumUtils {
    /**
     * Multi-select picker in 3 columns with a camera entry, capped at 9 images; mImageList marks
     * items already chosen and the new selection is delivered to mAction.
     */
    public static void addPhoto(Context context,ArrayList<AlbumFile> mImageList,Action<ArrayList<AlbumFile>> mAction) {
        Album.image(context) // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(9)
                .checkedList(mImageList)
                .onResult(mAction)
                .start();
    }

    /**
     * Read-only preview of mImageList opened at position; checkable(false) hides the selection
     * boxes.
     */
    public static void photoClick(Context context,ArrayList<AlbumFile> mImageList, int position) {
                            Album.galleryAlbum(context) // Gallery Album.
                                    .checkable(false)
                                    .checkedList(mImageList)
                                    .currentPosition(position)
                                    .start();
    }

    /**
     * Single photo capture; mAction receives the captured file's path as a String.
     */
    public static void takePhoto(Context context,Action<String> mAction) {
        Album.camera(context) // Camera function.
                .image() // Image capture.
                .onResult(mAction)
                .start();
    }

    /**
     * Each recording goes to a new file named by a random UUID under Config.FILEPATH; the
     * Long.MAX_VALUE limits leave duration and size effectively uncapped.
     */
    public static void takeVideo(Context context,ArrayList<AlbumFile> mImageList, Action<String> mAction) {
        Album.camera(context) // Camera function.
                .video() // Video capture.
                .filePath(Config.FILEPATH+"/"+ UUID.randomUUID()+".mp4")
                .quality(0) // Video quality.
                .limitDuration(Long.MAX_VALUE) // Maximum duration.
                .limitBytes(Long.MAX_VALUE) // Maximum file size, in bytes.
                .onResult(mAction)
                .start();
    }

    /**
     * Same read-only preview as photoClick, used for video lists.
     */
    public static void VideoClick(Context context,ArrayList<AlbumFile> mImageList, int position) {
        Album.galleryAlbum(context) // Gallery Album.
                .checkable(false)
                .checkedList(mImageList)
                .currentPosition(position)
                .start();
    }
}
