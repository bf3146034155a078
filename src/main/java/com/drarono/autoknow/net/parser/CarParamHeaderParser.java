/*
 * Fetches and flattens parameter header definitions. parser downloads the JSON with
 * NetworkHelper.doGet and passes it to parseJsonToResult, which turns every entry of each group's
 * Fields array into one CarParamModel tagged with that group's Name.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.net.http.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarParamHeaderParser implements JsonParser<ArrayList<CarParamModel>>{
	private static final String KEY="Key";
	private static final String TITLE="Title";
	private static final String UNITS="Units";
	private String url="";
	
	public ArrayList<CarParamModel> parser(String Url){
		try {
			// An empty response, or any exception from the download or the parse, ends in null
			// instead of a list, so callers must check for null.
			String str = NetworkHelper.doGet(Url);
			if (!TextUtils.isEmpty(str)) {
				return parseJsonToResult(str);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private CarParamModel build(JSONObject jsonObject,String name){
		// The group name is copied onto each field. A missing Key, Title or Units becomes an empty
		// string through optString.
		CarParamModel carPara=new CarParamModel();
		carPara.setName(name);
		carPara.setKey(jsonObject.optString(KEY));
		carPara.setTitle(jsonObject.optString(TITLE));
		carPara.setUnits(jsonObject.optString(UNITS));
		return carPara;
	}
	@Override
	public ArrayList<CarParamModel> parseJsonToResult(String jsonString) throws Exception {
		ArrayList<CarParamModel> paraList=new ArrayList<CarParamModel>();
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jArray=new JSONArray(jsonString);
			int length=jArray.length();
			for (int i = 0; i < length; i++) {
				String name= jArray.getJSONObject(i).optString("Name");
				//过滤掉'外部尺寸'内容
				if ("外部尺寸".equals(name)) {
					continue;
				}
				// getJSONArray throws when a group has no Fields array, which aborts the whole
				// parse. An empty Fields array adds nothing for that group.
				JSONArray jArray2=jArray.getJSONObject(i).getJSONArray("Fields");
				if (jArray2!=null&&jArray2.length()>0) {
					for (int j = 0; j < jArray2.length(); j++) {
						CarParamModel carPara2=build(jArray2.getJSONObject(j),name);
						paraList.add(carPara2);
					}
				}
			}
		}
		return paraList;
	}
}
