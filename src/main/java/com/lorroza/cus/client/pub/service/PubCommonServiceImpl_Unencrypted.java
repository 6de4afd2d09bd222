/*
 * Sends requests to a SOAP 1.1 web service through ksoap2 and turns the replies into PubData or
 * PubDataList objects. Each request is a JSON string passed as the single "reqxml" property. Each
 * reply is read as text, its first and last characters are dropped, and the rest is parsed as
 * JSON. Map overloads convert the map with XmlUtil.obj2JSON, sometimes after merging settings from
 * Config.getSqlInfo, and then call the String versions; several String versions first splice the
 * current user's sessionId into the JSON through addSessionId. Handler overloads run the blocking
 * call on a new thread and post the result back as a Message. A separate method fetches JSON over
 * HTTP GET and flattens its forecast array into maps.
 */
package com.lorroza.cus.client.pub.service;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.lorroza.cus.client.pub.entity.Page;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.ui.IActivityUI;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.CrashApplication;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取后台数据服务实现类
 *
 */
public class PubCommonServiceImpl_Unencrypted {
    /**
     * Set only by the one-argument constructor; when it is null, a "-1" reply is still returned
     * but reLogin is not called.
     */
    private IActivityUI welcomeUi;
    private String TAG = "PubCommonServiceImpl";

    /**
     * Leaves welcomeUi null, so an instance built this way never calls reLogin.
     */
    public PubCommonServiceImpl_Unencrypted() {

    }

    public PubCommonServiceImpl_Unencrypted(IActivityUI welcomeUi) {
        this.welcomeUi = welcomeUi;
    }

