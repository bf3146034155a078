/*
 * Checks IsSuccess with org.json and, when it is true, lets Gson map the whole response into a
 * BaseMode wrapper and returns its Data payload. A false flag returns null, and a missing flag
 * throws.
 */
package com.drarono.autoknow.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.db.UserSameQuestionModel;
import com.drarono.autoknow.model.BaseMode;
import com.drarono.autoknow.model.SameQuestionList;
import com.drarono.autoknow.net.http.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserSameQuestionParser implements JsonParser<SameQuestionList<UserSameQuestionModel>> {

	@Override
	public SameQuestionList<UserSameQuestionModel> parseJsonToResult(String result) throws Exception {

		JSONObject jsonObj = new JSONObject(result);
		SameQuestionList<UserSameQuestionModel> userSameModelList = null;

		if (jsonObj != null && jsonObj.getBoolean("IsSuccess")) {
			Gson gson = new Gson();
			// The response text is parsed twice: org.json reads only the flag, and Gson builds the
			// typed payload from the same string.
			Type type = new TypeToken<BaseMode<SameQuestionList<UserSameQuestionModel>>>() {
			}.getType();
			BaseMode<SameQuestionList<UserSameQuestionModel>> temp = gson.fromJson(result, type);
			userSameModelList = temp.Data;

		}

		return userSameModelList;

	}
}
