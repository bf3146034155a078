/*
 * Turns search suggestions from the "sugforapp" array into SerialModel entries in response order.
 * A null response gives an empty list, and a missing "sugforapp" key makes getJSONArray throw.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetSearchResultParser implements JsonParser<ArrayList<SerialModel>>{
	
	@SuppressWarnings("unused")
	private String TAG = "NetSearchResultParser";
	@Override
	public ArrayList<SerialModel> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<SerialModel> mArrayList = new ArrayList<SerialModel>();
		if(jsonString != null){
			JSONObject jObj = new JSONObject(jsonString);
			JSONArray jsonArray = jObj.getJSONArray("sugforapp");
			int length;
			if(jsonArray != null){
				length = jsonArray.length();
				for(int i=0;i<length;i++ ){
					SerialModel serial = buid(jsonArray.optJSONObject(i));
					if(serial !=null){
						mArrayList.add(serial);
					}
				}
			}
		}
		return mArrayList;
	}
	/**
	 * Copies "name" as the alias and "id" as the serial ID; missing keys become empty strings, so
	 * every element becomes one entry.
	 */
	private SerialModel buid(JSONObject obj){
		SerialModel serial = new SerialModel();
		serial.setAliasName(obj.optString("name"));
		serial.setSerialID(obj.optString("id"));
		return serial;
	}
}
