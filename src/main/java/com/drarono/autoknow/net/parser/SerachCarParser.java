/*
 * Pulls the url field from a JSON object, giving null for a null input and an empty string when
 * url is absent.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class SerachCarParser implements JsonParser<String> {

	@Override
	public String parseJsonToResult(String json) throws Exception {
		String url = null;
		if (json != null) {
			JSONObject jo = new JSONObject(json);
			url = jo.optString("url");

		}

		return url;
	}

}
