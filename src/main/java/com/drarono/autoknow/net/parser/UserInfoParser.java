/*
 * Copies the profile fields of a JSON object into a new BbsUserModel as strings: id, name, type,
 * avatar, register time, and the question, answer and best-answer counts. Absent keys become empty
 * strings.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class UserInfoParser implements JsonParser<BbsUserModel>{

	@Override
	public BbsUserModel parseJsonToResult(String json) throws Exception {
		
		BbsUserModel userInfo = null;
		JSONObject jsonObj = new JSONObject(json);
		if (jsonObj != null) {
			userInfo = new BbsUserModel();
			
			// This parser fills setUserid and setUsername, whereas RegisterParser fills setUid and
			// setUname on the same model class.
			userInfo.setUserid(jsonObj.optString("UserId"));
			userInfo.setUsername(jsonObj.optString("UserName"));
			userInfo.setUserType(jsonObj.optString("UserType"));
			userInfo.setUseravatar(jsonObj.optString("UserAvatar"));
			userInfo.setRegisterTime(jsonObj.optString("RegisterTime"));
			userInfo.setQuestCount(jsonObj.optString("QuestionCount"));
			userInfo.setAnswerCount(jsonObj.optString("AnswerCount"));
			userInfo.setBestAnswerCount(jsonObj.optString("BestAnswerCount"));
			
		}


		return userInfo;
	}
}
