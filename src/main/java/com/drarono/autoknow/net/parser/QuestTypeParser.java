/*
 * Turns one JSON question-type response into a QuesTypeModel. The series id and status come from
 * the top level, and the series name, spelling and covers come from the nested serial object. The
 * datatype value of the body object decides which type tag is stored and which extra fields are
 * read from body.data. Missing keys become empty strings because every read uses optString, while
 * malformed JSON makes the JSONObject constructor throw to the caller. A new model is built on
 * each call, so nothing carries over between responses.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.QuesTypeModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Logger;

import org.json.JSONObject;

public class QuestTypeParser implements JsonParser<QuesTypeModel> {

    private String TAG = "QuestTypeParser";
    /**
     * Keys of the link fields inside body.data, read only for the car and review datatypes.
     */
    public static final String WAP_URL = "wapurl";
    public static final String WEB_UEL = "weburl";

    public static final String SERIAL = "serial";
    public static final String CAR_ID = "csid";
    public static final String SERIES_NAME = "csname";
    public static final String COVER = "cover";
    public static final String COVERL = "cover1";
    public static final String ALL_SPELL = "allspell";
    public static final String ID = "id";
    public static final String STATUS_S = "status";
    public static final String TITLE = "title";
    public static final String SHOW_NAME = "showname";
    public static final String TYPE = "type";
    public static final String UPDATETIME = "updated";
    public static final String ASK = "ask";
    public static final String CREATE = "created";
    public static final String BODY = "body";
    public static final String PRICE = "price";
    public static final String CAR = "car";
    public static final String REVIEW = "review";
    public static final String STATUS = "status";
    public static final String USER_NANE = "username";
    public static final String MIN_PRICE = "minprice";
    public static final String MAX_PRICE = "maxprice";
    public static final String DATA = "data";
    public static final String IMPRESSION = "impression";

    public static final String ITEM = "items";
    /**
     * Key inside body whose value selects the branch: price, car, review or ask.
     */
    private static final String DATA_TYPE = "datatype";
    @Override
    public QuesTypeModel parseJsonToResult(String json) throws Exception {

        // A null response yields null rather than an empty model; an empty string still reaches
        // the JSONObject constructor and throws.
        if (json == null)
            return null;

        QuesTypeModel model = new QuesTypeModel();

        JSONObject jsonObj = new JSONObject(json);

        model.setmSerialId(jsonObj.optString(CAR_ID));
        JSONObject serial = jsonObj.optJSONObject(SERIAL);
        if (serial != null) {
            model.setmSeriesName(serial.optString(SERIES_NAME));
	    model.setmAllSpell(serial.optString(ALL_SPELL));
            model.setmCover(serial.optString(COVER));
            model.setmCoverParmar(serial.optString(COVERL));
        }
        model.setmStatus(jsonObj.optString(STATUS));
        // The body object carries the type; when it is absent none of the branches below run and
        // setmType is never called.
        JSONObject type = jsonObj.optJSONObject(BODY);
        if (type != null) {
            Logger.v(TAG, (TextUtils.equals(PRICE, type.optString(DATA_TYPE)))+type.optString(DATA_TYPE));
        }
        // The four datatype checks are separate ifs, but each compares against a different
        // constant, so at most one matches a given body. For price, the bounds are copied from
        // body.data as strings, e.g. {"minprice":"10","maxprice":"20"} stores min 10 and max 20.
        if(type!=null && TextUtils.equals(PRICE, type.optString(DATA_TYPE))){
        	model.setmType(PRICE);
      
            JSONObject dt = type.optJSONObject(DATA);
            if (dt != null) {
                model.setmMaxPrice(dt.optString(MAX_PRICE));
                model.setmMInPrice(dt.optString(MIN_PRICE));
            }
        }
         
        

      // Car and review both read the wap and web links from body.data; review also reads the
      // impression text.
      if( type!=null && TextUtils.equals(CAR, type.optString(DATA_TYPE))){
    	  model.setmType(CAR);
        JSONObject car = type.optJSONObject(DATA);

        if (car != null) {
            model.setmWapUrl(car.optString(WAP_URL));
            model.setmWebUrl(car.optString(WEB_UEL));
        }
      }
        
        
if( type!=null && TextUtils.equals(REVIEW, type.optString(DATA_TYPE))){
    	  model.setmType(REVIEW);
        JSONObject car = type.optJSONObject(DATA);

        if (car != null) {
            model.setmWapUrl(car.optString(WAP_URL));
            model.setmWebUrl(car.optString(WEB_UEL));
            model.setmImpress(car.optString(IMPRESSION));
        }
      }
        
        // The ask datatype only sets the type tag and reads no data fields.
        if( type!=null && TextUtils.equals(ASK, type.optString(DATA_TYPE))){
      	  model.setmType(ASK);
      
        }
        

        return model;
    }


}
