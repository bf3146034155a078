/*
 * Combines stored parameter headers with one car's parameter JSON to produce the parameters that
 * have a value. parseJsonToResult reads the first object of the first element's List array. It
 * first passes that object to parse2Color and parse2Size, which hand the car's colours and
 * exterior dimensions to the DAO singletons under mCarId. Only then does it fill in values for the
 * headers given to the constructor. The header objects are changed in place, and the same
 * instances are returned, so the caller's list sees the new values.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.dao.CarColorDao;
import com.drarono.autoknow.dao.CarSizeDao;
import com.drarono.autoknow.model.CarColorModel;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSizeModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarParamsParser implements JsonParser<ArrayList<CarParamModel> > {
    private ArrayList<CarParamModel> headers;
    private String mCarId;
    public  CarParamsParser (ArrayList<CarParamModel > headers,String carId){
          this.headers=headers;
        this.mCarId=carId;
    }
    @Override
    public  ArrayList<CarParamModel > parseJsonToResult(String jsonString) throws Exception {
        ArrayList<CarParamModel > headersnew=new ArrayList<CarParamModel >();
        // There is no input check here. An empty string, or a missing or empty List array, throws
        // out of parseJsonToResult.
        JSONArray jArry=new JSONArray(jsonString);
        int length = jArry.length();
        if (length > 0) {
            JSONArray jArry2 = jArry.getJSONObject(0).getJSONArray("List");
            JSONObject jObj2 = jArry2.getJSONObject(0);
            // Colours and sizes are handed over before the header loop, so they are stored even if
            // no header ends up with a value.
            parse2Color(jObj2);
            parse2Size(jObj2);
            for(int i=0;i<headers.size();i++){
               CarParamModel carParamModel=headers.get(i);
               String key=carParamModel.getKey();
                String units=carParamModel.getUnits();
                // A null unit becomes empty, so the joins below never add the text "null".
                if(units==null){
                    units="";
                }
                if(!TextUtils.isEmpty(key)){
                    String value;
                    // The combined key joins the gear count, the units and the transmission type.
                    // It is kept even when both fields are missing, because optString gives empty
                    // strings. For example, "6", "U" and "AT" give "6UAT".
                    if("UnderPan_ForwardGearNum,UnderPan_TransmissionType".equals(key)){
                        value = jObj2.optString("UnderPan_ForwardGearNum") + units + jObj2.optString("UnderPan_TransmissionType");
                    }else{
                        value = jObj2.optString(key);
                        // Any other header is dropped when its field is missing or empty, so the
                        // result can be shorter than headers.
                        if (!TextUtils.isEmpty(value)) {
                            value=value+units;
                        }else{
                           continue;
                        }
                    }
                    // The display value, with its unit appended, is written into the header's own
                    // units field and replaces the unit.
                    carParamModel.setUnits(value);
                    headersnew.add(carParamModel);

                }
            }
        }
        return headersnew;
    }
    public void parse2Color(JSONObject object){
        ArrayList<CarColorModel> list=new ArrayList<CarColorModel>();
        JSONArray color=object.optJSONArray("CarColorList");
        if(color!=null && color.length()>0){
            for(int i=0;i<color.length();i++){
                JSONObject colorObj=color.optJSONObject(i);
                CarColorModel carColor=buildcolor(colorObj);
                if(carColor!=null){
                    list.add(carColor);
                }
            }
        }
        // The DAO is called even with an empty list, for example when CarColorList is missing.
        CarColorDao.getInstance().insertAndDelete(list,mCarId);
    }
    public  void parse2Size (JSONObject jObj2){
        CarSizeModel carSize =new CarSizeModel();
        if(jObj2!=null){
            carSize.setOutSet_Length(jObj2.optString("OutSet_Length"));
            carSize.setOutSet_Width(jObj2.optString("OutSet_Width"));
            carSize.setOutSet_Height(jObj2.optString("OutSet_Height"));
            carSize.setOutSet_WheelBase(jObj2.optString("OutSet_WheelBase"));
            carSize.setOutSet_FrontTread(jObj2.optString("OutSet_FrontTread"));
            carSize.setOutSet_BackTread(jObj2.optString("OutSet_BackTread"));
            carSize.setOutSet_FhangLength(jObj2.optString("OutSet_FhangLength"));
            carSize.setOutSet_BhangLength(jObj2.optString("OutSet_BhangLength"));
            carSize.setOutSet_NearCorner(jObj2.optString("OutSet_NearCorner"));
            carSize.setOutSet_AwayCorner(jObj2.optString("OutSet_AwayCorner"));
            carSize.setOutSet_MinGapFromEarth(jObj2.optString("OutSet_MinGapFromEarth"));
        }
        // The model is handed over even when jObj2 is null, and in that case it holds only its
        // defaults.
        CarSizeDao.getInstance().insertOrUpdate(carSize,mCarId);
    }
    private CarColorModel buildcolor(JSONObject obj){
        CarColorModel carColor=new CarColorModel();
        carColor.setName(obj.optString("Name"));
        carColor.setRGB(obj.optString("RGB"));
        carColor.setColorid(obj.optString("ID"));
        carColor.setUrl(obj.optString("Url"));
        return carColor;
    }
}
