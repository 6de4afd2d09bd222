/*
 * Reports whether a string is non-null and still has at least one character after trimming
 * whitespace.
 */
package com.lorroza.cus.client.pub.util;

/**
 * 字符串工具
 */
public class WqUtils {

	/** 非null且去空格后不为空 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}
}
