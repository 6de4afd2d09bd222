/*
 * Loads bitmaps for ImageViews off the UI thread, with soft references in a memory cache keyed by
 * image name and copies on external storage under fileDir. getDrawable returns a cached bitmap at
 * once, or starts a worker thread that runs loadImageFromUrl and posts the result to a Handler,
 * which calls the ImageCallBack. loadImageFromUrl prefers the disk copy. Otherwise it downloads
 * through getIsByUrl, saves the file, checks its size against the content length that getIsByUrl
 * stored in a ThreadLocal, and then loads itself again from disk. Bitmaps loaded from disk are
 * scaled to the constructor's width and height and given rounded corners by roundCorners.
 */
package com.lorroza.cus.client.pub.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncImageLoader {
    private static String TAG = "";
    /**
     * Captured once when the loader is built, so getIsByUrl uses the construction date for the
     * whole life of the loader.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * When true, getIsByUrl requests a date-stamped variant of the URL instead of the URL itself.
     */
    private boolean flag;
    private String fileDir = Config.FILEPATH;
    /**
     * Content length of the last response fetched on this thread. getIsByUrl sets it and
     * loadImageFromUrl reads it on the same worker thread, so concurrent downloads never see each
     * other's value.
     */
    private ThreadLocal<Long> length = new ThreadLocal<Long>();
    private int width;
    private int height;

    /**
     * 解析完成后的回调接口
     */
    public interface ImageCallBack {
        public void imageLoad(Bitmap bitmap, ImageView imageView);
    }

    /**
     * 图片缓存，首先从缓存里面取图片，如果没有则异步加载
     */
    private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public AsyncImageLoader(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * 对外提供图片加载的方法
     *
     * @param imageUrl
     * @param imageName
     * @param imageCallBack
     * @param imageView
     * @return
     */
    public Bitmap getDrawable(final String imageUrl, final String imageName, final ImageView imageView, final ImageCallBack imageCallBack) {
        // The cache key is imageName, not imageUrl, so two URLs with the same name share one
        // entry. A reference the GC has cleared falls through to a fresh load.
        if (imageCache.containsKey(imageName)) {
            // 首先判断imageCache是否有自己想要的图片
            SoftReference<Bitmap> bitmapRef = imageCache.get(imageName);
            Bitmap drawable = bitmapRef.get();// get()就可以取到对应的内容
            if (drawable != null) {
                android.util.Log.i(TAG, "");
                return drawable;
            }
        }
        // 构建handler，得到service处理结果后的msg，更新UI
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageCallBack.imageLoad((Bitmap) msg.obj, imageView);
            }
        };
        // 开启耗时操作线程获取图片，并将结果保存到imageCache中去
        new Thread() {
            public void run() {
                Bitmap bitmap = loadImageFromUrl(imageUrl, imageName);// 线程要执行的耗时操作返回bitmap
                // The result is cached even when it is null. That reference then yields null, so
                // the next call loads again.
                imageCache.put(imageName, new SoftReference<Bitmap>(bitmap));
                Message msg = mHandler.obtainMessage(0, bitmap);
                // 传递带有bitmap的msg给handler
                mHandler.sendMessage(msg);
            }
        }.start();// 开启线程
        // Null means a load is pending and the bitmap will arrive later through imageCallBack.
        return null;
    }

    /**
     * 从URL中加载图片
     *
     * @return
     */
    protected Bitmap loadImageFromUrl(String imageUrl, String imageName) {
        Bitmap bitMap = null;
        try {
            // 先判断sdcard是否存在
            boolean sdCardExist = Environment.getExternalStorageState().equals("");
            // In this branch nothing is written to disk, and the bitmap is neither scaled nor
            // rounded.
            if (!sdCardExist) {// 不存在时直接从网络解码
                bitMap = BitmapFactory.decodeStream(getIsByUrl(imageUrl));
                return bitMap;
            } else
                android.util.Log.i(TAG, "");
            File file = new File(fileDir);// 在SD卡上创建文件夹需要权限：
            // <uses-permission
            // android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
                android.util.Log.i(TAG, "");
            }
            File myCaptureFile = new File(fileDir + "" + imageName);
            // A disk copy wins over the network. It is decoded, scaled to width x height and
            // rounded with a 5 px radius.
            if (myCaptureFile.exists()) {// 若该文件存在
                Uri uri = Uri.fromFile(myCaptureFile);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(CrashApplication.getAppContext().getContentResolver(), uri);
                if (bitmap != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // 加载图片后设为圆角
                    bitMap = roundCorners(bitmap, 5);
                    while (bitMap == null) {
                        bitMap = roundCorners(bitmap, 5);
                    }
                }
                android.util.Log.i(TAG, "");
                return bitMap;
            }
            InputStream is = getIsByUrl(imageUrl);// 开启网络输入流
            if (is != null) {
                DataInputStream in = new DataInputStream(is);
                FileOutputStream fout = new FileOutputStream(myCaptureFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                int length = -1;
                while ((length = in.read(buffer)) != -1) {
                    fout.write(buffer, 0, length);
                    count += length;
                }
                // getContentLength is -1 when the server sends no length, so the size is checked
                // only when it is known. For example, 20480 bytes expected and 16384 received
                // deletes the file.
                if ((this.length.get() >= 0 && count != this.length.get()) || !myCaptureFile.isFile()) {
                    Files.deleteFile(myCaptureFile);
                }
                // 将缓存流中的数据全部写入到文件
                fout.flush();
                fout.close();
                // The recursive call then finds the saved file and takes the disk branch, so
                // downloaded images are scaled and rounded too.
                android.util.Log.i(TAG, "");
                // 下载到SD卡后重新从本地加载图片；不完整的文件已删除，不再重新下载
                return myCaptureFile.exists() ? loadImageFromUrl(imageUrl, imageName) : null;
            }
        } catch (OutOfMemoryError e) {
            // The disk copy is decoded again at inSampleSize 4, which keeps a quarter of each
            // dimension, so 2000x1600 becomes 500x400 before scaling and rounding.
            System.gc();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 4;
            bitMap = BitmapFactory.decodeFile(fileDir + "" + imageName, opts);
            if (bitMap != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitMap, width, height, true);
                // 加载图片后设为圆角
                bitMap = roundCorners(scaled, 5);
                while (bitMap == null) {
                    bitMap = roundCorners(scaled, 5);
                }
                return bitMap;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A read or write failure removes the partly written file, so the next call downloads
            // again instead of decoding a truncated copy.
            new File(fileDir + "" + imageName).delete();
        }
        return null;
    }

    /**
     * Returns the HTTP body stream of the image, or null when the availability check or the
     * request fails. The caller reads the returned stream.
     */
    private InputStream getIsByUrl(String imageUrl) {
        HttpClient client = new DefaultHttpClient();
        int s = imageUrl.lastIndexOf("");
        String s1 = imageUrl.substring(s);
        String s2 = imageUrl.substring(0, s);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        HttpGet get;
        System.out.println(flag);
        if (!flag) {
            if (NetworkTool.isUserable_URL("" + imageUrl).equals(""))
                return null;
            get = new HttpGet("" + imageUrl);
            System.out.println("" + imageUrl);
        } else {
            // Calendar.MONTH is zero-based, so the month part is one less than the calendar month.
            String str = year + "" + month + "" + day;
            String nameSt = str + s1;
            if (NetworkTool.isUserable_URL("" + s2 + nameSt).equals(""))
                return null;
            get = new HttpGet("" + s2 + nameSt);
            System.out.println("" + s2 + nameSt);
        }
        HttpResponse response;
        try {
            response = client.execute(get);
            HttpEntity mHttpEntity = response.getEntity();
            length.set(mHttpEntity.getContentLength());

            InputStream is = mHttpEntity.getContent();// 获取文件的字节流
            if (is != null)
                return is;
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * 这方法是用来设置圆角的
     *
     * @param bitmap
     * @param roundPixels bitmap变成圆角的弧度
     * @return Bitmap
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixels) {
        // The output has the same size as the input. With roundPixels 5, a 100x80 input yields a
        // 100x80 ARGB_8888 bitmap whose corners are cut along 5 px arcs.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffffff);

        Bitmap outputBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        RectF rect = new RectF(0, 0, w, h);

        canvas.drawRoundRect(rect, roundPixels, roundPixels, paint);

        // SRC_IN keeps the source pixels only where the white rounded rectangle was drawn, which
        // leaves the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // The input is recycled, so callers must not use it after this returns. loadImageFromUrl
        // passes only bitmaps it created for this step.
        bitmap.recycle();

        return outputBitmap;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

}
