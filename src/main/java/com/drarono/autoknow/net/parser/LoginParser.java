/*
 * Maps a login response onto a BbsUserModel, taking status, msg as the error text, uid and uname,
 * each empty when absent. Text that is not a JSON object throws instead of returning.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.BbsUserModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class LoginParser implements JsonParser<BbsUserModel>{

	@Override
	public BbsUserModel parseJsonToResult(String jsonString) throws Exception {
		BbsUserModel user = null;
		JSONObject jObject = new JSONObject(jsonString);
		if(jObject != null){
			user = new BbsUserModel();
			user.setStatus(jObject.optString("status"));
			user.setError(jObject.optString("msg"));
			user.setUid(jObject.optString("uid"));
			user.setUname(jObject.optString("uname"));
		}
		return user;
	}

}
