/*
 * Sends a GET with 5-second connect and read timeouts. Only a 200 response gives "00"; every other
 * code, timeout or bad URL gives "". The call blocks, so it cannot run on Android's main thread.
 */
package com.lorroza.cus.client.pub.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络检测
 */
public class NetworkTool {

	/** 地址是否可用：返回200为"00"，否则为"" */
	public static String isUserable_URL(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return "00";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return "";
	}
}
