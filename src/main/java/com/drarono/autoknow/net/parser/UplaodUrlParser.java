/*
 * Reads an upload response and, when IsSuccess is true, stores the Data string under the key
 * imageurl. A false flag gives an empty map, while a missing IsSuccess, or a missing Data on
 * success, throws.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 文件上传解析器
 */
public class UplaodUrlParser implements JsonParser<Map> {

	@Override
	public Map parseJsonToResult(String json) throws Exception {

		JSONObject job = new JSONObject(json);
		Map<String, String> imgMap = new HashMap<String, String>();
		if (job.getBoolean("IsSuccess")) {
			imgMap.put("imageurl", job.getString("Data"));
		}
		return imgMap;
	}

}
