/*
 * Extracts the SerialCount string from a JSON object and returns null for a null input.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class SearchCarParser implements JsonParser<String>{

	private static final String SERIALCOUNT = "SerialCount";
	
	@Override
	public String parseJsonToResult(String json) throws Exception {
		
		
		String serialCount = null;
		
		if(json !=null){
			
			JSONObject jsonObj = new JSONObject(json);
			
			// get throws a JSONException when SerialCount is absent, and the cast fails if the
			// value is not a JSON string, such as a bare number.
			serialCount = (String)jsonObj.get(SERIALCOUNT);
		}
		
		return serialCount;
	}

}
