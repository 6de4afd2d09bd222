/*
 * Lists video paths in cells that show a placeholder first and then a frame grabbed from each
 * video on a background task. convert starts one MyTask per bind and tags the image view with it.
 * The task applies its result only if that tag still points to it, so a recycled view keeps the
 * newest frame only. getNetVideoBitmap does the grab for each task.
 */
package com.android.abfw.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.widget.ImageView;

import com.android.abfw.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class VideoPreviewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Activity context;

    public VideoPreviewAdapter(Activity context, List<String> data) {
        super(R.layout.item_video, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView imageView = helper.getView(R.id.iv_photo);

        // The item_video layout carries a delete badge, which this list hides.
        helper.setVisible(R.id.iv_delete, false);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.image_loading));
        //异步方法加载视频封面
        MyTask myTask = new MyTask(imageView);
        // Binding a recycled view again replaces this tag, which makes any earlier task for that
        // view discard its bitmap.
        imageView.setTag(R.id.iv_photo, myTask);
        myTask.execute(item);
    }

    /**
     * 自定义异步加载类
     */
    class MyTask extends AsyncTask<String, Integer, Bitmap> {

        ImageView iv;

        public MyTask(ImageView iv) {
            this.iv = iv;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bt = getNetVideoBitmap(params[0]);
            return bt;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null frame leaves the placeholder in place, and the tag check stops a slow task
            // from painting over a view since bound to another path.
            if (bitmap != null && !isCancelled() && iv.getTag(R.id.iv_photo) == this) {
                iv.setImageBitmap(bitmap);
            }
        }
    }

    public Bitmap getNetVideoBitmap(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(videoPath, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the placeholder image's bitmap is returned, so the cell still ends up
            // showing it.
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.image_loading)).getBitmap();
        }finally {
            try { retriever.release(); } catch (java.io.IOException e) { } // API 29 起 release() 声明抛出 IOException
        }
        return bitmap;
    }
}
