/*
 * Converts a JSON array of name/content objects into a LinkedHashMap from name to content that
 * iterates in array order. A null input gives an empty map, not null.
 */
package com.drarono.autoknow.net.parser;

import android.util.Log;

import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Logger;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepulationReportParser implements JsonParser<LinkedHashMap<String, String>> {

	private String TAG="epulationReportParser";
	@Override
	public LinkedHashMap<String, String> parseJsonToResult(String json)	throws Exception {
		
		// With LinkedHashMap, when a name repeats, the later content replaces the earlier value
		// but the key keeps its first position.
		LinkedHashMap<String, String> report = new LinkedHashMap<String, String>();
		Logger.v(TAG, json+"dd");
		if (json != null) {
			JSONArray ja = new JSONArray(json);
			if (ja != null) {
				final int N = ja.length();
				for (int i = 0; i < N; i++) {

					JSONObject obj = ja.optJSONObject(i);

					Log.i("ddd", obj.optString("name")+"=========");
					report.put(obj.optString("name"), obj.optString("content"));

				}
			}
		}
		return report;
	}

}
