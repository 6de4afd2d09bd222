/*
 * Builds a view Intent for a local file, choosing the MIME type from its extension. From API 24
 * on, it passes a FileProvider content URI with read permission instead of a file URI.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按扩展名生成打开文件的Intent
 */
public class OpenFile {

	/** 文件不存在时返回null */
	public static Intent openFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if ("amr".equals(ext)) {
			type = "audio/amr";
		} else if ("3gp".equals(ext)) {
			type = "video/3gpp";
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			Context ctx = CrashApplication.getAppContext();
			uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, type);
		return intent;
	}
}
