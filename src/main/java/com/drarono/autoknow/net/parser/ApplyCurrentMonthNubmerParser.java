/*
 * Parses a period reply into an ApplyNumberInfoModel, filling statistics and the query list only
 * for the period accepted by DateTools.getApplyMonth. Null input yields an empty model; malformed
 * text throws from parseJsonToResult, while a JSONException inside build yields null.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.ApplyNumberInfoModel;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取期号
 * 
*/
public class ApplyCurrentMonthNubmerParser implements JsonParser<ApplyNumberInfoModel> {
	
	private static final String TAG = "ApplyCurrentMonthNubmerParser";

	@Override
	public ApplyNumberInfoModel parseJsonToResult(String json) throws Exception {
		ApplyNumberInfoModel mInfo = new ApplyNumberInfoModel();
		if (null != json) {
			JSONObject jObject = new JSONObject(json);
			if (null != jObject) {
				mInfo = build(jObject);
			}
		}
		return mInfo;
	}

	private ApplyNumberInfoModel build(JSONObject jObject) {
		ApplyNumberInfoModel mInfo = new ApplyNumberInfoModel();
		try {
		    // numberID is the reply's period. The statistics and the list are filled only when
		    // getApplyMonth() returns null or equals it. Otherwise the model carries just the number id.
		    String numberID = jObject.optString("NumberID");
		    mInfo.setNumberId(numberID);
		    String currentMonth = DateTools.getApplyMonth();
		    Logger.v(TAG, "currentMonth = " + currentMonth);
		    
		    // A null month skips the month check.
		    if(null ==  currentMonth || currentMonth.equals(numberID)){
		    	
		    	mInfo.setCityId(jObject.optString("CityID"));
				mInfo.setTotal(jObject.optString("Total"));
				mInfo.setHitCount(jObject.optString("HitCount"));
				mInfo.setHitRate(jObject.optString("HitRate"));
				mInfo.setUpTime(jObject.optString("Uptime"));

				// getJSONArray throws when QueryList is missing, which build turns into a null
				// model.
				JSONArray jArray = jObject.getJSONArray("QueryList");
				if (null != jArray) {
					ArrayList<ApplyNumberModel> aList = new ArrayList<ApplyNumberModel>();
					for (int i = 0; i < jArray.length(); i++) {
						ApplyNumberModel mApplyNumberModel = new ApplyNumberModel();
						JSONObject jObjectQueryList = jArray.getJSONObject(i);
						mApplyNumberModel.setApplyCode(jObjectQueryList.optString("LotteryID"));
						
						// Each entry carries its own period id, compared below against the
						// reply's.
						String winmonth = jObjectQueryList.optString("NumberID");
						mApplyNumberModel.setNumberId(winmonth);
						mApplyNumberModel.setApplyName(jObjectQueryList.optString("Name"));
						Logger.v(TAG, "add winmonth = " + winmonth);
						
							// Only entries of the reply's own period are kept, e.g. with NumberID
							// "A" and entries of periods "A" and "B", the list holds just the
							// first.
							if(null != numberID && numberID.equals(winmonth)){
							    Logger.v(TAG, "add winmonth = " + winmonth);
							    aList.add(mApplyNumberModel);
							}
					}
					mInfo.setQueryList(aList);
				}
		    }
		} catch (JSONException e) {
			// Any JSON error, including a non-object QueryList element, discards the partly filled
			// model.
			e.printStackTrace();
			mInfo = null;
		}
		return mInfo;
	}

}
