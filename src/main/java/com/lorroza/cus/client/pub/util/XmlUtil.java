/*
 * Converts data between forms, and its methods share no state, so they can be called in any order.
 * The JSON methods hand their work to JsonTool and its shared GSON instance. A Map becomes an
 * Android Bundle, and an object's instance fields become a Map through reflection.
 * Speech-dictation result JSON is joined into plain text.
 */
package com.lorroza.cus.client.pub.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 报文转换：JSON、Bundle、对象转Map、讯飞听写结果
 */
public class XmlUtil {

	public static String obj2JSON(Object obj) {
		return JsonTool.obj2JSON(obj);
	}

	public static Map<String, Object> getMap4Json(String json) {
		return JsonTool.getMap4Json(json);
	}

	/**
	 * cls is a raw Class, so the caller has to cast the returned object.
	 */
	public static Object getObject4JsonString(String json, Class cls) {
		return JsonTool.GSON.fromJson(json, cls);
	}

	/** Map转Bundle */
	public static Bundle map2Bundle(Map<String, Object> map) {
		Bundle b = new Bundle();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue();
			// A null value is stored as a null String entry, so its key is still present in the
			// Bundle.
			if (v == null || v instanceof String) {
				b.putString(e.getKey(), (String) v);
			} else if (v instanceof Serializable) {
				b.putSerializable(e.getKey(), (Serializable) v);
			} else {
				// A value that is neither String nor Serializable is stored as its String.valueOf
				// text.
				b.putString(e.getKey(), String.valueOf(v));
			}
		}
		return b;
	}

	/** 对象各字段（不含静态字段）按字段名放入Map */
	public static Map<String, Object> object2Map(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		// getDeclaredFields covers only the object's own class, so inherited fields are left out,
		// and obj must not be null.
		for (Field f : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				f.setAccessible(true);
				map.put(f.getName(), f.get(obj));
			} catch (IllegalAccessException e) {
				// A field that cannot be read is skipped after its trace is printed, and the other
				// fields are still mapped.
				e.printStackTrace();
			}
		}
		return map;
	}

	/** 讯飞听写结果JSON取出文字：ws[].cw[0].w 依次拼接 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each cw array is used, so ws
				// [{cw:[{w:"a"}]},{cw:[{w:"b"}]}] yields "ab".
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On malformed JSON the text gathered so far is returned, and it may be empty.
			e.printStackTrace();
		}
		return ret.toString();
	}
}
