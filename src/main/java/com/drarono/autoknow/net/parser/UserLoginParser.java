/*
 * Parses a login response. StatusParser.convertTo first copies the shared status fields, then uid
 * and uname are read from the nested Data object when it exists. A null response gives null, and a
 * response without Data still returns the model with only the status fields set.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.UserLoginModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class UserLoginParser extends StatusParser implements JsonParser <UserLoginModel>{
	public static final String DATA = "Data";
	public static final String UID = "uid";
	public static final String UNAME = "uname";
	@Override
	public UserLoginModel parseJsonToResult(String json) throws Exception {
		UserLoginModel ul = null;
		if(json!=null){
			JSONObject jo = new JSONObject(json);
			ul = new UserLoginModel();
			convertTo(jo, ul);
			JSONObject data = jo.optJSONObject(DATA);
			if(data !=null ){
				ul.setUId(data.optString(UID));
				ul.setUName(data.optString(UNAME));
				
			}
			
			
		}
		return ul ;
	}

}
