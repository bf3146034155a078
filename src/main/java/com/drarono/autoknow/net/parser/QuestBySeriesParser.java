/*
 * Maps a top-level JSON array of questions onto NormalQuestModel entries in order. A null or empty
 * response gives an empty list, while text that is not an array throws.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestBySeriesParser implements JsonParser<ArrayList<NormalQuestModel>> {

	@Override
	public ArrayList<NormalQuestModel> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<NormalQuestModel> mList = new ArrayList<NormalQuestModel>();
		if (!TextUtils.isEmpty(jsonString)) {
			JSONArray jsonArray = new JSONArray(jsonString);
			if (jsonArray != null) {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = jsonArray.optJSONObject(i);
					NormalQuestModel quest = build(obj);
					if (quest != null) {
						mList.add(quest);
					}
				}
			}
		}
		return mList;
	}

	/**
	 * Uses the capitalised keys of this response: "UserName" becomes the author, "CreatedTime" the
	 * update time and "AnswersCount" the question count. Missing keys become empty strings, so
	 * build never returns null.
	 */
	private NormalQuestModel build(JSONObject object) {
		NormalQuestModel mQuest = new NormalQuestModel();
		mQuest.setId(object.optString("Id"));
		mQuest.setTitle(object.optString("Title"));
		mQuest.setUpdatetime(object.optString("CreatedTime"));
		mQuest.setStatus(object.optString("Status"));
		mQuest.setUserId(object.optString("UserId"));
		mQuest.setAuthor(object.optString("UserName"));
		mQuest.setQuestCount(object.optString("AnswersCount"));
		mQuest.setCategoryId(object.optString("CategoryId"));
		return mQuest;
	}

}
