// Stand-in for Luban (not served): on a worker thread, re-encodes each image as JPEG (halved until the long side is at most
// 1280 px, quality 60) into the target dir; files at or under ignoreBy KB are handed back unchanged.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final List<String> paths = new ArrayList<>();
    private int ignoreKb;
    private String targetDir;
    private OnCompressListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Luban with(Context context) {
        // The context is ignored in this stub.
        return new Luban();
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public Luban ignoreBy(int size) {
        ignoreKb = size;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        for (final String path : paths) {
            post(new Runnable() {
                public void run() {
                    listener.onStart();
                }
            });
            new Thread() {
                public void run() {
                    try {
                        final File out = compress(new File(path));
                        post(new Runnable() {
                            public void run() {
                                listener.onSuccess(out);
                            }
                        });
                    } catch (final Exception e) {
                        post(new Runnable() {
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private File compress(File src) throws IOException {
        if (!src.exists()) {
            throw new IOException("文件不存在: " + src);
        }
        if (src.length() <= ignoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        while (longSide / opts.inSampleSize > 1280) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("无法解码图片: " + src);
        }
        // If no target dir was set, new File(null) throws a NullPointerException, which the worker
        // thread reports through onError. Luban instead writes into the app's image cache
        // directory.
        File dir = new File(targetDir);
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }
}
