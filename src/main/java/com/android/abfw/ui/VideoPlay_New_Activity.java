/*
 * Shows a video from the URL passed in the launching intent's "url" extra in a player with a black
 * status bar. initView sets up the bar and binds the player, and initData loads the URL with a
 * placeholder thumbnail and a back button that closes the screen. Back presses go to the player
 * first, and pausing the screen releases every player. MyTask and getNetVideoBitmap can grab one
 * frame of a network video off the main thread and put it into an ImageView, using the loading
 * image if that fails.
 */
package com.android.abfw.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.abfw.base.CommonActivity;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

public class VideoPlay_New_Activity extends CommonActivity{
    private JZVideoPlayerStandard jzVideoPlayerStandard;

    @Override
    protected int getLayoutId() {
        return R.layout.videoplay_new;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.black)
                .init();
        jzVideoPlayerStandard = bindViewId(R.id.videoplayer);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // The URL may be null if the caller did not add the extra; 2 is passed as the player's
        // screen argument and the string as its title.
        jzVideoPlayerStandard.setUp(url
                , 2, "视频播放");//第一个参数是视频的地址，第三个参数是视频的标题
        // The loading image fills the thumbnail until playback draws real frames over it.
        jzVideoPlayerStandard.thumbImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.image_loading));
        jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);
        jzVideoPlayerStandard.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void clearData() {

    }

    /**
     * Runs getNetVideoBitmap with the first argument given to execute() on a worker thread.
     * onPostExecute runs on the UI thread and sets the image only for a non-null result when the
     * task was not cancelled.
     */
    class MyTask extends AsyncTask<String, Integer, Bitmap> {
        ImageView iv;
        public MyTask(ImageView iv) {
            this.iv = iv;
        }
        @Override
        protected Bitmap doInBackground(String... strings) {//strings[0]就是MyTask.execute(  )里面的参数url地址
            Bitmap bitmap = null;
            bitmap = getNetVideoBitmap(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null && !isCancelled()) {
                iv.setImageBitmap(result);
            }
        }

    }

    /**
     * 得到网络视频的缩略图
     */
    public Bitmap getNetVideoBitmap(String url) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The empty map means no extra request headers. Any failure here, such as an
            // unreachable URL, is caught and returns the loading image instead of null.
            retriever.setDataSource(url, new HashMap());
            bitmap = retriever.getFrameAtTime();
        }catch(Exception e) {
            e.printStackTrace();
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.image_loading);
            bitmap = drawable.getBitmap();
        } finally {
            // Release is in finally so the retriever's native resources are freed on both the
            // success and failure paths.
            try { retriever.release(); } catch (java.io.IOException e) { } // API 29 起 release() 声明抛出 IOException
        }
        return bitmap;

    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
