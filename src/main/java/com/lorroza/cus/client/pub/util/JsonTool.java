/*
 * Converts between objects, maps and JSON through one shared Gson. HTML escaping is off, so
 * characters such as < and = stay literal in the output. getMap4Json returns untyped values, with
 * arrays as List.
 */
package com.lorroza.cus.client.pub.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;

/**
 * JSON转换（Gson）：解析出的数字均为Double
 */
public class JsonTool {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static String obj2JSON(Object obj) {
		return GSON.toJson(obj);
	}

	public static String maptojson(Map map) {
		return GSON.toJson(map);
	}

	public static Map<String, Object> getMap4Json(String json) {
		return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
		}.getType());
	}

	public static Object getObject4JsonString(String json, Class cls) throws IOException, XmlPullParserException {
		return GSON.fromJson(json, cls);
	}
}
