/*
 * Parses a JSON array of serials into AllSerialModel items, copying each field by key, with image
 * URLs rebuilt through ToolBox.getImage. Unlike the list parsers beside it, it returns an empty
 * list, not null, when the input is null or the array is empty; malformed text or a non-object
 * element still throws.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllSubBrandsParser implements JsonParser<ArrayList<AllSerialModel>> {

    /**
     * Log tag for the OfficialFuel value logged for every element.
     */
    public String TAG = "SubBrandsParser";

    @Override
    public ArrayList<AllSerialModel> parseJsonToResult(String json) throws Exception {
        ArrayList<AllSerialModel> mList = new ArrayList<AllSerialModel>();
        if (null != json) {
            JSONArray jArray = new JSONArray(json);
            if (null != jArray) {
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    AllSerialModel mode = build(jArray.getJSONObject(i));
                    if (null != mode)
                        mList.add(mode);
                }
            }

        }
        return mList;
    }

    /**
     * Missing keys become empty strings through optString, so a sparse element still yields a
     * model with blank fields.
     */
    public AllSerialModel build(JSONObject jObject) {
        AllSerialModel subBrands = new AllSerialModel();
        subBrands.setAliasName(jObject.optString("AliasName"));
        subBrands.setBrandName(jObject.optString("BrandName"));
        // Cover photo and picture both go through ToolBox.getImage with the same "1" argument.
        subBrands.setCoverPhoto(ToolBox.getImage(jObject.optString("CoverPhoto"), "1"));
        subBrands.setDisplacement(jObject.optString("Displacement"));
        subBrands.setDealerPrice(jObject.optString("DealerPrice"));
        subBrands.setForumId(jObject.optString("ForumID"));
        subBrands.setFullSpelling(jObject.optString("FullSpelling"));
        subBrands.setGfImgNum(jObject.optString("GfImgNum"));
        subBrands.setInitial(jObject.optString("Initial"));
        subBrands.setKjImgNum(jObject.optString("KjImgNum"));
        subBrands.setLevel(jObject.optString("Level"));
        subBrands.setNsImgNum(jObject.optString("NsImgNum"));
        subBrands.setPicture(ToolBox.getImage(jObject.optString("Picture"), "1"));
        subBrands.setSaleState(jObject.optString("SaleState"));
        subBrands.setSerialID(jObject.optString("SerialID"));
        subBrands.setTjImgNum(jObject.optString("TjImgNum"));
        subBrands.setWgImgNum(jObject.optString("WgImgNum"));
        subBrands.setmOfficialFuel(jObject.optString("OfficialFuel"));
        Logger.v(TAG, jObject.optString("OfficialFuel"));
        subBrands.setPv(jObject.optString("PV"));
        // 带有debug字段的条目不返回
        if (!jObject.optString("debug").equals("")) {
            subBrands = null;
        }
        return subBrands;
    }
}
