/*
 * Installs a process-wide handler for uncaught exceptions that logs each crash, builds one report,
 * and then passes the crash on. uncaughtException calls handleException while flag is true.
 * handleException builds the report map on the crashing thread through getExceptionInfo and
 * collectDeviceInfo. It then runs saveCrashInfo2File on a new thread and waits for it. That method
 * serialises the map to JSON and sends it through PubCommonServiceImpl.updateData, and appends it
 * to a text file on external storage when the send returns null or code "99". init must be called
 * with a Context before any crash, because the report steps read mContext.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 全局未捕获异常处理器 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Created eagerly. The constructor is private, so getInstance is the only way to reach this
	 * shared instance.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private static final String TAG = "CrashHandler";
	/**
	 * Gives the 14-digit QCREATEDATETIME value, from year down to seconds. It is shared by this
	 * instance rather than built per report.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	private CrashHandler() {
	}
	public static CrashHandler getInstance() {
		return INSTANCE;
	}
	/**
	 * Stores the context that the report steps use, and remembers the previous default handler so
	 * uncaughtException can chain to it.
	 */
	public void init(Context context) {
		mContext = context;
		// Must be read before the next line replaces it, or the previous handler would be lost.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	boolean flag = true;
	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		// Logged for every crash, before the once-only guard, so later crashes still reach the log
		// even when no report is built.
		String error = getErrorInfo(ex);
		Log.e(getClass().getSimpleName(), error);
		// Only the first uncaught exception is reported. flag stays false afterwards, so later
		// crashes are not reported again. It is reset only when handleException declines and a previous
		// handler exists.
		if(flag) {
			flag = false;
			// handleException returns true for every non-null throwable. Either way the crash is
			// then passed on to the previous handler, or the process is ended when there is none.
			if (!handleException(ex) && mDefaultHandler != null) {
				flag = true;
			}
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// Reached only when init found no earlier handler. The process is killed, with exit
			// code 10 given to System.exit.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
	/**
	 * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
	 *
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		// A null throwable builds no report and returns false.
		if (ex == null) {
			return false;
		}
		try {
			// The map is built on the crashing thread. Only the send and the file write run on
			// saveThread.
			final Map mapParam = getExceptionInfo(ex);
			Thread saveThread = new Thread() {
				public void run() {
					saveCrashInfo2File(ex, mapParam);
				}
			};
			saveThread.start();
			// join blocks the crashing thread until the save finishes. This keeps the chained
			// handler or the process kill in uncaughtException from starting before the report is
			// sent or written.
			saveThread.join();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("CrashHandler","异常信息处理失败！");			
		}
		return true;
	}

	/**
	 * Reads every declared field of Build by reflection and returns the value of the one named
	 * DEVICE, or "" if none is found. A field whose value is null throws on toString, and the
	 * catch skips it.
	 */
	public String getDeviceType() {
		Field[] fields = Build.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			String name = fields[i].getName();
			try {
				String info = fields[i].get(null).toString();
				if ("DEVICE".equals(name)) {
					return info;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Any exception midway is caught, so the caller gets the keys that were added before it.
	 */
	private Map<String, Object> getExceptionInfo(Throwable e){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("sqlKey", "sys_save_exception_info_sql");
			map.put("sqlType", "proc");
			map.put("QSQLKEY", "CLIENT_NO_SQL");
			map.put("QEXCEPTION_HAPPEND_FROM", "200");
			map.put("QEXCEPTION_PHONE_TYPE", Build.MODEL);
			map.put("QOS_VERSION", Build.VERSION.RELEASE);
			map.put("QEXCEPTION_CLASS", e.getClass().getName());

			StackTraceElement[] els = e.getStackTrace();
			// Walks the frames from the innermost call outward. Only the first frame whose class
			// name contains one of the three package strings is recorded. If none matches, the
			// three HAPPEND keys are absent. The file name, not the class name, is stored under
			// QEXCEPTION_HAPPEND_CLASS.
			for (int i = 0; i < els.length; i++) {
				StackTraceElement item = els[i];
				String clsName = item.getClassName();
				if (clsName.indexOf("com.android.dtyhpc")!=-1 || clsName.indexOf("com.android.dxtk")!=-1 || clsName.indexOf("com.lorroza.cus.client.pub")!=-1) {
					map.put("QEXCEPTION_HAPPEND_CLASS", item.getFileName());
					map.put("QEXCEPTION_HAPPEND_METHOD", item.getMethodName());
					map.put("QEXCEPTION_HAPPEN_LINENUMBER", item.getLineNumber());
					break;
				}
			}

			final StringWriter writer = new StringWriter();
			final PrintWriter pw = new PrintWriter(writer);
			e.printStackTrace(pw);

			// printStackTrace already prints the "Caused by" chain, so the frames of each cause
			// can appear more than once in the detail text.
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
			// Logged before QCREATEDATETIME and the version number are added, so this log line
			// lacks those two keys.
			Log.e(getClass().getSimpleName(),XmlUtil.obj2JSON(map));
			map.put("QCREATEDATETIME",formatter.format(new Date()));
			collectDeviceInfo(mContext, map);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("CrashHandler","异常信息处理失败！");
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
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * The report goes to file only when the service returns null or code "99". Each report is
	 * appended with a trailing ";", so the file holds the reports one after another, and the file
	 * is created on first use. The map is cleared on both the success path and the failure path.
	 */
	private void saveCrashInfo2File(Throwable e,Map<String, Object> mapParam) {
		try {
			String dataStr_eie = XmlUtil.obj2JSON(mapParam);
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
			Log.e("CrashHandler","异常信息保存失败！");
		}
	}

	/**
	 * Renders the full printStackTrace text of arg1, including its cause chain.
	 */
	private String getErrorInfo(Throwable arg1) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		arg1.printStackTrace(pw);
		pw.close();
		String error = writer.toString();
		return error;
	}
}
