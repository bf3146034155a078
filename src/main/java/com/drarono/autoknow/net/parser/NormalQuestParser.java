/*
 * Reads a question list nested as body.data.items and maps each item to a NormalQuestModel,
 * keeping item order.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NormalQuestParser implements JsonParser<ArrayList<NormalQuestModel>> {

	@Override
	public ArrayList<NormalQuestModel> parseJsonToResult(String jsonString)
			throws Exception {
		// A null response returns null, unlike the empty list returned when data or items are
		// absent, so callers must handle both.
		if(jsonString == null){
			return null;
		}
		ArrayList<NormalQuestModel> mList = new ArrayList<NormalQuestModel>();
		JSONObject jsonObject = new JSONObject(jsonString);
		JSONObject jsonBodyObject = jsonObject.optJSONObject("body");
		JSONObject jsonDataObject = jsonBodyObject.optJSONObject("data");
		if(jsonDataObject == null){
			return mList;
		}
		JSONArray jsonItemArray = jsonDataObject.optJSONArray("items");
		if(jsonItemArray == null){
			return mList;
		}
		int size = jsonItemArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject object = jsonItemArray.optJSONObject(i);
			NormalQuestModel mQuest = new NormalQuestModel();
			// The lowercase keys are mapped onto the shared model: "username" becomes the author,
			// "created" the update time and "answerscount" the question count. CategoryId alone
			// keeps its capitalised key.
			mQuest.setId(object.optString("id"));
			mQuest.setTitle(object.optString("title"));
			mQuest.setAuthor(object.optString("username"));
			mQuest.setUpdatetime(object.optString("created"));
			mQuest.setStatus(object.optString("status"));
			mQuest.setUserId(object.optString("userid"));
			mQuest.setQuestCount(object.optString("answerscount"));
			mQuest.setCategoryId(object.optString("CategoryId"));
			mList.add(mQuest);
		}
		return mList;
	}

}
