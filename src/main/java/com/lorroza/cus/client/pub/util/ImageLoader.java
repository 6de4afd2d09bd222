package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载：先显示默认图，后台下载后显示；可缓存到本地目录
 */
public class ImageLoader {

	private String cacheDir;
	private int stubId;
	private boolean saveFile;

	/**
	 * @param cacheDir 本地缓存目录
	 * @param stubId   加载中显示的图片
	 * @param saveFile 是否缓存到本地
	 * @param round    是否圆角（调用方只传 false，不处理）
	 */
	public ImageLoader(Context context, String cacheDir, int stubId, boolean saveFile, boolean round) {
		this.cacheDir = cacheDir;
		this.stubId = stubId;
		this.saveFile = saveFile;
	}

	public void DisplayImage(final String url, final ImageView imageView, final Activity activity) {
		imageView.setImageResource(stubId);
		new Thread() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap load(String url) {
		File file = new File(cacheDir, "img_" + Integer.toHexString(url.hashCode()));
		Bitmap bitmap = null;
		try {
			if (saveFile && file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			} else {
				byte[] data = download(url);
				if (data != null) {
					if (saveFile) {
						file.getParentFile().mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					}
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
