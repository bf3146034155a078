/*
 * Turns a JSON array of car model entries into a list of CarSummaryModel objects for the
 * JsonParser contract. parseJsonToResult walks the array in order and hands each object to build,
 * which copies the string fields named by the key constants. Entries that build rejects are
 * dropped, so the list can be shorter than the array. A null input yields an empty list, while
 * malformed JSON or a non-object element throws out of parseJsonToResult.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandTypeParser implements JsonParser<ArrayList<CarSummaryModel>>{
    private String TAG= BrandTypeParser.class.getSimpleName();
    private final String CARID="Car_ID";
    private final String CARNAME="Car_Name";
    private final String CARIMG="CarImg";
    private final String CAR_YEARTYPE="Car_YearType";
    private final String AVERAGEPRICE="AveragePrice";
    private final String CARREFERPRICE="CarReferPrice";
    private final String CAR_SALESTATE="Car_SaleState";
    private final String ENGIN_MAXPOWER="Engine_MaxPower";
    private final String UNDERPAN_FORWARDGERNUM="UnderPan_ForwardGearNum";
    private final String UNDERPAN_TRANSMISSIONTYPE="UnderPan_TransmissionType";
    private final String ENGINE_EXHAUSFORFLOAT="Engine_ExhaustForFloat";
    private final String SALESTAUS="SaleStatus";
    private final String MINPRICE="MinPrice";
    private final String MAXPRICE="MaxPrice";

    @Override
    public ArrayList<CarSummaryModel> parseJsonToResult(String jsonString) throws Exception {
        ArrayList<CarSummaryModel> list=new ArrayList<CarSummaryModel>();
        Logger.v(TAG, jsonString + "");
        // A null input skips parsing and returns the empty list. An empty string is not caught
        // here, and the JSONArray constructor throws on it.
        if(jsonString != null){
            JSONArray jArry=new JSONArray(jsonString);
            int length = jArry.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse rather than skipping that element.
                    JSONObject jObj = jArry.getJSONObject(i);
                    CarSummaryModel carType=build(jObj);
                    if (carType != null) {
                        // The index is logged only for kept entries, so gaps in the logged indices
                        // show which array positions had no Car_ID.
                        Logger.v(TAG, i + "");
                        list.add(carType);
                    }
                }
            }
        }
        Logger.v(TAG, list.size() + "list.size()");
        return list;
    }
    private CarSummaryModel build(JSONObject jObj){
        CarSummaryModel carType =null;
        // An entry counts only when it has a Car_ID key. Every other field is read with optString,
        // which gives an empty string for a missing key, so a kept model can still hold blank
        // fields.
        if(jObj !=null && jObj.opt(CARID)!=null){
            carType=new CarSummaryModel();
            carType.setmCarID(jObj.optString(CARID));
            carType.setmCarName(jObj.optString(CARNAME));
            carType.setmCarImage(jObj.optString(CARIMG));
            carType.setmCarTypeYear(jObj.optString(CAR_YEARTYPE));
            carType.setmCarSaleState(jObj.optString(CAR_SALESTATE));//0即将销售
            carType.setmAveragePrice(jObj.optString(AVERAGEPRICE));
            carType.setmCarReferPrice(jObj.optString(CARREFERPRICE));
            carType.setmEngine_MaxPower(jObj.optString(ENGIN_MAXPOWER));
            carType.setmUnderPan_ForwardGearNum(jObj.optString(UNDERPAN_FORWARDGERNUM));
            carType.setmUnderPan_TransmissionType(jObj.optString(UNDERPAN_TRANSMISSIONTYPE));
            carType.setmEngine_ExhaustForFloat(jObj.optString(ENGINE_EXHAUSFORFLOAT));
            carType.setmMaxPrice(jObj.optString(MAXPRICE));
            carType.setmMinPrice(jObj.optString(MINPRICE));
        }
        return carType;
    }

}
