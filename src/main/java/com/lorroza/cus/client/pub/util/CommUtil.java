/*
 * Static helpers for the SIM, external storage, photo file names, click debouncing, and checks on
 * numbers, ranges, multi-choice answers and ID numbers. The only shared state is lastClickTime, so
 * an accepted click anywhere in the app debounces clicks everywhere else.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具：校验、文件、存储卡、设备信息
 */
public class CommUtil {

	private static long lastClickTime;

	/** 手机卡IMSI，取不到时为null */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 存储卡是否可用 */
	public static boolean isExsitSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存储卡剩余空间（MB） */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Blocks times block size gives bytes, and two divisions by 1024 truncate that to whole
		// MB. For example, 3000 blocks of 4096 bytes is 12,288,000 bytes, which becomes 11.
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}

	/** 文件大小（字节），文件不存在为0 */
	public static long getFileSize(File file) {
		return file.length();
	}

	/** 照片文件名（按时间） */
	public static String getPhotoFileName() {
		return new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss_SSS").format(new Date()) + ".jpeg";
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/** 500毫秒内重复点击 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A rejected click leaves lastClickTime unchanged. With an accepted click at 1000 ms, a
		// click at 1300 returns true, and a click at 1600 (600 ms later) is accepted.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 是否为数字（整数或小数） */
	public static boolean IsNumeric(String str) {
		return str != null && str.matches("-?\\d+(\\.\\d+)?");
	}

	/** 是否为整数 */
	public static boolean isInteger(String str) {
		return str != null && str.matches("-?\\d+");
	}

	/** 数值是否在范围内，范围写作 最小值-最大值（或 ~ ,分隔），两端都包含 */
	public static boolean IsinScope(String value, String scope) {
		if (!IsNumeric(value)) {
			return false;
		}
		// The two numbers may be separated by -, ~, a comma or a full-width comma. Each number's
		// own sign is read first, so "-5--1" means -5 to -1.
		Matcher m = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*[-~,，]\\s*(-?\\d+(?:\\.\\d+)?)\\s*$").matcher(scope);
		if (!m.matches()) {
			// A scope that doesn't match the pattern, an empty one included, sets no limit.
			return true;
		}
		double v = Double.parseDouble(value);
		return v >= Double.parseDouble(m.group(1)) && v <= Double.parseDouble(m.group(2));
	}

	/** 答案（逗号分隔）中是否含有values（逗号分隔）中的任一值 */
	public static boolean challenge(String answer, String values) {
		if (answer == null || values == null) {
			return false;
		}
		for (String v : values.split(",")) {
			for (String a : answer.split(",")) {
				// Blank entries in values never match. For example, answer "A, B" with values
				// "C,B" returns true.
				if (!"".equals(v.trim()) && v.trim().equals(a.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/** 身份证号校验：合法返回""，否则返回错误说明 */
	public static String IDCardValidate(String id) {
		if (id == null || (id.length() != 15 && id.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		sf.setLenient(false);
		try {
			Date d = sf.parse(birth);
			if (d.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围。";
			}
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		if (id.length() == 18) {
			// Each of the first 17 digits is weighted, and sum % 11 indexes codes. A remainder of
			// 2 requires a final X, in either case.
			int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
			String codes = "10X98765432";
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * w[i];
			}
			if (codes.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
