/*
 * Parses a city list nested under CityValueSet.CityItem into CityModel objects, and
 * parseJsonToResult just delegates to the static parseJsonToData. CityItem may be either an array
 * or a single object. A failure to read either shape returns null instead of throwing.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityParser implements JsonParser<ArrayList<CityModel>>{
	private final static String CITYID = "CityId";
	private final static String CITYNAME = "CityName";
	
	public static ArrayList<CityModel> parseJsonToData(String str) {
			ArrayList<CityModel> list = null;
			try {
				list = new ArrayList<CityModel>();
				JSONObject jObj = new JSONObject(str);
				
				if (jObj != null) {
					try{
						JSONArray jArr = jObj.getJSONObject("CityValueSet").getJSONArray("CityItem");
						if (jArr.length() > 0) {
							for (int i = 0; i < jArr.length(); i++) {
								
								CityModel city;
								city = createCity(jArr.getJSONObject(i));
								
								// Array items whose CityId is "0" are skipped. The single-object
								// branch below adds its city without that check.
								if (city != null && !city.getCityId().equals("0")) {
									list.add(city);
								}
								
							}
						}
					}catch(Exception e){
						// When CityItem is a single object, getJSONArray throws and this branch
						// reads CityItem as one object. If it is neither shape, this call throws
						// to the outer catch and the method returns null.
						JSONObject jO = jObj.getJSONObject("CityValueSet").getJSONObject("CityItem");
						CityModel city = createCity(jO);
						list.add(city);
					}
				}
			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}
			
			return list;
		}
		
		public static CityModel createCity(JSONObject obj){
			CityModel city = new CityModel();
			city.setCityId(obj.optString(CITYID));
			city.setCityName(obj.optString(CITYNAME));						
			
			// Four city names, matched exactly, get a fixed ID that replaces the one from the
			// feed.
			if("北京".equals(city.getCityName())){
				city.setCityId("201");
			}
			else if("上海".equals(city.getCityName())){
				city.setCityId("2401");
			}
			else if ("天津".equals(city.getCityName())){
				city.setCityId("2601");
			}
			else if ("重庆".equals(city.getCityName())){
				city.setCityId("3101");
			}
			return city;
		}
	@Override
	public ArrayList<CityModel> parseJsonToResult(String str) throws Exception {
		return CityParser.parseJsonToData(str);
	}
}
