/*
 * Sends JSON commands to the server's publicpost.do endpoint and turns the replies into PubData or
 * PubDataList objects. The public load and update methods turn a Map or JSON string into a command
 * map and tag it with an OPER.NAME value. They then hand it to post, which first makes sure a
 * session id exists (calling relogin if not), adds it as RAM.SID and sends the request through
 * doPost. The Handler variants do the same work on a new thread and deliver the result as a
 * Message. The session id is read and written through CrashApplication's static getSid2 and
 * setSid2, so all calls share it.
 */
package com.lorroza.cus.client.pub.service;

import android.os.Handler;
import android.os.Message;

import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.ui.IActivityUI;
import com.lorroza.cus.client.pub.util.CrashApplication;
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

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.xmlpull.v1.XmlPullParserException;

public class PublicCommonServiceImpl {
	private String TAG = "PublicCommonServiceImpl";

	/**
	 * Optional UI callback, null with the no-argument constructor. Only loadDataList(String) uses
	 * it, to call reLogin on a list reply whose code is "-1"; when it is null that step is
	 * skipped.
	 */
	private IActivityUI welcomeUi;

	public PublicCommonServiceImpl() {
	}

	public PublicCommonServiceImpl(IActivityUI welcomeUi) {
		this.welcomeUi = welcomeUi;
	}

