/*
 * Splits a local file into upload chunks and sends them one at a time to a remote service,
 * reporting each reply back through an Android Handler. saveToList asks cutFileUploadNum for the
 * byte offset of every chunk and queues one Picture per offset with the same form metadata.
 * cutFileUploaddetail later reads the chunk at a given offset, Base64-encodes it into a JSON
 * request for a stored procedure, and passes it to upAttachment, which posts the service reply
 * from a background thread. The handler and activity live in static fields set by getInstance, so
 * getInstance must run before any chunk is sent.
 */
package com.android.abfw.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.abfw.entity.Picture;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.ExceptionUtil;
import com.lorroza.cus.client.pub.util.FileAccessI;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.lorroza.cus.client.pub.util.MD5;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * 附件操作类
 */
public class CommonUpLoadDocUtil {
	/**
	 * The Message what code set on every upload reply, so the receiving Handler can recognise
	 * these messages.
	 */
	public final static int UP_LOAD_PIC = 0x42;

	/**
	 * Shared by all callers: each getInstance call replaces it, and upAttachment posts to
	 * whichever handler was set last.
	 */
	private static Handler mHandler;

	/**
	 * Used here only to build ExceptionUtil when preparing a chunk throws.
	 */
	public static Activity mActivity;

	private static int msgWhat;

	private CommonUpLoadDocUtil() {

	}

	/**
	 * Stores the handler and activity in static fields and returns the single lazily created
	 * holder instance; the instance carries no state of its own, since every method is static.
	 */
	public static CommonUpLoadDocUtil getInstance(Handler mHandler,
			Activity mActivity) {
		CommonUpLoadDocUtil.mHandler = mHandler;
		CommonUpLoadDocUtil.mActivity = mActivity;
		msgWhat = UP_LOAD_PIC;
		return Holder.instance;
	}

	private static class Holder {
		private static CommonUpLoadDocUtil instance = new CommonUpLoadDocUtil();
	}

	/**
	 * 附件上传，保存到List，并根据大小进行分块
	 * 
	 * @param upList
	 * @param map
	 */
	public static void saveToList(List<Picture> upList,
			Map<String, Object> map, String picName, String ext, String type,
			String size) {
		String path = "";
		String wj_id = "";
		String ti_tag = "";
		String tag_id = "";
		String cur_id = "";
		String from_type = "";
		path = map.get("path") == null ? "" : (String) map.get("path");
		wj_id = map.get("WJ_ID") == null ? "" : (String) map.get("WJ_ID");
		ti_tag = map.get("TI_TAG") == null ? "" : (String) map.get("TI_TAG");
		tag_id = map.get("TAG_ID") == null ? "" : (String) map.get("TAG_ID");
		cur_id = map.get("CUR_ID") == null ? "" : (String) map.get("CUR_ID");
		// Missing keys become empty strings, except FROM_TYPE, which defaults to A.
		from_type = map.get("FROM_TYPE") == null ? "A" : (String) map
				.get("FROM_TYPE");
		long[] startArray = cutFileUploadNum(path);
		// An empty file yields no offsets, so upList is left unchanged.
		if (startArray == null || startArray.length <= 0) {
			return;
		}
		final int length = startArray.length;
		Picture upLoad = null;
		for (int i = 0; i < length; i++) {
			upLoad = new Picture();
			// Only the entry for the last offset gets islast 1. For example, offsets {0, B, 2B}
			// give three Pictures flagged 0, 0, 1, all sharing path, ids, type, ext and size.
			if (i == (length - 1)) {
				upLoad.setWJ_ID(wj_id);
				upLoad.setFROM_TYPE(from_type);
				upLoad.setTI_TAG(ti_tag);
				upLoad.setCUR_ID(cur_id);
				upLoad.setTAG_ID(tag_id);
				upLoad.setPicturePath(path);
				upLoad.setState("0");
				upLoad.setType(type);
				upLoad.setExt(ext);
				upLoad.setStartPos(startArray[i]);
				upLoad.setIslast("1");
				upLoad.setSize(size);
				if ("3gp".equals(ext)) {
					upLoad.setPicturename(picName);
				} else {
					upLoad.setPicturename(picName);
				}
			} else {
				upLoad.setWJ_ID(wj_id);
				upLoad.setFROM_TYPE(from_type);
				upLoad.setTI_TAG(ti_tag);
				upLoad.setCUR_ID(cur_id);
				upLoad.setTAG_ID(tag_id);
				upLoad.setPicturePath(path);
				upLoad.setState("0");
				upLoad.setType(type);
				upLoad.setExt(ext);
				upLoad.setStartPos(startArray[i]);
				upLoad.setIslast("0");
				upLoad.setSize(size);
				if ("3gp".equals(ext)) {
					upLoad.setPicturename(picName);
				} else {
					upLoad.setPicturename(picName);
				}
			}
			upList.add(upLoad);
		}
	}

