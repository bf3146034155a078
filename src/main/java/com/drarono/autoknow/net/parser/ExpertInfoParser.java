/*
 * Reads an expert profile in two passes: org.json checks the "IsSuccess" flag, then Gson maps the
 * whole text onto BaseMode<ExpertModel> and returns its Data field. The result is null when the
 * flag is false.
 */
package com.drarono.autoknow.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.db.ExpertModel;
import com.drarono.autoknow.model.BaseMode;
import com.drarono.autoknow.net.http.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class ExpertInfoParser implements JsonParser<ExpertModel> {

	@Override
	public ExpertModel parseJsonToResult(String jsonString) throws Exception {
		ExpertModel model = null;
		JSONObject jObj = new JSONObject(jsonString);
		// getBoolean throws when IsSuccess is missing or not a boolean.
		if (jObj != null && jObj.getBoolean("IsSuccess")) {
			Type type = new TypeToken<BaseMode<ExpertModel>>() {
			}.getType();
			Gson gson = new Gson();
			BaseMode<ExpertModel> baseModel = gson.fromJson(jsonString, type);
			model = baseModel.Data;
		}
		return model;
	}
}
