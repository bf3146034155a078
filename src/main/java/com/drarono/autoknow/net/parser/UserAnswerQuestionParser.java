/*
 * Checks IsSuccess with org.json, then lets Gson deserialize the whole response into a BaseMode
 * wrapper and returns its Data list of answered questions. Null is returned when IsSuccess is
 * false, and a missing flag throws.
 */
package com.drarono.autoknow.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.model.AnsweredQuestionList;
import com.drarono.autoknow.model.BaseMode;
import com.drarono.autoknow.net.http.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserAnswerQuestionParser implements JsonParser<AnsweredQuestionList<UserAnswerModel>> {
	
	@Override
	public AnsweredQuestionList<UserAnswerModel> parseJsonToResult(String result) throws Exception {

		JSONObject jsonObj = new JSONObject(result);
		AnsweredQuestionList<UserAnswerModel> answerModelList = null;

		if (jsonObj != null && jsonObj.getBoolean("IsSuccess")) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass captures the full generic type, so Gson builds the
			// nested element type instead of falling back to untyped maps.
			Type type = new TypeToken<BaseMode<AnsweredQuestionList<UserAnswerModel>>>() {
			}.getType();
			BaseMode<AnsweredQuestionList<UserAnswerModel>> temp = gson.fromJson(result, type);
			answerModelList = temp.Data;

		}

		return answerModelList;
	}

}