	/***************************************************************************
	 * 附件上传，根据路径获取分块上传的各块起始位置
	 * 
	 * @param filePath
	 *            :文件路径
	 * @return
	 */
	private static long[] cutFileUploadNum(String filePath) {
		long[] startArray = null;
		try {
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long start = 0L;// 开始位置
			Long filesize = fileAccessI.getFileLength();// 文件总大小
			// 大概总共需要分块次数
			startArray = new long[(int) (filesize / FileAccessI.BLOCK) + 1];
			int index = 0;
			while (start < filesize) {
				startArray[index] = start;
				// Advances by the length actually read rather than by BLOCK, so these offsets
				// match the chunks getContent returns in cutFileUploaddetail.
				long longs = fileAccessI.getContent(start).length;
				start += longs;
				index += 1;
			}
			// Trims unused slots so the array length equals the chunk count.
			startArray = Arrays.copyOf(startArray, index);
		} catch (Exception e) {
			// 出错时返回已计算的部分
		}
		return startArray;
	}

	/****************************************************************************
	 * 附件上传，读取指定位置的数据块并提交
	 */

	public static void cutFileUploaddetail(String ext, String filename,
			String wj_id, String from_type, String ti_tag, String cur_id,
			String tag_id, String fileName, String QUPINFO_ID, int pos,
			long start, String islast, String TIMES) {
		try {
			FileAccessI fileAccessI = new FileAccessI(filename, 0L);
			Long filesize = fileAccessI.getFileLength();// 文件总大小
			// An offset at or past the end of the file sends nothing and posts no Handler message.
			if (start < filesize) {
				Calendar cal = Calendar.getInstance(Locale.CHINA);
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from zero; the path uses 1-12 like FileTransferServiceImpl.
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DATE);
				FileAccessI.Detail detail = null;
				long longs = 0L;
				// Any islast other than "0" reads with getContent_last; saveToList sets "1" only
				// for the final offset.
				if ("0".equals(islast)) {
					detail = fileAccessI.getContent(start);
					longs = detail.length;
				} else {
					detail = fileAccessI.getContent_last(start);
					longs = detail.length;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("FileName", fileName);
				map.put("VEDIO", new String(Base64.encodeBase64(detail.b)));
				map.put("start", start);
				map.put("ext", ext);
				// The islast sent to the server is recomputed from the bytes actually read. The
				// whole file's MD5 is computed and attached only for the final chunk, and earlier
				// chunks send MD5Str as null.
				if (longs + start >= filesize) {
					map.put("islast", "1");
					System.out.println("1  " + islast);
					String md5str = MD5
							.getFileMD5String(new File(filename));
					map.put("MD5Str", md5str);
				} else {
					map.put("islast", "0");
					System.out.println("0  " + islast);
					map.put("MD5Str", null);
				}
				map.put("TIMES", TIMES);
				map.put("OPTTYPE", "A");
				// The server folder is built from the current device date as year/month/day,
				// without zero padding.
				map.put("path", "/images/attachment/" + year + "/" + month
						+ "/" + day);
				map.put("QUPINFO_ID", QUPINFO_ID);
				map.put("QWJ_ID", wj_id);
				map.put("QFROM_TYPE", from_type);
				map.put("QTI_TAG", ti_tag);
				map.put("QCUR_ID", cur_id);
				map.put("QTAG_ID", tag_id);
				System.out.println("QUPINFO_ID>>>>>>>" + QUPINFO_ID);
				System.out.println("QWJ_ID>>>>>>>" + wj_id);
				System.out.println("QFROM_TYPE>>>>>>>" + from_type);
				System.out.println("QTI_TAG>>>>>>>" + ti_tag);
				System.out.println("QCUR_ID>>>>>>>" + cur_id);
				System.out.println("QTAG_ID>>>>>>>" + tag_id);
				map.put("sqlType", "proc");
				map.put("sqlKey",
						"ANDROID_CUSTOM_VERSION_CLIENT.INSERT_WJ_FILE");
				// The whole request, including the Base64 chunk, is serialised to one JSON string
				// for the service call.
				String xml = JsonTool.maptojson(map);
				upAttachment(xml, pos);
			}
		} catch (Exception e) {
			// Failures are recorded through ExceptionUtil, and no Handler message is posted for
			// this chunk.
			new ExceptionUtil(mActivity).saveException(e);
		}
	}

	/**
	 * Runs the blocking service call off the calling thread. The reply string is sent to mHandler
	 * with arg1 set to the caller's pos, which lets the receiver match the reply to its queued
	 * chunk.
	 */
	private static void upAttachment(final String xml, final int pos) {

		new Thread() {
			public void run() {
				String data = new PubCommonServiceImpl()
						.updateInfoAttachment_MD5(xml);
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.what = msgWhat;
				msg.arg1 = pos;
				mHandler.sendMessage(msg);
			}
		}.start();

	}

}
