/*
 * Parses a reply into an ApplyNumberInfoModel with its statistics and every QueryList entry,
 * without the period filtering of ApplyCurrentMonthNubmerParser. Failures do not propagate:
 * parseJsonToResult logs any exception and returns null, while build returns null on a
 * JSONException.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.ApplyNumberInfoModel;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取摇号
 * 
 */
public class ApplyNumberParser implements JsonParser<ApplyNumberInfoModel> {
    
    /**
     * Log tag for parse errors.
     */
    private String TAG = "ApplyNumberParser";
    
    /**
     * Missing scalar keys become empty strings; only a missing QueryList or a non-object entry
     * makes this return null.
     */
    private ApplyNumberInfoModel build(JSONObject jObject) {
        ApplyNumberInfoModel mInfo = new ApplyNumberInfoModel();
        try {
            mInfo.setNumberId(jObject.optString("NumberID"));
            mInfo.setCityId(jObject.optString("CityID"));
            mInfo.setTotal(jObject.optString("Total"));
            mInfo.setHitCount(jObject.optString("HitCount"));
            mInfo.setHitRate(jObject.optString("HitRate"));
            mInfo.setUpTime(jObject.optString("Uptime"));
            
            JSONArray jArray = jObject.getJSONArray("QueryList");
            if (null != jArray) {
                ArrayList<ApplyNumberModel> aList = new ArrayList<ApplyNumberModel>();
                for (int i = 0; i < jArray.length(); i++) {
                    ApplyNumberModel mApplyNumberModel = new ApplyNumberModel();
                    JSONObject jObjectQueryList = jArray.getJSONObject(i);
                    mApplyNumberModel.setApplyCode(jObjectQueryList.optString("LotteryID"));
                    mApplyNumberModel.setNumberId(jObjectQueryList.optString("NumberID"));
                    mApplyNumberModel.setApplyName(jObjectQueryList.optString("Name"));
                    // All entries are kept in array order, whatever their own NumberID.
                    aList.add(mApplyNumberModel);
                }
                mInfo.setQueryList(aList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mInfo = null;
        }
        return mInfo;
    }
    
    @Override
    public ApplyNumberInfoModel parseJsonToResult(String json) throws Exception {
        // Null input returns the empty model made first, not null; malformed text is caught below
        // and yields null.
        ApplyNumberInfoModel mInfo = null;
        try {
            mInfo = new ApplyNumberInfoModel();
            if (null != json) {
                JSONObject jObject = new JSONObject(json);
                if (null != jObject) {
                    mInfo = build(jObject);
                }
            }
        } catch (Exception e) {
            // Every Exception is caught, so callers see null rather than the checked exception the
            // interface allows.
            Logger.e(TAG, "error :" + e.toString());
            mInfo = null;
        }
        return mInfo;
    }
}
