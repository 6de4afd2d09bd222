/*
 * Reads a file by offset in blocks of at most BLOCK bytes. Each read opens and closes its own
 * RandomAccessFile, so no handle stays open between calls. Callers advance start by each returned
 * length until they reach getFileLength.
 */
package com.lorroza.cus.client.pub.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 分块读取文件，每块102400字节（每次读取时打开、读完关闭）
 */
public class FileAccessI {

	public static final int BLOCK = 102400;

	private File file;

	public FileAccessI(String path, long pos) throws IOException {
		file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
	}

	public long getFileLength() {
		return file.length();
	}

	/** 从start起读一块（最多102400字节） */
	public Detail getContent(long start) throws IOException {
		// The last block shrinks. For example, start 204800 in a 250000-byte file reads 45200
		// bytes.
		return read(start, Math.min(BLOCK, file.length() - start));
	}

	/** 从start起读到文件末尾 */
	public Detail getContent_last(long start) throws IOException {
		return read(start, file.length() - start);
	}

	private Detail read(long start, long len) throws IOException {
		Detail detail = new Detail();
		// A start past the end gives a negative length, which is clamped to an empty array.
		detail.b = new byte[(int) Math.max(len, 0)];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			raf.seek(start);
			raf.readFully(detail.b);
		} finally {
			raf.close();
		}
		detail.length = detail.b.length;
		return detail;
	}

	/** 读出的数据块 */
	public static class Detail {
		public byte[] b;
		public int length;
	}
}
