/*
 * Streams the file through MD5 in 8 KB chunks, so large files never sit whole in memory. Each of
 * the 16 digest bytes is then written as two lowercase hex digits.
 */
package com.lorroza.cus.client.pub.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件MD5（32位小写十六进制）
 */
public class MD5 {

	public static String getFileMD5String(File file) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