	/**
	 * 在后台线程加载数据，结果通过handler发送
	 */
	public void loadData(final Map req, final Handler handler, final int whatValue) {
		// Runs the blocking request off the caller's thread and posts the result, possibly null,
		// to handler. The receiver sees both what and arg1 set to whatValue.
		new Thread() {
			@Override
			public void run() {
				PubData json = loadData(req);
				Message msg = handler.obtainMessage();
				msg.obj = json;
				msg.arg1 = msg.what = whatValue;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 数据加载
	 * xmlrequest是一个Map
	 */
	public PubData loadData(final Map xmlrequest) {
		final String xmlReq = XmlUtil.obj2JSON(xmlrequest);
		return loadData(xmlReq);
	}

	/**
	 * 数据加载
	 * xmlReq是一个Json
	 */
	public PubData loadData(final String xmlReq) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xmlReq);
		Map cmdMap =  JsonTool.getMap4Json(xmlReq);
		// This is the integer 0, not a string. Because post compares OPER.NAME with "1" and "9" as
		// strings, this command takes the single-object PubData parsing path.
		cmdMap.put("OPER.NAME", 0);
		return post(cmdMap);
	}
	
	public PubData updateData(final String xmlReq) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xmlReq);
		Map cmdMap =  JsonTool.getMap4Json(xmlReq);
		// The integer 2 likewise matches neither "1" nor "9" in post, so the reply is parsed as a
		// single PubData.
		cmdMap.put("OPER.NAME", 2);
		return post(cmdMap);
	}

	/**
	 * 在后台线程加载列表数据，结果通过handler发送
	 */
	public void loadDataList(final Map req, final Handler handler, final int whatValue) {
		new Thread() {
			@Override
			public void run() {
				PubDataList laur = loadDataList(req);
				// Makes sure there is always an object to carry the original request map back to
				// the handler along with the reply.
				if (laur == null) {
					laur = new PubDataList();
				}
				laur.setSendMap(req);
				Message msg = handler.obtainMessage();
				msg.obj = laur;
				msg.arg1 = msg.what = whatValue;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 将Map转为Json后加载列表数据
	 */
	public PubDataList loadDataList(final Map xmlrequest) {
		final String xmlReq = XmlUtil.obj2JSON(xmlrequest);
		return loadDataList(xmlReq);
	}

	/**
	 * 加载列表数据，xmlReq是一个Json
	 */
	public PubDataList loadDataList(final String xmlReq) {
		Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + xmlReq);

		Map cmdMap =  JsonTool.getMap4Json(xmlReq);
		// The string "1" is what post checks before parsing the reply as a PubDataList and
		// wrapping its rows under the "list" key unpacked below.
		cmdMap.put("OPER.NAME", "1");
		PubData pd = post(cmdMap);

		PubDataList pdl = new PubDataList();
		if (pd != null) {
			pdl.setCode(pd.getCode());
			pdl.setPage(pd.getPage());
			if (pd.getData() != null && pd.getData().containsKey("list")) {
				// Re-login happens only when the reply carries a list and its code is "-1". A "-1"
				// reply without a "list" key never reaches this check.
				if ("-1".equals(pd.getCode()) && welcomeUi != null) {
					welcomeUi.reLogin();
				}
				pdl.setData((List) pd.getData().get("list"));
			}
		} else {
			// A null from post, after any network, parse or other exception, becomes code "01"
			// with no data, so this method does not return null.
			pdl.setCode("01");
		}

		return pdl;
	}

	private PubData post(final Map<String, Object> cmdMap) {
		PubData pd = null;
		try {
			// For OPER.NAME "9", the VEDIO value is taken out before the session id is added and
			// the map is serialised. It is attached again below as a separate field.
			Object vedio = null;
			if ("9".equals(cmdMap.get("OPER.NAME"))) {
				vedio = cmdMap.get("VEDIO");
				cmdMap.remove("VEDIO");
			}
			// With no session id yet, relogin fetches one. A result of "90" becomes a code-90
			// reply. Any other result that is not "0", including null after an empty reply,
			// becomes code "98" with that result as the message. In both cases the command is not
			// sent.
			if (!WqUtils.isNotEmpty(com.lorroza.cus.client.pub.util.CrashApplication.getSid2())) {
				String sid = relogin();
				if ("90".equals(sid)) {
					PubData pdl = new PubData();
					pdl.setCode("90");
					pdl.setMsg("???????!");
					return pdl;
				}
				if (!"0".equals(sid)) {
					PubData pdl = new PubData();
					pdl.setCode("98");
					pdl.setMsg(sid);
					return pdl;
				}
			}
			String xmlReq = null;
			try {
				cmdMap.put("RAM.SID", com.lorroza.cus.client.pub.util.CrashApplication.getSid2());
				xmlReq = JsonTool.obj2JSON(cmdMap);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (vedio != null) {
				Map<String, Object> vedioMap = new HashMap<String, Object>();
				// Wraps the serialised command as A and the extracted VEDIO value as B in an outer
				// JSON object, so both travel in the single "str" parameter.
				vedioMap.put("A", xmlReq);
				vedioMap.put("B", vedio);

				xmlReq = JsonTool.obj2JSON(vedioMap);
			}
			String xmlReceive = doPost(xmlReq);
			// doPost returns an empty string rather than null when the call fails. That reaches
			// substring, which throws for any length below 2, and the catch below leaves pd null.
			if (xmlReceive != null) {
				Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + xmlReceive);
				// Drops the first and last characters of the body before parsing. For example, a
				// 10-character reply keeps characters 1 through 8.
				xmlReceive = xmlReceive.substring(1, xmlReceive.length() - 1);
				if ("1".equals(cmdMap.get("OPER.NAME"))) {
					// A list reply is parsed as PubDataList and folded into a PubData whose data
					// map holds the rows under "list", the shape loadDataList(String) reads back.
					PubDataList pdl = (PubDataList) JsonTool.getObject4JsonString(xmlReceive, PubDataList.class);
					pd = new PubData();
					if (pdl != null) {
						pd.setCode(pdl.getCode());
						pd.setPage(pdl.getPage());
						pd.setMsg(pdl.getMsg());
						Map<String, Object> listmap = new HashMap<String, Object>();
						listmap.put("list", pdl.getData());
						pd.setData(listmap);
					}
				} else {
					pd = (PubData) JsonTool.getObject4JsonString(xmlReceive, PubData.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pd;
	}

	/**
	 * Sends the yymmddStr result as the request. A reply wrapped in braces is read as a map and
	 * its content field is returned ("null" if that key is absent). Any other non-empty reply is
	 * stored whole as the session id and "0" is returned. An empty reply returns null.
	 */
	private String relogin() {
		String result = null;
		String xmlReq = DateStr.yymmddStr();
		String xmlReceive = doPost(xmlReq);
		if (xmlReceive != null && xmlReceive.length() > 0) {
			Log.e(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + xmlReceive);
			if (xmlReceive.startsWith("{") && xmlReceive.endsWith("}")) {
				Map<String, Object> map = JsonTool.getMap4Json(xmlReceive);
				result = String.valueOf(map.get("content"));
			} else {
				com.lorroza.cus.client.pub.util.CrashApplication.setSid2(xmlReceive);
				result = "0";
			}
		}
		return result;
	}

	private String doPost(String xmlReq) {
		StringBuffer result = new StringBuffer();
		String realUrl = com.lorroza.cus.client.pub.util.CrashApplication.getUrl();
		// The path is appended directly, with no separator added between it and realUrl.
		String url = realUrl + "publicpost.do";

		PostMethod post = new PostMethod(url);
		post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

		post.addParameter("str", xmlReq);

		HttpClient client = new HttpClient();

		try {
			HttpConnectionManagerParams mparams = client.getHttpConnectionManager().getParams();
			// This is a 50,000 ms limit on the connect phase only; reading the body is not bounded
			// here.
			mparams.setConnectionTimeout(50000);
			int statusCode = client.executeMethod(post);
			// Any status other than 200 leaves result empty, which looks the same as an empty
			// body. Response lines are joined with their line breaks removed.
			if (statusCode == HttpStatus.SC_OK) {
				BufferedReader readerResponse = new BufferedReader(new InputStreamReader(post.getResponseBodyAsStream()));
				String streamLine;
				while ((streamLine = readerResponse.readLine()) != null) {
					result.append(streamLine);
				}
				readerResponse.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Frees the connection whether the request succeeded or threw.
			post.releaseConnection();
		}

		return result.toString();
	}

	public String updateInfoAttachment_MD5(final String xmlReq) {
		Map cmdMap =  JsonTool.getMap4Json(xmlReq);
		cmdMap.put("OPER.NAME", "9");
		// Turns start into an integer string via Double, so 3.0 or "3.0" becomes "3" and 2.9
		// becomes "2". A missing start makes Double.valueOf throw, and nothing here catches it.
		cmdMap.put("start", ""+Double.valueOf(String.valueOf(cmdMap.get("start"))).intValue());
		
		PubData pd = post(cmdMap);
		// Returns only the reply code, or null when post failed.
		return pd == null ? null : pd.getCode();
	}
}
