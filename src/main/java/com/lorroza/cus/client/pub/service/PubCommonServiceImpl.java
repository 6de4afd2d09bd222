/*
 * Sends every business request to one HTTP endpoint, pubpost.do under the application URL. Each
 * public method turns a map or JSON string into a JSON map, adds the stored sessionId and an
 * OPER.NAME value, then calls post. post encrypts the map with the session key, mixes it with the
 * sid through ConfusionStrUtil, sends it through doPost, and decrypts and parses the reply into
 * PubData. If no session key is held, relogin fetches a sid and key first. The Handler overloads
 * run these blocking calls on a new thread and post the result as Message.obj.
 */
package com.lorroza.cus.client.pub.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;

import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.ui.IActivityUI;
import com.lorroza.cus.client.pub.util.AESUtil;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.ConfusionStrUtil;
import com.lorroza.cus.client.pub.util.CrashApplication;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.WqUtils;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 描述: 业务公共service
 */

public class PubCommonServiceImpl {

	private String TAG = PubCommonServiceImpl.class.getSimpleName();
	// 界面
	private IActivityUI welcomeUi;

	public PubCommonServiceImpl() {
	}

	public PubCommonServiceImpl(IActivityUI welcomeUi) {
		this.welcomeUi = welcomeUi;
	}

