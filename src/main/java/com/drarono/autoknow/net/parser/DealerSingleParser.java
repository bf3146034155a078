/*
 * Extracts one dealer's map position, name and sale address: the response is passed through
 * Decrypt.DESDecrypt, the result is read as a JSON array, and build maps each element.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Decrypt;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerSingleParser implements JsonParser<DealerModel>{

	private DealerModel build(JSONObject jObj){
		DealerModel dealer = null;
		// An element without a DealerID yields null rather than a partial model.
		if(!TextUtils.isEmpty(jObj.optString("DealerID"))){
			dealer = new DealerModel();
			dealer.setLatitude(jObj.optString("BaiduMapLat"));
			dealer.setLongitude(jObj.optString("BaiduMapLng"));
			dealer.setVendorName(jObj.optString("DealerName"));
			dealer.setVendorSaleAddr(jObj.optString("DealerSaleAddr"));
		}
		return dealer;
	}
	@Override
	public DealerModel parseJsonToResult(String jsonString) throws Exception {
		DealerModel dealer = null;
		jsonString = Decrypt.DESDecrypt(jsonString);
		if(!TextUtils.isEmpty(jsonString)){
			JSONArray jArry = new JSONArray(jsonString);
			if(jArry != null){
				int length = jArry.length();
				for(int i=0;i<length;i++){
					JSONObject jObj = jArry.getJSONObject(i);
					// Each pass overwrites dealer, so the last element decides the result; an
					// empty array, or a last element without a DealerID, returns null.
					dealer = build(jObj);
				}
			}
		}
		return dealer;
	}

}
