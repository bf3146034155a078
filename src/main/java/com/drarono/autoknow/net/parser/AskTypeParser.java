/*
 * Maps each element's Name to its QuestionCount, keeping the array order through a LinkedHashMap.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析提问分类
 */
public class AskTypeParser implements JsonParser<Map<String, Integer>> {
	private static final String TAG = "AskTypeParser";

	@Override
	public Map<String, Integer> parseJsonToResult(String json) throws Exception {
		Map<String, Integer> mInfo = null;
		// Null input returns null; malformed text throws from the JSONArray constructor.
		if (null != json) {
			JSONArray jArray = new JSONArray(json);
			if (null != jArray) {
				mInfo = build(jArray);
			}
		}
		return mInfo;
	}

	private Map<String, Integer> build(JSONArray jArray) {
		Map<String, Integer> mInfo = new LinkedHashMap<String, Integer>();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				// A repeated Name overwrites the count but keeps its first position; a missing
				// count becomes 0.
				mInfo.put(jsonObject.optString("Name"),
						jsonObject.optInt("QuestionCount"));
			}
		} catch (JSONException e) {
			// A non-object element makes the whole result null.
			e.printStackTrace();
			mInfo = null;
		}
		return mInfo;
	}

}