	/**
	 * Returns null if the reply cannot be parsed or any exception occurs, because all exceptions
	 * are caught and printed. It returns a PubData with code 90 or 98 without sending anything
	 * when relogin fails. The passed map is modified.
	 */
	private PubData post(Map<String, Object> map) {
		PubData pubData = null;
		try {
			//视频附件单独取出
			Object oVideo = null;
			// Only the string "9", set by updateInfoAttachment_MD5, matches. The video is removed
			// so it is not encrypted and is sent as gateway field B instead.
			if("9".equals(map.get("OPER.NAME"))){
				oVideo = map.get("VEDIO");
				map.remove("VEDIO");
			}

			String tKey = CrashApplication.getTKey();
			// Without a usable session key a relogin is attempted: "90" is mapped to code 90 with
			// a fixed message, and any other non-"0" result becomes code 98 with that result as
			// the message.
			if (!WqUtils.isNotEmpty(tKey)) {
				String no = relogin();
				if("90".equals(no)){
					PubData ob = new PubData();
					ob.setCode("90");
					ob.setMsg("\ufffd\u037b\ufffd\ufffd\ufffd\ufffd\ucce3!");
					return ob;
				}
				if(!"0".equals(no)){
					PubData ob = new PubData();
					ob.setCode("98");//登录失败
					ob.setMsg(no);
					return ob;
				}
				// Read again because a successful relogin stores the new key in CrashApplication.
				tKey = CrashApplication.getTKey();
			}

			// Order matters: the JSON is AES-encrypted with the session key first, and only then
			// combined with the sid.
			String encryptXml = AESUtil.encrypt(JsonTool.obj2JSON(map), tKey);
			encryptXml = ConfusionStrUtil.encryptionStrs(CrashApplication.getSid(),

					encryptXml);

			// With a video, the body becomes a JSON object {A: encrypted request, B: video value}.
			if(oVideo != null){//附件

				Map map5Json = new HashMap();
				map5Json.put("A", encryptXml);//网关参数A
				map5Json.put("B", oVideo);//网关参数B
				encryptXml = JsonTool.obj2JSON(map5Json);

			}

			String xml = doPost(encryptXml);
			if (xml != null) {
				try {
					// A normal reply decrypts with the session key; a BadPaddingException sends it
					// down the path for replies encrypted with the DKey, which carry an error code
					// and content.
					xml = AESUtil.decrypt(xml, CrashApplication.getTKey());
				} catch (BadPaddingException e) {
					xml = AESUtil.decrypt(xml, CrashApplication.getDKey());
					// The decrypted text has one wrapping character on each side, which is
					// stripped before parsing: a 20-character reply is parsed from index 1 through
					// 18.
					Map<String, Object> doc = JsonTool.getMap4Json(xml.substring(1,xml.length()-1));
					String msgCode = String.valueOf(doc.get("msgCode")) ;
					// Codes starting with 8 clear the key so the recursive post logs in again. The
					// video is put back because it was removed from the map earlier.
					if(msgCode.startsWith("8")){
						//通讯秘钥过期
						CrashApplication.setTKey("");
						if(oVideo != null) map.put("VEDIO", oVideo);
						pubData = post(map);//再次尝试
					}else{
						pubData = new PubData();
						pubData.setCode(msgCode);
						pubData.setMsg(String.valueOf(doc.get("content")));
						pubData.setData(null);
					}
					return pubData ;
				}
				Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + xml);

				xml = xml.substring(1,xml.length()-1);
				// List requests ("1") parse into PubDataList, and its data is repacked under the
				// key list, where loadDataList(String) unwraps it. A null parse leaves an empty
				// PubData.
				if ("1".equals(map.get("OPER.NAME"))) {
					PubDataList pubDataList = (PubDataList) JsonTool.getObject4JsonString(
							xml, PubDataList.class);
					pubData = new PubData();
					if(pubDataList!=null){
						pubData.setCode(pubDataList.getCode());
						pubData.setPage(pubDataList.getPage());
						pubData.setMsg(pubDataList.getMsg());
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("list", pubDataList.getData());
						pubData.setData(data);
					}

				} else {
					pubData = (PubData) JsonTool.getObject4JsonString(xml, PubData.class);
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pubData;
	}

	/**
	 * Sends the DateStr.yymmddStr string encrypted with the DKey. It returns "0" after storing the
	 * new sid and key, the server's content text for a JSON failure reply, or "90" if an exception
	 * occurs.
	 */
	private String relogin(){
		String responseStr = "90";
		try {
			String requstData = DateStr.yymmddStr();
			requstData = AESUtil.encrypt(requstData, CrashApplication.getDKey());
			String responseXml = doPost(requstData);

			if (responseXml != null) {
				Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + responseXml);
				responseXml = AESUtil.decrypt(responseXml, CrashApplication.getDKey());

				// A reply wrapped in braces is a JSON error object; anything else is the key list
				// decoded by ConfusionStrUtil.
				if(responseXml.startsWith("{")&&responseXml.endsWith("}")){//失败串
					Map<String, Object> doc = JsonTool.getMap4Json(responseXml);
					responseStr = String.valueOf(doc.get("content")) ;
				}else{
					List<String> serverKeyList = ConfusionStrUtil
							.decryptionStr(responseXml);
					CrashApplication.setSid(serverKeyList.get(0));
					// The session key is the second decoded value plus the date string from index
					// 5 on; for a date string "abcdefgh" the suffix appended is "fgh".
					CrashApplication.setTKey(serverKeyList.get(1)+ DateStr.yymmddStr().substring(5));
					responseStr = "0";
				}


			}else{
				responseStr = requstData;//返回加密后的请求串
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseStr;
	}
	
	/**
	 * Posts str as the form field str and returns the body lines joined without line breaks. It
	 * returns an empty string for a non-200 status or an IOException. Only a successful call
	 * records the URL in the URL_OPTION preferences under last_url.
	 */
	private String doPost(String str) {
		StringBuffer data = new StringBuffer();
		String url = CrashApplication.getUrl();
		Log.e("url>>>>>>>>>>>>>>",url);
		// "pubpost.do" is appended directly, so the configured URL must already end with a path
		// separator.
		PostMethod postMethod = new PostMethod(url+"pubpost.do");
		postMethod.setRequestHeader("Content-Type",
				"application/x-www-form-urlencoded;charset=UTF-8");

		postMethod.addParameter("str", str);
		HttpClient httpclient = new HttpClient();
		try {
			// 设置连接超时
			httpclient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(50000);
			int statusCode = httpclient.executeMethod(postMethod);
			if (statusCode == HttpStatus.SC_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								postMethod.getResponseBodyAsStream()));

				String line = null;
				while ((line = reader.readLine()) != null) {
					data.append(line);
				}
				//缓存请求成功的URL地址
				SharedPreferences preferences = CrashApplication.getAppContext().getSharedPreferences("URL_OPTION", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("last_url", url);
				editor.commit();
				reader.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the connection is released even after an IOException.
			postMethod.releaseConnection();
		}
		return data.toString();
	}

	/**
	 * 异步loadDataList
	 * 
	 * @param map
	 * @param handler
	 *            异步请求接口
	 * @param requestCode
	 *            异步请求CODE
	 */
	public void loadDataList(final Map map, final Handler handler,
			final int requestCode) {
		new Thread() {
			public void run() {
				PubDataList pubList = loadDataList(map);
				// Guarantees the handler receives an object that carries the sent map, even
				// without a result.
				if (pubList == null) {
					pubList = new PubDataList();
				}
				pubList.setSendMap(map);// 记录上传的数据
				Message msg = handler.obtainMessage();
				msg.obj = pubList;
				msg.what = requestCode;
				// arg1 repeats the request code alongside what.
				msg.arg1 = requestCode;
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Unlike the other overload, it sets neither arg1 nor the sent map, and a null result is
	 * delivered as is.
	 */
	public void loadDataList(final Map map, final String confKey,
			final Handler handler, final int reStartCode) {
		new Thread() {
			public void run() {
				PubDataList pubList = loadDataList(map, confKey);
				Message msg = handler.obtainMessage();
				msg.obj = pubList;
				msg.what = reStartCode;
				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * 异步loadData
	 * 
	 * @param map
	 * @param handler
	 *            异步请求接口
	 * @param requestCode
	 *            异步请求CODE
	 */
	public void loadData(final Map map, final Handler handler,
			final int requestCode) {
		new Thread() {
			public void run() {
				PubData pubList = loadData(map);
				Message msg = handler.obtainMessage();
				msg.obj = pubList;
				msg.what = requestCode;
				msg.arg1 = requestCode;
				handler.sendMessage(msg);
			};
		}.start();

	}

	public void loadData(final Map map, final String confKey,
			final Handler handler, final int reStartCode) {
		new Thread() {
			public void run() {
				PubData pubList = loadData(map, confKey);
				Message msg = handler.obtainMessage();
				msg.obj = pubList;
				msg.what = reStartCode;

				handler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * Tags the request "1" so post parses a list reply. A null post result becomes code 01 with no
	 * data. Otherwise the code and page are copied, and data only when the key list is present.
	 */
	public PubDataList loadDataList(String xml) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xml);
		xml = addSessionId(xml);
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdsessionReqxml=" + xml);
		CommUtil.i("sessionReqxml", xml);

		Map<String, Object> map5Json = JsonTool.getMap4Json(xml);
		map5Json.put("OPER.NAME", "1");

		PubData pubData = post(map5Json);

		PubDataList pubDataList = new PubDataList();
		if (pubData != null) {
			pubDataList.setCode(pubData.getCode());
			pubDataList.setPage(pubData.getPage());
			if (null != pubData.getData() && pubData.getData().containsKey("list")) {
				
				// reLogin fires only when code -1 comes together with a list key, and only if an
				// IActivityUI was supplied.
				if("-1".equals(pubData.getCode()) && welcomeUi!=null){
					//session失效就调用重新登录
					welcomeUi.reLogin();
				}
				
				pubDataList.setData((List) pubData.getData().get("list"));
			}
		} else {
			pubDataList.setCode("01");
		}
		return pubDataList;
	}
	

	/**
	 * Adds the sessionId, then delegates to updateInfoAttachment_MD5.
	 */
	public String updateInfoAttachment(String xml) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xml);
		xml = addSessionId(xml);
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdsessionReqxml=" + xml);

		return updateInfoAttachment_MD5(xml);
	}

	/**
	 * Returns the reply code, or null when post returns null. start must parse as a number: "12.0"
	 * becomes "12", and a missing start becomes "null", which makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public String updateInfoAttachment_MD5(String xml) {
		String msg = null;
		Map map5Json = JsonTool.getMap4Json(xml);
		map5Json.put("OPER.NAME", "9");
		String start = String.valueOf(map5Json.get("start"));
		map5Json.put("start", ""+((int)Double.valueOf(start).doubleValue()));//转整数
		PubData pubData = post(map5Json);
		if (pubData == null) {// 链接失败
			return null;
		} else {
			msg = pubData.getCode();
		}
		return msg;
	}

	public PubData updateData(String xml) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xml);
		xml = addSessionId(xml);
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdsessionReqxml=" + xml);

		Map<String, Object> map5Json = JsonTool.getMap4Json(xml);
		// The Integer 2 matches neither the "9" nor the "1" string check in post, so the reply is
		// parsed as a single PubData; the same holds for 0 and 8 below.
		map5Json.put("OPER.NAME",2);
		PubData pubData = post(map5Json);
		return pubData;
	}

	public PubData loadData(String xml) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xml);

		xml = addSessionId(xml);
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdsessionReqxml=" + xml);
		CommUtil.i("sessionReqxml", xml);

		Map<String, Object> map5Json = JsonTool.getMap4Json(xml);
		map5Json.put("OPER.NAME",0);
		PubData pubData = post(map5Json);
		return pubData;
	}

	/**
	 * A null map is replaced by a new one. Entries from Config.getSqlInfo for confKey are merged
	 * into the caller's map and replace keys with the same name.
	 */
	public PubDataList loadDataList(Map map, String confKey) {
		if (null == map) {
			map = new HashMap();
		}
		map.putAll(Config.getSqlInfo(CrashApplication.getAppContext(), confKey));
		return loadDataList(XmlUtil.obj2JSON(map));
	}

	public PubData loadData(Map map, String confKey) {
		if (null == map) {
			map = new HashMap();
		}
		map.putAll(Config.getSqlInfo(CrashApplication.getAppContext(), confKey));

		return loadData(XmlUtil.obj2JSON(map));
	}

	public PubDataList loadDataList(Map map) {
		return loadDataList(XmlUtil.obj2JSON(map));
	}

	// 登陆
	public void login( final Map map, final Handler handler,	final int requestCode) {
		new Thread() {
			public void run() {
				PubData pubList = login(map);
				Message msg = handler.obtainMessage();
				msg.obj = pubList;
				msg.what = requestCode;
				msg.arg1 = requestCode;
				handler.sendMessage(msg);
			};
		}.start();
	}

	public PubData login(Map map) {			
		return login(XmlUtil.obj2JSON(map));
	}

	public PubData login(String xml) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xml);
		xml = addSessionId(xml);
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdsessionReqxml=" + xml);

		Map<String, Object> map5Json = JsonTool.getMap4Json(xml);
		map5Json.put("OPER.NAME",8);
		PubData pubData = post(map5Json);
		return pubData;

	}

	public PubData loadData(Map map) {
		String xml = XmlUtil.obj2JSON(map);
		return loadData(xml);
	}

	/**
	 * Replaces the opening brace of a JSON object with a sessionId field: {"a":1} becomes
	 * {"sessionId":"S","a":1}. Null, empty or one-character input yields {"sessionId":"S"}. With
	 * no stored user, the text null is placed between the quotes.
	 */
	private String addSessionId(String xml) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				CrashApplication.getAppContext());

		String sessionId = dbHelper.getUserInfo() != null ? dbHelper.getUserInfo().getSessionId() : null;
		String sessionId2 = "{\"sessionId\":\"" + sessionId + "\"" ;
		if(xml!=null && xml.length()>1 ){
			xml  = sessionId2 + "," + xml.substring(1);
		}else{
			xml  = sessionId2 + "}" ;
		}

		return xml;
	}
}
