/*
 * Turns a JSON array of image entries into ImageModel objects, one per element in array order. A
 * null or empty input gives an empty list.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypeImageParser implements JsonParser<ArrayList<ImageModel>>{
	
	@Override
	public ArrayList<ImageModel> parseJsonToResult(String str) throws Exception {
		ArrayList<ImageModel> list=new ArrayList<ImageModel>();
		if (!TextUtils.isEmpty(str)) {
			JSONArray jArry=new JSONArray(str);
			if (jArry!=null) {
				for (int i = 0; i < jArry.length(); i++) {
					JSONObject jObj=jArry.optJSONObject(i);
					ImageModel image=build(jObj);
					list.add(image);
				}
			}
		}
		return list;
	}
	private ImageModel build(JSONObject jObj){
		ImageModel image=new ImageModel();
		image.setImageid(jObj.optString("ImageID"));
		image.setName(jObj.optString("ImageName"));
		// The {0} placeholder in the ImageUrl template is filled with "7" for the big URL and with
		// "4" for the small one. A URL without the placeholder is used unchanged for both.
		image.setBigurl(jObj.optString("ImageUrl").replace("{0}", "7"));
		image.setSmallurl(jObj.optString("ImageUrl").replace("{0}", "4"));
		image.setCarID(jObj.optString("CarID"));
		image.setPositionID(jObj.optString("PositionID"));
		image.setPositionName(jObj.optString("PositionName"));
		return image;
	}


}
