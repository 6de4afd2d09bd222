/*
 * Static file helpers. They create a directory path, delete a file or a whole directory tree, read
 * or write a whole file as bytes, and compute the start offsets of upload chunks by stepping
 * through a file with FileAccessI.
 */
package com.lorroza.cus.client.pub.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.util.ByteArrayBuffer;

public class Files {
	/**
	 * 如果路径里面的目录不存在 就创建.
	 *
	 * @param path
	 *            路径
	 */
	public static void mkdir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 删除文件
	 *
	 * @param fi
	 *            文件
	 */
	public static void deleteFile(File fi) {
		// Recurses depth-first, so a directory is emptied before its own delete call. For a plain
		// file, the final delete is a second call on an already removed file.
		if (fi.exists()) {
			if (fi.isFile()) {
				fi.delete();
			} else if (fi.isDirectory()) {
				File files[] = fi.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			fi.delete();
		}
	}

	/**
	 * 读取文件.
	 *
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名称
	 * @return 文件数据 如果文件不存在 就返回null
	 * @throws IOException
	 *             error
	 */
	private static byte[] readData(String filePath, String fileName)
			throws IOException {
		// Joins by plain concatenation, so filePath must end with a separator. For example, "a/"
		// plus "b.txt" gives "a/b.txt".
		filePath += fileName;
		File file = new File(filePath);
		if (!file.exists()) {
			return null;
		}
		InputStream is = new FileInputStream(file);
		// Starts with a capacity of 1024 bytes and grows as each read of up to 1024 bytes is
		// appended.
		ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
		byte[] bt = new byte[1024];
		int len = -1;
		while ((len = is.read(bt)) != -1) {
			buffer.append(bt, 0, len);
		}
		is.close();
		return buffer.toByteArray();
	}

	/**
	 * 保存文件.
	 *
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名称
	 * @param bytes
	 *            文件数据
	 * @throws IOException
	 *             error
	 */
	private static void saveData(String filePath, String fileName, byte[] bytes)
			throws IOException {
		// Joins by plain concatenation, like readData. FileOutputStream without append replaces
		// any existing content.
		File file = new File(filePath + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(bytes);
		fos.close();
	}

	/**
	 * 	切割上传的文件
	 */
	public static long[] cutFileUploadNum(String filePath,int currentCutNum ){
		// If currentCutNum is 0, the division throws before the array exists and null is returned.
		// An exception after that returns the array as it stood.
		long[] startPositions = null;
		try {
			/** 声明一个随机访问文件对象**/
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			/** 起始位置 **/
			Long startPos = Long.valueOf(0);
			/** 数据大小 **/
			Long fileDataLen = fileAccessI.getFileLength();
			/** 计算各分段的起始位置  **/
			startPositions = new long[(int)(fileDataLen / (currentCutNum*1024))+1];
			int count = 0;
			while (startPos <fileDataLen) {
				startPositions[count] = startPos;
				FileAccessI.Detail data = fileAccessI.getContent(startPos);
				// The step is the length of each chunk returned by getContent, not
				// currentCutNum*1024, so the chunk size is set by FileAccessI.
				startPos += data.length;
				count += 1;
			}
			// Trims the array to the offsets actually filled. The first offset is always 0 for a
			// non-empty file, and an empty file gives an empty array.
			startPositions = Arrays.copyOf(startPositions, count);
		} catch (Exception e) {
		}
		return startPositions;
	}
}
