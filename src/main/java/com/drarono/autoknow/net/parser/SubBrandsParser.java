/*
 * Builds the sub-brand list. The response is a JSON array, build maps each element to a
 * SerialModel, and elements that build rejects are dropped. A null response gives an empty list,
 * and an element that is not an object makes getJSONObject throw.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子品牌列表接口解析器
 */
public class SubBrandsParser implements JsonParser<ArrayList<SerialModel>>{

	public String TAG = "SubBrandsParser";
	@Override
	public ArrayList<SerialModel> parseJsonToResult(String json) throws Exception {

		ArrayList<SerialModel> list = new ArrayList<SerialModel>();
		ArrayList<SerialModel> items;
		
		if (json != null) {
			items = new ArrayList<SerialModel>();
			JSONArray ja = new JSONArray(json);
			if (ja != null) {
				final int N = ja.length();
				for (int i = 0; i < N; i++) {
					SerialModel serialModel = build(ja.getJSONObject(i));
					if (serialModel != null) {
						items.add(serialModel);
					}
				}
				list.addAll(items);
			}
		}
		
		return list;
	}


	/**
	 * An element with a non-empty debug field returns null and is left out of the list by the
	 * caller. Otherwise the fields are copied as strings, and the cover and picture values are
	 * first passed through ToolBox.getImage with "1".
	 */
	public SerialModel build(JSONObject jsonObj){
		
		SerialModel model = null;
		if (!jsonObj.optString("debug").equals("")) {
			return null;
		} else {
			model = new SerialModel();
			model.setAliasName(jsonObj.optString("AliasName"));
			model.setSerialID(jsonObj.optString("SerialID"));
			model.setBrandName(jsonObj.optString("BrandName"));
			model.setCoverPhoto(ToolBox.getImage(jsonObj.optString("CoverPhoto"), "1"));
			model.setFullSpelling(jsonObj.optString("FullSpelling"));
			model.setPicture(ToolBox.getImage(jsonObj.optString("Picture"), "1"));
			model.setQuestCount(jsonObj.optString("QuestionCount"));
			model.setState(jsonObj.optString("SaleStatus"));
		}

		return model;
	}
	
	

	
}
