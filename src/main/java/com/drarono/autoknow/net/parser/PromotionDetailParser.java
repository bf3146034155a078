/*
 * Returns the response text unchanged, null included, so callers receive the raw body.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

public class PromotionDetailParser implements JsonParser<String>{

	@Override
	public String parseJsonToResult(String jsonString) throws Exception {
		return jsonString;
	}
	

}
