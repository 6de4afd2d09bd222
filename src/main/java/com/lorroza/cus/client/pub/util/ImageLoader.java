/*
 * Loads a URL through Glide as an untransformed bitmap, showing stubId until it arrives. saveFile
 * chooses between keeping the downloaded source in Glide's disk cache and caching nothing on disk.
 */
package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片加载（交给 Glide）：先显示默认图，下载后显示；可缓存到本地
 */
public class ImageLoader {

	private int stubId;
	private boolean saveFile;

	/**
	 * @param cacheDir 本地缓存目录（Glide 用自己的缓存目录）
	 * @param stubId   加载中显示的图片
	 * @param saveFile 是否缓存到本地
	 * @param round    是否圆角（调用方只传 false，不处理）
	 */
	public ImageLoader(Context context, String cacheDir, int stubId, boolean saveFile, boolean round) {
		this.stubId = stubId;
		this.saveFile = saveFile;
	}

	public void DisplayImage(String url, ImageView imageView, Activity activity) {
		// Binding to the activity cancels the request when that activity is destroyed.
		Glide.with(activity).load(url).asBitmap().placeholder(stubId)
				.diskCacheStrategy(saveFile ? DiskCacheStrategy.SOURCE : DiskCacheStrategy.NONE).dontTransform().into(imageView);
	}
}
