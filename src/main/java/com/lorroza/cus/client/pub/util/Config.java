/*
 * Reads settings from assets/config.properties and reports package, device and resource details.
 * getConfigInfo returns one value. getSqlInfo collects every key under a prefix into a parameter
 * map. get_UPDATE_SERVER reads its key through the application context, so it needs no context
 * from the caller.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 应用配置：assets/config.properties 中的设置，以及版本、设备信息
 */
public class Config {

	/** 应用文件存放目录（照片、录音、视频、缓存） */
	public static String FILEPATH = Environment.getExternalStorageDirectory() + "/dckh/file";

	private static Properties props;

	private static synchronized Properties getProps(Context context) {
		// The first caller's context loads the file. If loading fails, the empty Properties is
		// still cached, so later calls see no settings instead of retrying.
		if (props == null) {
			Properties p = new Properties();
			try {
				InputStream in = context.getAssets().open("config.properties");
				// A UTF-8 reader lets values hold Chinese text, which Properties.load(InputStream)
				// would read as ISO-8859-1.
				p.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			props = p;
		}
		return props;
	}

	/** 取配置项，没有时返回null */
	public static String getConfigInfo(Context context, String key) {
		return getProps(context).getProperty(key);
	}

	/** 取查询配置：confKey.参数名=值 的各项，作为请求参数 */
	public static Map<String, Object> getSqlInfo(Context context, String confKey) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The dot keeps the prefix exact. For confKey q, the key q.name=1 gives name=1, while
		// qx.name is skipped.
		String prefix = confKey + ".";
		for (String name : getProps(context).stringPropertyNames()) {
			if (name.startsWith(prefix)) {
				map.put(name.substring(prefix.length()), getProps(context).getProperty(name));
			}
		}
		return map;
	}

	/** 升级包下载地址前缀 */
	public static String get_UPDATE_SERVER() {
		return getConfigInfo(CrashApplication.getAppContext(), "update_server");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 应用名称 */
	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/** 手机型号 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/** 系统版本 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 按名称取资源id，没有时为0 */
	public static int getContextId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	/** 应用中是否有该界面，可传完整类名或简单类名 */
	public static boolean getActivityName(Context context, String name) {
		if (name == null || "".equals(name)) {
			return false;
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (ActivityInfo a : info.activities) {
					// Matches the full class name, or the simple name after a dot. So Main matches
					// com.x.Main but not com.x.MyMain.
					if (a.name.equals(name) || a.name.endsWith("." + name)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
