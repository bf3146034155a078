/*
 * Turns a JSON array of message entries into NormalQuestModel objects that carry the question id,
 * title, creation time and the acting user. Null input, empty input and an empty array each give
 * an empty list rather than null.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMessageParser implements JsonParser<ArrayList<NormalQuestModel>>{

	/**
	 * A new list is assigned at the start of every parse, so a list that was already returned is
	 * not changed by later calls.
	 */
	private ArrayList<NormalQuestModel> mList = null;
	
	@Override
	public ArrayList<NormalQuestModel> parseJsonToResult(String json) throws Exception {
		
		mList = new ArrayList<NormalQuestModel>();
		
		if (!TextUtils.isEmpty(json)) {
			JSONArray ja = new JSONArray(json);
			if (ja != null && ja.length() > 0) {
				final int N = ja.length();
				for (int i = 0; i < N; i++) {
					NormalQuestModel model = build(ja.getJSONObject(i));
					if (model != null) {
						mList.add(model);
					}
				}
			}
		}
		
		return mList;
	}
	
	/**
	 * Reads the message keys QuestionID and CreatedOn, which differ from the Id and CreatedTimeStr
	 * keys that UnResolvedQuestParser uses for the same model fields.
	 */
	private NormalQuestModel build(JSONObject jsonObj){
		
		NormalQuestModel model = new NormalQuestModel();
		
		model.setId(jsonObj.optString("QuestionID"));
		model.setTitle(jsonObj.optString("Title"));
		model.setUpdatetime(jsonObj.optString("CreatedOn"));
		model.setOpUserName(jsonObj.optString("OpUserName"));
		
		return model;
	}

}
