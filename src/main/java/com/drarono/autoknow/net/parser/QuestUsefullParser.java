/*
 * Reads the Status, Message and ID fields of a JSON response into a string map under the keys
 * Status, Message and Id, storing absent fields as empty strings.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestUsefullParser implements JsonParser<Map> {

	public QuestUsefullParser() {
	}

	@Override
	public Map parseJsonToResult(String json) throws Exception {
		

		JSONObject jsonObj = new JSONObject(json);
		Map<String,String> binding = null;
		if (jsonObj != null) {
			binding =  new HashMap<String,String>(); 
			binding.put("Status", jsonObj.optString("Status"));
			binding.put("Message", jsonObj.optString("Message"));
			// The JSON key is ID but the map key is Id, so callers must read Id.
			binding.put("Id", jsonObj.optString("ID"));

		}

		return binding;

	}
}
