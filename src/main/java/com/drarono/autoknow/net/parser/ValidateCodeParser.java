/*
 * Parses a validation-code response. StatusParser.convertTo fills status, message, id and method,
 * then the Data object supplies the code id and its image data string. Null input returns null.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.ValidateCodeModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONObject;

public class ValidateCodeParser  extends StatusParser implements JsonParser <ValidateCodeModel>{
	public static final String VALIDATECODEID = "ValidateCodeID";
	public static final String VALIDATECODEDATA = "ValidateCodeData";
	public static final String DATA = "Data";
	@Override
	public ValidateCodeModel parseJsonToResult(String json) throws Exception {
		ValidateCodeModel vc = null;
		if(json!=null){
			vc = new ValidateCodeModel();
			JSONObject jo = new JSONObject(json);
			convertTo(jo, vc);
			JSONObject data = jo.optJSONObject(DATA);
			if(data !=null ){
				vc.setValidateCodeID(data.optString(VALIDATECODEID));
				String imgString = data.optString(VALIDATECODEDATA);
				// The image data is set only when non-empty, so an absent ValidateCodeData never
				// writes an empty string into the model.
				if(imgString !=null && !imgString.equals("")){
					vc.setValidateCodeData(imgString);	
				}
				
			}
		}
		return vc;
	}

}
