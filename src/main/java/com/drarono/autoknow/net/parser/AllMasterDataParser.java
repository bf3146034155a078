/*
 * Parses a JSON array of masters into AllMasterModel items that follow a fixed hot-brand entry at
 * index 0, whose initial is "#" and whose id and PV are "0". Elements without a Name are skipped;
 * a non-object element or malformed text makes the JSON library throw out of parseJsonToResult.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.StringFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllMasterDataParser implements JsonParser<ArrayList<AllMasterModel>> {

    @Override
    public ArrayList<AllMasterModel> parseJsonToResult(String json) throws Exception {
        ArrayList<AllMasterModel> mList = new ArrayList<AllMasterModel>();
        AllMasterModel hotbrand = new AllMasterModel();
        hotbrand.setName("热门品牌");
        hotbrand.setInitial("#");
        hotbrand.setCoverPhoto("http");
        hotbrand.setPv("0");
        hotbrand.setMasterId("0");
        mList.add(hotbrand);
        // A null or empty array returns null, discarding the list and its fixed entry; e.g.
        // [{"Name":"A"},{"Name":""}] returns two items, the fixed entry and A.
        if (null != json) {
            JSONArray jArray = new JSONArray(json);
            if (null != jArray && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    AllMasterModel mode = build1(jArray.getJSONObject(i));
                    if (null != mode)
                        mList.add(mode);
                }
                return mList;
            }
        }
        return null;
    }
    
    /**
     * Returns null for a null object or an empty Name; the cover photo passes through
     * StringFilter.filterBrandImage.
     */
    private AllMasterModel build1(JSONObject jObject) throws Exception {
        AllMasterModel model = null;
        if (null != jObject) {
            String subBrandName = jObject.optString("Name");
            if (!TextUtils.isEmpty(subBrandName)) {
                model = new AllMasterModel();
                model.setName(subBrandName);
                model.setInitial(jObject.optString("Initial"));
                String coverPhotoStr = StringFilter.filterBrandImage(jObject.optString("CoverPhoto"));
                model.setCoverPhoto(coverPhotoStr);
                model.setMasterId(jObject.optString("MasterID"));
                model.setPv(jObject.optString("PV"));
            }
        }
        
        return model;
    }
    

}
