/*
 * Drives a grid of chosen videos followed by an add tile, with at most nine cells in total.
 * getItemCount and getItemViewType decide which positions are videos and which is the add tile.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder loads a thumbnail with
 * Glide and routes every tap to the OnVideoListener. The list passed in is held by reference, so
 * addData and the caller work on one shared list.
 */
package com.android.abfw.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.abfw.ui.R;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.PhotoViewHolder> {

    /**
     * Caps the cell count, add tile included; once nine videos are held, the add tile is no longer
     * shown.
     */
    private static final int MAX = 9;

    private static final int TYPE_ADD = 1;

    private static final int TYPE_VIDEO = 2;

    private LayoutInflater inflater;
    private Context mContext;
    private OnVideoListener onPhotoListener;
    private ArrayList<AlbumFile> albumFiles;

    /**
     * 构造方法
     */

    public VideoAdapter(Context mContext, ArrayList<AlbumFile> albumFiles,
                        OnVideoListener onPhotoListener) {
        this.albumFiles = albumFiles;
        this.mContext = mContext;
        this.onPhotoListener = onPhotoListener;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case TYPE_ADD:
                view = inflater.inflate(R.layout.item_photo_add, parent, false);
                break;
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.item_video, parent, false);
                break;
        }
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        // Only video cells get a thumbnail; the add cell sits at the position equal to the list
        // size and has no file behind it.
        if (getItemViewType(position)==TYPE_VIDEO) {
            Uri uri = Uri.fromFile(new File(albumFiles.get(position).getPath()));
            // thumbnail(0.1f) first shows a version at a tenth of the size while the full frame
            // loads from the local file URI.
            Glide.with(mContext).loadFromMediaStore(uri).centerCrop().thumbnail(0.1f).into(holder.ivPhoto);
        }

        // Views that the inflated layout lacks are null after findViewById, so these checks skip
        // them.
        if (null != holder.iv_add) {
            holder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoListener != null) {
                        onPhotoListener.onVideoAdd(v);
                    }
                }
            });
        }
        if (null != holder.iv_delete) {
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPhotoListener != null) {
                        // The position captured at bind time is passed on as the index into the
                        // video list.
                        onPhotoListener.onVideoDelete(v, position);
                    }
                }
            });
        }

        if (null != holder.ivPhoto) {
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    if (onPhotoListener != null) {
                        onPhotoListener.onVideoClick(v, position);
                    }
                }
            });
        }
        // The play icon reports the same click as the thumbnail, so the listener gets identical
        // calls from either view.
        if (null != holder.ivPlay) {
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onPhotoListener != null) {
                        onPhotoListener.onVideoClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Appends to the shared list and redraws the whole grid; the add tile moves one slot along and
     * drops out when the count reaches nine.
     */
    public void addData(AlbumFile albumFile) {
        albumFiles.add(albumFile);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 videos give 4 cells (3 plus the add tile); 8 or more videos stop at 9.
        if ((albumFiles.size() + 1) > MAX) {
            return MAX;
        } else {
            return albumFiles.size() + 1;
        }
    }

    /**
     * 获取传递过来的图片列表集合
     */
    public ArrayList<AlbumFile> getAlbumFiles() {
        // Returns the held list itself, not a copy, so the caller's changes show in the grid after
        // the next notify.
        return albumFiles == null ? new ArrayList<AlbumFile>() : albumFiles;
    }
    /**
     * 返回已选的图片列表
     */
    public ArrayList<String> getPhotoList() {
        ArrayList<String> videos = new ArrayList<String>();
        // Collects just the file paths in list order; an empty list gives an empty result.
        if (albumFiles.size() > 0) {
            for (int i = 0; i < albumFiles.size(); i++) {
                videos.add(albumFiles.get(i).getPath());
            }
        }
        return videos;
    }
    @Override
    public int getItemViewType(int position) {

        // Example: with 4 videos, position 4 is the add tile. With 9 videos the count is capped at
        // 9, positions run 0 to 8, none equals the size, and every cell is a video.
        if (position == albumFiles.size() && position != MAX) {
            return TYPE_ADD;
        } else {
            return TYPE_VIDEO;
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivPhoto,ivPlay;
        private View iv_delete;
        private View iv_add;

        PhotoViewHolder(final View view) {
            super(view);
            ivPhoto = (AppCompatImageView) view.findViewById(R.id.iv_photo);

            ivPlay = (AppCompatImageView) view.findViewById(R.id.play);

            iv_delete = view.findViewById(R.id.iv_delete);

            iv_add = view.findViewById(com.gyf.barlibrary.R.id.add);

            // The delete badge is forced visible whenever the layout has one.
            if (null != iv_delete) {
                iv_delete.setVisibility(View.VISIBLE);
            }

        }
    }

    public interface OnVideoListener {

        void onVideoClick(View view, int position);

        void onVideoAdd(View view);

        void onVideoDelete(View view, int position);
    }
}
