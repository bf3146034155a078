/*
 * Reads IsSuccess with org.json and, only when it is true, deserializes the same text with Gson
 * and returns the Data field of the wrapper; a false flag returns null.
 */
package com.drarono.autoknow.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.model.BaseMode;
import com.drarono.autoknow.model.QuestionList;
import com.drarono.autoknow.net.http.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserAskQuestionParser implements JsonParser<QuestionList<UserAskModel>> {

	@Override
	public QuestionList<UserAskModel> parseJsonToResult(String result) throws Exception {

		JSONObject jsonObj = new JSONObject(result);
		QuestionList<UserAskModel> userAskModelList = null;

		if (jsonObj != null && jsonObj.getBoolean("IsSuccess")) {
			Gson gson = new Gson();
			// The type token keeps the generic arguments, so Gson creates the nested items as
			// UserAskModel.
			Type type = new TypeToken<BaseMode<QuestionList<UserAskModel>>>() {
			}.getType();
			BaseMode<QuestionList<UserAskModel>> temp = gson.fromJson(result, type);
			userAskModelList = temp.Data;

		}

		return userAskModelList;
	}

}
