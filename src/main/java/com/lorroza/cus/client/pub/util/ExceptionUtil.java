/*
 * Builds and sends an exception report on demand, for exceptions that the caller has already
 * caught. saveException gathers a map through getExceptionInfo and collectDeviceInfo. It then
 * passes the map to saveCrashInfo2File, which serialises it with JsonTool and sends it through
 * PubCommonServiceImpl.updateData. The report is appended to a file on external storage when the
 * send returns null or code "99". Everything, including the network call, runs on the calling
 * thread, so callers block until it finishes. Each call builds a fresh map.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExceptionUtil {
	private static final String TAG = "ExceptionUtil";
	/**
	 * Belongs to each instance. It gives the 14-digit QCREATEDATETIME value.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	private Context mContext;

	public ExceptionUtil(Context context) {
		mContext = context;
	}

	/**
	 * ex should be non-null. With null, e.getClass() throws inside getExceptionInfo's try and the
	 * catch absorbs it, so a map holding only the fixed keys, model and OS version is still sent.
	 */
	public void saveException(Throwable ex) {
		Map mapParam = getExceptionInfo(ex);
		saveCrashInfo2File(ex, mapParam);
	}
	
	/**
	 * Fills the report with the fixed request keys, source "200", device type and OS version from
	 * Config, and the exception class. It then adds the first matching frame, the full trace, the
	 * user ids, a timestamp and the app version. An exception midway leaves only the keys added
	 * before it.
	 */
	private Map<String, Object> getExceptionInfo(Throwable e){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("sqlKey", "sys_save_exception_info_sql");
			map.put("sqlType", "proc");
			map.put("QSQLKEY", "CLIENT_NO_SQL");
			map.put("QEXCEPTION_HAPPEND_FROM", "200");
			map.put("QEXCEPTION_PHONE_TYPE", Config.getDeviceType());
			map.put("QOS_VERSION", Config.getOsVersion());
			map.put("QEXCEPTION_CLASS", e.getClass().getName());

			StackTraceElement[] els = e.getStackTrace();
			for (int i = 0; i < els.length; i++) {
				StackTraceElement item = els[i];
				String clsName = item.getClassName();
				// Records only the first frame, scanning outward from the innermost call. Any name
				// containing one of the two longer orderlier strings already passes the first
				// test. With no match, the three HAPPEND keys are absent, and the file name is
				// what goes under QEXCEPTION_HAPPEND_CLASS.
				if (clsName.indexOf("com.android.orderlier")!=-1 || clsName.indexOf("com.android.orderlier0")!=-1 || clsName.indexOf("com.android.logistics")!=-1 || clsName.indexOf("com.android.orderliers")!=-1) {
					map.put("QEXCEPTION_HAPPEND_CLASS", item.getFileName());
					map.put("QEXCEPTION_HAPPEND_METHOD", item.getMethodName());
					map.put("QEXCEPTION_HAPPEN_LINENUMBER", item.getLineNumber());
					break;
				}
			}

			final StringWriter writer = new StringWriter();
			final PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);

			// printStackTrace above already prints the "Caused by" chain, so the frames of each
			// cause can appear more than once in the detail text.
			Throwable cause = e.getCause();

			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();

			map.put("QEXCEPTION_DETAIL_INFO", writer.toString());
			DatabaseHelper dbh = new DatabaseHelper(mContext);
			UserInfo userInfo = dbh.getUserInfo();
			// With no stored user, both ids fall back to the IMSI from CommUtil, and null is
			// mapped to "".
			if(userInfo!=null){
				map.put("QUSER_ID", userInfo.getUserId());
				map.put("QCOMPANY_ID", userInfo.getCompId());
			}else{
				String QUSER_ID = CommUtil.getIMSI(mContext);
				if(QUSER_ID == null || "".equals(QUSER_ID)){
					QUSER_ID = "";
				}
				String QCOMPANY_ID = CommUtil.getIMSI(mContext);
				if(QCOMPANY_ID== null || "".equals(QCOMPANY_ID)){
					QCOMPANY_ID = "";
				}
				map.put("QUSER_ID", QUSER_ID);
				map.put("QCOMPANY_ID", QCOMPANY_ID);
			}
			// Taken after the database lookup, so it marks when the report was built, not when the
			// exception was thrown.
			map.put("QCREATEDATETIME",formatter.format(new Date()));
			collectDeviceInfo(mContext, map);
		} catch (Exception ex) {
			ex.printStackTrace();
			android.util.Log.i("ExceptionUtil","异常信息处理失败！");
		}
		return map;
	}


	/**
	 * 收集设备参数信息
	 * @param ctx
	 */
	private void collectDeviceInfo(Context ctx,Map<String, Object> map) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "MP" : pi.versionName;
				map.put("QEXCEPTION_VERSION_NUMBER", versionName);
			} else {
				map.put("QEXCEPTION_VERSION_NUMBER", "MP");
			}
		} catch (PackageManager.NameNotFoundException e) {
			android.util.Log.e(TAG, "an error occured when collect package info", e);
		}
	}

	/**
	 * Sends the JSON report, and writes it to file only when the service returns null or code
	 * "99". Reports are appended with a trailing ";", and the file is created on first use. The
	 * map is cleared on both paths, so it cannot be reused after this call.
	 */
	private void saveCrashInfo2File(Throwable e,Map<String, Object> mapParam) {
		try {
			// Serialises with JsonTool.maptojson.
			String dataStr_eie = JsonTool.maptojson(mapParam);
			PubData data =  new  PubCommonServiceImpl().updateData(dataStr_eie);
			if(data==null || "99".equals(data.getCode())){
				if (CommUtil.isExsitSdCard()) {
					String filePath = Environment.getExternalStorageDirectory()+"/wqsa/exceptionHandler";
					String fileName = Environment.getExternalStorageDirectory()+"/wqsa/exceptionHandler/"+"exceptionInfo.txt";

					File dir = new File(filePath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					BufferedWriter bw = null;
					File fi = new File(fileName);
					if (fi.exists()) {
						bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
					} else {
						bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));
					}
					try {
						bw.write(dataStr_eie + ";");
						bw.flush();
					} finally {
						bw.close();
					}
				}
			}
			mapParam.clear();
		} catch (Exception e2) {
			e2.printStackTrace();
			mapParam.clear();
			android.util.Log.e("ExceptionUtil","异常信息保存失败！");
		}
	}

}
