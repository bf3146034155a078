/*
 * Looks up a display value for each parameter header. It fetches the parameter JSON from the URL
 * given to setUrl and reads the first object of the first element's List array. The returned
 * strings line up by index with the mList headers, one string per header, with "-" for a blank key
 * or a missing field. setUrl must be called before parse2Object. A null response gives an empty
 * list, and any exception is printed while the strings collected so far are returned.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.WSError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarParamValueParser {
	private static final String TAG = "CarParameterParser";
	private String url;
	
	public void setUrl(String url) {
		this.url=url;
	}
	public ArrayList<String> parse2Object(ArrayList<CarParamModel> mList) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// 网络请求
			String jsonStr=NetworkHelper.doGet(url);
			if(jsonStr!=null){
				Logger.d(TAG, jsonStr); 
			}
			// 解析
			if(url!=null && jsonStr !=null){
			
			JSONArray jArry=new JSONArray(jsonStr);
			int length = jArry.length();
			
			Logger.d(TAG, "length = "+length);
			if (length > 0) {
				String value = "";
				// Only the first List entry is read. A missing List or an empty array throws and
				// ends in the catch with an empty list.
				JSONArray jArry2 = jArry.getJSONObject(0).getJSONArray("List");
				JSONObject jObj2 = jArry2.getJSONObject(0);

				Logger.v(TAG, "mList.size()="+mList.size());
				for (int i = 0; i < mList.size(); i++) {
					
					CarParamModel carParam =mList.get(i);
					String key = carParam.getKey();
					String unit = carParam.getUnits();
					if (key != null && !key.equals("")) {
						// 动力 key = UnderPan_ForwardGearNum,UnderPan_TransmissionType
						if (i == 4) {
							if (jObj2.has("UnderPan_ForwardGearNum") && jObj2.has("UnderPan_TransmissionType")) {
								value = jObj2.optString("UnderPan_ForwardGearNum")+unit+jObj2.optString("UnderPan_TransmissionType");
							} else if (jObj2.has("UnderPan_ForwardGearNum") && !jObj2.has("UnderPan_TransmissionType")) {
								value = jObj2.optString("UnderPan_ForwardGearNum")+ unit;
							} else if (!jObj2.has("UnderPan_ForwardGearNum") && jObj2.has("UnderPan_TransmissionType")) {
								value = jObj2.optString("UnderPan_TransmissionType");
							} else {
								value = "-";
							}
							Logger.d(TAG, "key = "+key+" value = "+value);
							list.add(value);
						} else{
							// Any other key reads its own field and appends the header's unit. A
							// key that is absent from the object gives "-".
							if (jObj2.has(key)) {
								value = jObj2.optString(key)+unit;
							} else {
								value = "-";
							}
							Logger.d(TAG, "key = "+key+" value = "+value);
							list.add(value);
						}
					}else {
						value="-";
						Logger.d(TAG, "value = "+value);
						list.add(value);
					}
				}
			}
		}
			
		} catch (WSError wsError) {
			wsError.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list!=null&&list.size()>0) {
			Logger.d(TAG, "list.size() = "+list.size());
		}
		return list;
	}
}
