/*
 * Reads one top-level field of a JSON object as text.
 */
package com.melbetor.milkstop.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtils {

	/**
	 * 取json最外层key对应的值（文本），没有或json无效时返回""
	 */
	public static String getJsonStr(String json, String key) {
		try {
			JSONObject obj = new JSONObject(json);
			// isNull covers both a missing key and an explicit JSON null. Numbers come back as
			// their text, e.g. 5 as "5".
			return obj.isNull(key) ? "" : obj.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
