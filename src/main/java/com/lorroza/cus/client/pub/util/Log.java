/*
 * Forwards to android.util.Log at the same level. String.valueOf turns a null message into "null",
 * which avoids the platform's NullPointerException for null messages.
 */
package com.lorroza.cus.client.pub.util;

/**
 * 日志：同 android.util.Log，消息可为null
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}
}
