/*
 * Parses a JSON array of masters into MasterModel items, reading the fields named by the key
 * constants below. Elements whose Name is missing or empty are skipped; malformed text or a
 * non-object element throws out of parseJsonToResult.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.StringFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大v list解析
 */
public class AllMastersParser implements JsonParser<ArrayList<MasterModel>> {

    private static final String MASTERID = "MasterID";

    private static final String COVERPHOTO = "CoverPhoto";

    private static final String INITIAL = "Initial";

    private static final String NAME = "Name";

    private static final String QUEST_COUNT = "QuestionCount";

    /**
     * The only key constant visible outside this class.
     */
    public static final String SPELLING = "Spelling";

    @Override
    public ArrayList<MasterModel> parseJsonToResult(String json) throws Exception {
        ArrayList<MasterModel> mList = new ArrayList<MasterModel>();
        // Null input or an empty array yields null rather than an empty list; e.g. [{"Name":""}]
        // yields an empty list, since the array is not empty but its one element is skipped.
        if (null != json) {
            JSONArray jArray = new JSONArray(json);
            if (null != jArray && jArray.length() > 0) {
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    MasterModel mode = build1(jArray.getJSONObject(i));
                    if (null != mode)
                        mList.add(mode);
                }
                return mList;
            }
        }
        return null;
    }

    /**
     * jObject needs no null check because getJSONObject either returns an object or throws; the
     * cover photo passes through StringFilter.filterBrandImage.
     */
    private MasterModel build1(JSONObject jObject) throws Exception {
        String subBrandName = jObject.optString(NAME);
        MasterModel model = null;
        if (!TextUtils.isEmpty(subBrandName)) {
            model = new MasterModel();
            model.setName(subBrandName);
            model.setInitial(jObject.optString(INITIAL));
            String coverPhotoStr = StringFilter.filterBrandImage(jObject.optString(COVERPHOTO));
            model.setCoverPhoto(coverPhotoStr);
            model.setMasterId(jObject.optString(MASTERID));
            model.setQuestCount(jObject.optString(QUEST_COUNT));
            model.setSpelling(jObject.optString(SPELLING));
        }
        return model;
    }

}
