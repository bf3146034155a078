/*
 * Maps a JSON array of categories onto QuestSortModel entries in array order, with "ID" as the
 * type ID and "Name" as its label. A null response returns null rather than an empty list.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.QuestSortModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestSortParser implements JsonParser<ArrayList<QuestSortModel>> {

	@Override
	public ArrayList<QuestSortModel> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<QuestSortModel> mList = null;
		if(jsonString != null){
			mList = new ArrayList<QuestSortModel>();
			JSONArray array = new JSONArray(jsonString);
			if(array != null){
				int length = array.length();
				for(int i=0;i < length;i++){
					JSONObject object = array.optJSONObject(i);
					// Missing keys become empty strings, so each array element adds one entry.
					QuestSortModel model = getModel(object);
					mList.add(model);
				}
			}
		}
		return mList;
	}

	private QuestSortModel getModel(JSONObject object) {
		QuestSortModel model = new QuestSortModel();
		model.setmTypeId(object.optString("ID"));
		model.setmTypeStr(object.optString("Name"));
		return model;
	}

}
