/*
 * Returns the Data part of a successful reply as an AutoKnowUserInfoModel, or null when IsSuccess
 * is false.
 */
package com.drarono.autoknow.net.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.model.AutoKnowUserInfoModel;
import com.drarono.autoknow.model.BaseMode;
import com.drarono.autoknow.net.http.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 摇号会员登录解析
 * 
 */
public class AutoKnowUserInfoParser implements JsonParser<AutoKnowUserInfoModel> {

	@Override
	public AutoKnowUserInfoModel parseJsonToResult(String json) throws Exception {
		AutoKnowUserInfoModel model = null;
		JSONObject jObject = new JSONObject(json);
		if (null != jObject) {
			// Checked with org.json first, so a failed reply is never handed to Gson.
			if (jObject.getBoolean(JsonParser.IS_SUCCESS)) {
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds the
				// nested Data object as AutoKnowUserInfoModel.
				Type type = new TypeToken<BaseMode<AutoKnowUserInfoModel>>(){}.getType();
				Gson gson = new Gson();
				BaseMode<AutoKnowUserInfoModel> mInfo = gson.fromJson(json, type);
				model = mInfo.Data;
			}
		}
		return model;
	}
}
