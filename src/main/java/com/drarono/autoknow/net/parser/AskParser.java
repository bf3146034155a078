/*
 * Reads ID, Status and Message from a reply that is either a JSON object or an array whose first
 * element is one.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.AskPriceModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问解析
 */
public class AskParser implements JsonParser<AskPriceModel>{
	@Override
	public AskPriceModel parseJsonToResult(String json) throws Exception {
		return getAskPrice(json);
	}

	/**
	 * Returns null for null input, an empty array, or text that is neither form; e.g. [{"ID":"7"}]
	 * gives ID "7" with empty status and message.
	 */
	public AskPriceModel getAskPrice(String back) {
		AskPriceModel ac = null;

		try {
			JSONObject o = null;
			if (back != null) {
				o = new JSONObject(back);
				if (o != null) {
					ac = new AskPriceModel();
					ac.setId(o.optString("ID"));
					ac.setStatus(o.optString("Status"));
					ac.setMessage(o.optString("Message"));
				}
			}
		} catch (JSONException e) {
			// 不是对象时按数组解析，取第一个元素
			JSONArray art = null;
			if (back != null) {
				try {
					art = new JSONArray(back);
					if (art != null && art.length() > 0) {
						JSONObject o = art.getJSONObject(0);
						ac = new AskPriceModel();
						ac.setId(o.optString("ID"));
						ac.setStatus(o.optString("Status"));
						ac.setMessage(o.optString("Message"));
					}
				} catch (JSONException e1) {
					// A failed array parse is only printed, leaving the result null.
					e1.printStackTrace();
				}
			}
		}
		return ac;
	}
}