    /**
     * 返回List数据 异步
     *
     * @param req
     * @param handler
     */
    public void loadDataList(final Map req, final Handler handler,
                             final int whatValue) {
        // The blocking SOAP call runs on its own thread and the result goes back through the
        // Handler. Here loadDataList(req) resolves to the Map overload, which serializes req and
        // adds the sessionId.
        new Thread() {
            public void run() {
                PubDataList data = loadDataList(req);
                // A null result (network or parse failure, or a code outside the accepted set) is
                // replaced by a new PubDataList, so msg.obj is never null and setSendMap can still
                // attach the original request for the handler.
                if (data == null) {
                    data = new PubDataList();
                }
                data.setSendMap(req);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                // arg1 carries the same code as what, so a handler may read either one.
                msg.arg1 = whatValue;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 返回List数据 异步 一些无需验证session的接口 适用于未登陆状态下的以及一些公共接口
     *
     * @param req
     * @param handler
     */
    public void loadDataListNoSession(final Map req, final Handler handler,
                                      final int whatValue) {
        // Serializes req here and calls the variant that sends reqxml unchanged, so no sessionId
        // is added to these requests.
        new Thread() {
            public void run() {
                PubDataList data = loadDataListNosession(XmlUtil.obj2JSON(req));
                if (data == null) {
                    data = new PubDataList();
                }
                data.setSendMap(req);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                msg.arg1 = whatValue;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 返回List数据 异步
     *
     * @param req
     * @param sqlConfig
     * @param handler
     */
    public void loadDataList(final Map req, final String sqlConfig,
                             final Handler handler, final int whatValue) {
        // Unlike the two-argument version, a null result is posted as is, with no sendMap and no
        // arg1, so the handler must check msg.obj for null.
        new Thread() {
            public void run() {
                PubDataList data = loadDataList(req, sqlConfig);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 返回单条数据 异步
     *
     * @param req
     * @param handler
     */
    public void loadData(final Map req, final Handler handler,
                         final int whatValue) {
        // Same pattern as the list version: a null PubData is replaced by an empty one and the
        // request map is attached before posting.
        new Thread() {
            public void run() {
                PubData data = loadData(req);
                if (data == null) {
                    data = new PubData();
                }
                data.setSendMap(req);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                msg.arg1 = whatValue;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 返回单条数据 异步
     *
     * @param req
     * @param sqlConfig
     * @param handler
     */
    public void loadData(final Map req, final String sqlConfig,
                         final Handler handler, final int whatValue) {
        // Posts whatever loadData(req, sqlConfig) returns, including null, and sets only what.
        new Thread() {
            public void run() {
                PubData data = loadData(req, sqlConfig);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Adds the sessionId, calls the remote "loadDataList" operation with a 60 second timeout, and
     * returns the parsed reply only when its code is "00", "01" or "-1"; in every other case it
     * returns null.
     */
    public PubDataList loadDataList(String reqxml) {
        Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + reqxml);
        String sessionreqxml = addSessionId(reqxml);
        PubDataList results = null;
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "loadDataList";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", sessionreqxml);

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 60 * 1000);

            // A null SOAP action is passed, so the operation is identified only by the namespace
            // and method name in the body.
            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                // Keeps the characters between the first and the last; a 10-character reply yields
                // the middle 8. A reply shorter than 2 characters makes substring throw
                // StringIndexOutOfBoundsException, which neither catch below handles, so it
                // reaches the caller.
                String jsonData = xml.substring(1, xml.length() - 1);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                PubDataList boddyInfo = (PubDataList) XmlUtil.getObject4JsonString(jsonData,PubDataList.class);
                System.out.println("planInfo.getCode()>>>>>"+boddyInfo.getCode());
                // Only these three codes produce a result; "01" and "-1" are returned like "00",
                // so callers must inspect getCode themselves.
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode()) || "-1".equals(boddyInfo.getCode())) {
                    // A "-1" reply notifies the UI to log in again and is still returned to the
                    // caller.
                    if ("-1".equals(boddyInfo.getCode())&&welcomeUi!=null) {
                        welcomeUi.reLogin();
                    }
                    results = boddyInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Same flow and accepted codes as loadDataList(String), but reqxml is sent without a
     * sessionId, so it suits calls made before login.
     */
    public PubDataList loadDataListNosession(String reqxml) {
        Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + reqxml);
        // no session reqxml
        PubDataList results = null;
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "loadDataList";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", reqxml);

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 60 * 1000);

            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                PubDataList boddyInfo = (PubDataList) XmlUtil.getObject4JsonString(jsonData,PubDataList.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode()) || "-1".equals(boddyInfo.getCode())) {
                    if ("-1".equals(boddyInfo.getCode())&&welcomeUi!=null) {
                        welcomeUi.reLogin();
                    }
                    results = boddyInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Uploads through the "UploadFile" operation with a 100 second timeout and returns a code
     * string instead of an object. It starts at "99", becomes "01" when the response is null, and
     * otherwise takes the "code" value from the reply.
     */
    public String updateInfoAttachment(String reqxml) {
        reqxml=addSessionId(reqxml);
        String code="99";
        /*
         * 构建soap1.1的传递对象 依据soap协议继续封装
         */
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "UploadFile";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", reqxml);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 100 * 1000);

            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                System.out.println("xml========" + xml);
                String jsonData = xml.substring(1, xml.length() - 1);
                Map<String, Object> bodyInfo = XmlUtil.getMap4Json(jsonData);
                // A reply without a "code" key makes get return null and toString throw a
                // NullPointerException; the catch of Exception below absorbs it and "99" is
                // returned.
                if(!"99".equals(bodyInfo.get("code").toString())){
                    code=bodyInfo.get("code").toString();
                }
            } else {
                code = "01";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * The default here is "100", which is returned on IOException or XmlPullParserException.
     * Unlike the other overload, a reply missing "code" throws a NullPointerException that is not
     * caught and reaches the caller. The data parameter is not read in this body.
     */
    public String updateInfoAttachment(String reqxml,String data) {
        reqxml=addSessionId(reqxml);
        String code="100";
        /*
         * 构建soap1.1的传递对象 依据soap协议继续封装
         */
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "UploadFile";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", reqxml);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 100 * 1000);

            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                Map<String, Object> bodyInfo = XmlUtil.getMap4Json(jsonData);
                // Copies the server code as is, whatever its value.
                code=bodyInfo.get("code").toString();
            } else {
                code = "01";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Sends the session-tagged request to the remote "updateData" operation and keeps replies
     * coded "00", "01" or "-1", but unlike the load methods it never calls reLogin on "-1".
     */
    public PubData updateData(String reqxml) {
        Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + reqxml);
        String sessionreqxml = addSessionId(reqxml);
        PubData results = null;
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "updateData";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", sessionreqxml);

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;

        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 60 * 1000);

            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                PubData boddyInfo = (PubData) XmlUtil.getObject4JsonString(jsonData,
                        PubData.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode()) || "-1".equals(boddyInfo.getCode())) {
                    results = boddyInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Adds the sessionId to the request, calls the remote "loadData" operation, and returns a
     * single PubData under the same code rules as loadDataList(String), including the reLogin call
     * on "-1".
     */
    public PubData loadData(String reqxml) {
        reqxml=addSessionId(reqxml);
        System.out.println("\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + reqxml);
        PubData results = null;
        // NameSpace
        String nameSpace = "http://ep.service.example/";

        // 调用的方法名称
        String methodName = "loadData";

        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", reqxml);

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 60 * 1000);

            transport.call(null, envelope);
            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                System.out.println("\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                PubData boddyInfo = (PubData) XmlUtil.getObject4JsonString(jsonData,
                        PubData.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode()) || "-1".equals(boddyInfo.getCode())) {
                    if ("-1".equals(boddyInfo.getCode())&&welcomeUi!=null) {
                        welcomeUi.reLogin();
                    }
                    results = boddyInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Serializes the map and delegates to loadData(String), which adds the sessionId.
     */
    public PubData loadData(Map map) {
        return loadData(XmlUtil.obj2JSON(map));
    }

    /**
     * A null map is replaced by a new one. Otherwise the caller's own map is modified, because
     * putAll writes the configuration entries into it. If the map holds {"a":1} and the config for
     * sqlConfig also has "a", the config value replaces 1 before serialization.
     */
    public PubDataList loadDataList(Map map, String sqlConfig) {

        if (map == null)
            map = new HashMap();

        map.putAll(Config.getSqlInfo(CrashApplication.getAppContext(), sqlConfig));

        return loadDataList(XmlUtil.obj2JSON(map));
    }

    /**
     * Same merge-then-serialize step as the list version, but it ends in loadData(String).
     */
    public PubData loadData(Map map, String sqlConfig) {

        if (map == null)
            map = new HashMap();

        map.putAll(Config.getSqlInfo(CrashApplication.getAppContext(), sqlConfig));

        return loadData(XmlUtil.obj2JSON(map));
    }

    /**
     * Serializes the map and delegates to loadDataList(String), which adds the sessionId.
     */
    public PubDataList loadDataList(Map map) {
        return loadDataList(XmlUtil.obj2JSON(map));
    }

    /**
     * Converts the payload of a successful update into an instance of cls. getData is serialized
     * back to JSON and parsed with cls as the target type. A null updateData result throws a
     * NullPointerException on getCode, which the catch absorbs, so null comes back. A reply coded
     * "01" or "-1" also gives null.
     */
    public Object updateDataObjectData(String reqxml, Class cls) {
        Object obj = null;
        try {

            PubData data = updateData(reqxml);
            if ("00".equals(data.getCode())) {
                obj = XmlUtil.getObject4JsonString(XmlUtil.obj2JSON(data
                        .getData()), cls);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Returns null instead of throwing when the key is missing or its value cannot be read as a
     * string.
     */
    public String getString(JSONObject object, String str) {
        try {
            return object.getString(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same shape as updateDataObjectData but built on loadData(String), so a "-1" reply can
     * trigger reLogin before null is returned.
     */
    public Object loadDataObject(String reqxml, Class cls) {
        Object obj = null;
        try {

            PubData data = loadData(reqxml);
            if ("00".equals(data.getCode())) {
                obj = XmlUtil.getObject4JsonString(new String(XmlUtil
                        .obj2JSON(data.getData())), cls);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * 获取后台数据 并返回对象list
     *
     * @param reqxml
     * @param cls
     * @return
     */
    public List getList(String reqxml, Class cls) {
        // Loading goes through a new PubCommonServiceImpl instance rather than this class. The
        // list is null unless the code is "00"; a "00" reply with zero items gives an empty list.
        // Each item is serialized back to JSON and parsed as cls, and any exception discards the
        // whole list.
        List list = null;
        try {

            PubDataList data = new PubCommonServiceImpl().loadDataList(reqxml);
            if ("00".equals(data.getCode())) {

                list = new ArrayList();
                for (int i = 0; i < data.getData().size(); i++) {
                    list.add(XmlUtil.getObject4JsonString(XmlUtil.obj2JSON(data
                            .getData().get(i)), cls));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }


    /**
     * 在请求JSON前拼接当前用户的sessionId
     */
    private String addSessionId(String reqxml) {
        // Builds the new JSON by joining strings rather than by parsing it, so reqxml must be a
        // JSON object starting with "{". For sessionId S and reqxml {"a":1}, substring(1) drops
        // the brace and the result is {"sessionId":"S","a":1}. A null reqxml, or one of length 0
        // or 1, gives {"sessionId":"S"}.
        DatabaseHelper helper = new DatabaseHelper(CrashApplication
                .getAppContext());
        PubData data = helper.getUserInfo();

        // String concatenation writes a null sessionId as the text null inside the quotes.
        String phoneXml = "{\"sessionId\":\"" + data.getSessionId() + "\"";

        if (reqxml != null && reqxml.length() > 1) {
            phoneXml = phoneXml + "," + reqxml.substring(1);
        } else {
            phoneXml += "}";
        }
        return phoneXml;

    }

    /**
     * 登陆接口 返回pubdata
     *
     * @param req
     * @param handler
     * @param whatValue
     */
    public void login(final Map req, final Handler handler,
                      final int whatValue) {
        // Posts whatever login(req) returns, including null, and sets only what on the message.
        new Thread() {
            public void run() {
                PubData data = login(req);
                Message msg = handler.obtainMessage();
                msg.obj = data;
                msg.what = whatValue;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Serializes the login map and delegates to login(String).
     */
    public PubData login(Map<String, Object> logMap) {

        PubData plan = null;
        System.out.println("map==" + logMap.keySet());
        plan = login(XmlUtil.obj2JSON(logMap));

        return plan;
    }

    /**
     * Sends the login request without a sessionId and with a 10 second timeout. Only codes "00"
     * and "01" are kept; any other code gives null. A null response returns the empty PubData
     * created at the start.
     */
    public PubData login(String loadxml) {
        // 获取的数据集合
        PubData results = new PubData();
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "login";

        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);

        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", loadxml);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;

        // results is created before the call so that the catch blocks have an object whose data
        // map can record the failure kind.
        try {

            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 10 * 1000);

            transport.call(null, envelope);

            // 获取WebService方法返回的数据，如果没有异常则可以当作字符串原样返回
            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                Log.v(getClass().getSimpleName(), jsonData);
                PubData boddyInfo = (PubData) XmlUtil.getObject4JsonString(jsonData,
                        PubData.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode())) {
                    results = boddyInfo;

                } else {
                    results = null;
                }


            }

        } catch (IOException e) {
            // 网络异常
            results.getData().put("QCode", "08");

        } catch (XmlPullParserException e) {
            // A malformed SOAP reply is reported as QCode "09".
            results.getData().put("QCode", "09");
        }

        return results;
    }

    /**
     * 天气获取
     */

    // 查询get请求
    public List<Map<String, Object>> connServerForResult(String strUrl) {

        // Allows everything in the calling thread's StrictMode policy, so this blocking request
        // does not raise NetworkOnMainThreadException when called on the main thread. The policy
        // stays changed for that thread afterwards.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Returned as is when the status is not 200, when error is non-zero, or when an exception
        // occurs, so callers get an empty list instead of null.
        List<Map<String, Object>> ss = new ArrayList<Map<String, Object>>();
        // 创建HttpGet对象
        HttpGet get = new HttpGet(strUrl);
        // The finally block shuts down this client's connection manager, so each call builds a
        // fresh client.
        HttpClient getClient = new DefaultHttpClient();
        // 发送get请求，并返回响应
        try {
            HttpParams httpParameters = getClient.getParams();
            // 连接超时
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            // 读取超时
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            // Socket超时
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);

            // Connection and read timeouts are both 5 seconds, so a slow server ends in the
            // IOException branch.
            HttpResponse response = getClient.execute(get);
            // 若状态码为200，解析响应内容
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(response.getEntity());

                System.out.println("strResult1======================" + strResult);
                JSONObject responseJsonObject;
                try {
                    responseJsonObject = new JSONObject(strResult);
                    // A missing or non-integer "error" field throws JSONException, which is caught
                    // below and leaves the list empty.
                    String error = responseJsonObject.getInt("error") + "";
                    if (error == "0" || 0 == responseJsonObject.getInt("error")) {
                        JSONArray results = responseJsonObject
                                .getJSONArray("results");
                        // Only the first element of "results" is used; its currentCity is copied
                        // into every forecast map.
                        JSONObject jsonObject = results.getJSONObject(0);
                        String currentCity = jsonObject
                                .getString("currentCity");
                        // The value is read as a string and parsed again into a JSONArray.
                        String weather_data = jsonObject.getString("weather_data");

                        JSONArray weather = new JSONArray(weather_data);
                        // A JSONException partway through keeps the maps already added. If the
                        // third entry lacks "wind", the list returned holds the first two.
                        for (int i = 0; i < weather.length(); i++) {
                            JSONObject jsonObject2 = weather.getJSONObject(i);
                            String dayPictureUrl = jsonObject2
                                    .getString("dayPictureUrl");
                            String temperature = jsonObject2
                                    .getString("temperature");
                            String weather2 = jsonObject2.getString("weather");

                            String date = jsonObject2.getString("date");
                            String wind = jsonObject2.getString("wind");
                            // Each map holds six string entries; the day's fields sit next to the
                            // shared city name.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("currentCity", currentCity);
                            map.put("dayPictureUrl", dayPictureUrl);
                            map.put("temperature", temperature);
                            map.put("weather", weather2);
                            map.put("date", date);
                            map.put("wind", wind);
                            ss.add(map);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("strResult==" + ss);
            }// if end
        }// try end
        catch (ClientProtocolException e) {
            System.out.println("protocol error");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("IO error");
            e.printStackTrace();
        } finally {
            getClient.getConnectionManager().shutdown();
        }
        return ss;
    }

    /**
     * Sends reqxml unchanged (no sessionId) and parses with JsonTool instead of XmlUtil. Only "00"
     * and "01" are accepted, and a "-1" reply returns null without calling reLogin.
     */
    public PubDataList loadDataList_new(String reqxml) {
        Log.d(TAG, "\ufffd\ufffd\ufffd\ufffd\u0131\ufffd\ufffd\ufffdreqxml=" + reqxml);
        PubDataList results = null;
        // NameSpace
        String nameSpace = "http://ep.service.example/";
        // 调用的方法名称
        String methodName = "loadDataList";
        // EndPoint
        String endPoint = "https://soap.service.example/PublicService.ws";

        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(nameSpace, methodName);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("reqxml", reqxml);

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        envelope.setOutputSoapObject(rpc);
        envelope.bodyOut = rpc;
        try {
            // 使用HttpTransportSE对象的call方法发出请求
            HttpTransportSE transport = new HttpTransportSE(endPoint, 60 * 1000);
            transport.call(null, envelope);

            if (envelope.getResponse() != null) {
                String xml = envelope.getResponse().toString();
                String jsonData = xml.substring(1, xml.length() - 1);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                System.out.println("\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + jsonData);
                PubDataList boddyInfo = (PubDataList) JsonTool.getObject4JsonString(jsonData,PubDataList.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode())) {
                    // 无分页信息时默认为单页
                    if (boddyInfo.getPage() == null) {
                        Page p = new Page();
                        p.setCurrentPage("1");
                        p.setPageCount("1");
                        boddyInfo.setPage(p);
                    }
                    results = boddyInfo;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return results;
    }
    /**
     * Calls the "updateData" operation on a second endpoint, without a sessionId, and parses with
     * JsonTool. Only "00" and "01" replies are returned; everything else, including a caught
     * failure, gives null.
     */
    public PubData updateData_wq(String reqxml) {

        PubData object = null;
        /*
         * 1.建立HttpTransportSE对象
         * 2.设置URL请求地址
         */
        // NAMESPACE
        SoapObject object2 = new SoapObject("http://ep.service.example/", "updateData");
        object2.addProperty("reqxml", reqxml);
        SoapSerializationEnvelope se = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        se.setOutputSoapObject(object2);
        se.bodyOut = object2;
        HttpTransportSE ht = new HttpTransportSE("https://wq.service.example/PubService.ws",
                60 * 1000);
        System.out.println("https://wq.service.example/PubService.ws");
        try {
            ht.call(null, se);
            if (se.getResponse() != null) {
                String xml = se.getResponse().toString();
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdxml=" + xml);
                Log.d(TAG, "\ufffd\ufffd\ufffd\u0635\u0131\ufffd\ufffd\ufffdjjjjjjjxml=" + xml);
                // The same first-and-last-character trim as the other methods is applied inline
                // before parsing.
                PubData boddyInfo = (PubData) JsonTool.getObject4JsonString(xml.substring(1,
                        xml.length() - 1), PubData.class);
                if ("00".equals(boddyInfo.getCode())
                        || "01".equals(boddyInfo.getCode())) {
                    object = boddyInfo;
                }

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
        return object;
    }
}
