/*
 * Returns a one-entry map whose "issucess" key holds the Status value, or "" when absent; null or
 * malformed text throws.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplyNuberDeleteParser implements JsonParser<Map> {
	
	@Override
	public Map parseJsonToResult(String json) throws Exception {
			Map map = new HashMap<String, String>();
			JSONObject jo = new JSONObject(json);
			String deleteApply = jo.optString("Status");
			map.put("issucess", deleteApply);
			return map;
	}
}
