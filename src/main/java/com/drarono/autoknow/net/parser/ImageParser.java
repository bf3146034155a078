/*
 * Builds image entries from the "serialimage" array, one ImageModel per element in array order. A
 * null response gives an empty list, and a missing array key throws.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageParser implements JsonParser<ArrayList<ImageModel>>{

	private final String TAG=getClass().getSimpleName();
	
	@Override
	public ArrayList<ImageModel> parseJsonToResult(String jsonString) throws Exception {
		final ArrayList<ImageModel> list = new ArrayList<ImageModel>();
		if(jsonString != null){
			JSONObject jObject = new JSONObject(jsonString);
			JSONArray jArray = jObject.getJSONArray("serialimage");
			if(jArray!= null && jArray.length()>0){
				for(int i = 0; i < jArray.length();i++){
					ImageModel image=build(jArray.getJSONObject(i));
					if(image != null){
						list.add(image);
					}
				}
			}
		}
		return list;
	}
	private ImageModel build(JSONObject jObj){
		ImageModel imageModel=new ImageModel();
		imageModel.setImageid(jObj.optString("id"));
		imageModel.setName(jObj.optString("name"));
		// The "url" value is a template whose "{0}" placeholder is filled with "7" for the large
		// address and "4" for the small one; a missing url leaves both empty.
		imageModel.setBigurl(jObj.optString("url").replace("{0}", "7"));
		imageModel.setSmallurl(jObj.optString("url").replace("{0}", "4"));
		return imageModel;
	}

}
