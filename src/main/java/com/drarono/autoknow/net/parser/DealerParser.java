/*
 * Turns a dealer-list response into DealerModel objects: parseJsonToResult reads the "List" array
 * and passes each element to build. build copies the string fields, then adds fees to the vendor
 * price through getTotal to set an estimated total. A null response gives an empty list, while a
 * missing "List" key makes getJSONArray throw to the caller.
 */
package com.drarono.autoknow.net.parser;

import android.text.format.Time;

import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.http.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealerParser implements JsonParser<ArrayList<DealerModel>>{

	@Override
	public ArrayList<DealerModel> parseJsonToResult(String jsonString)
			throws Exception {
		ArrayList<DealerModel> list = new ArrayList<DealerModel>();
		if(jsonString != null){
			JSONObject jObject = new JSONObject(jsonString);
			if(jObject != null){
				JSONArray array = jObject.getJSONArray("List");
				if(array != null){
					for(int i = 0;i < array.length();i++){
						DealerModel dealer=build(array.getJSONObject(i));
						if(dealer !=null){
							list.add(dealer);
						}
					}
				}
			}
		}
		return list;
	}
	/**
	 * Every field is read with optString, so a missing key becomes an empty string rather than an
	 * exception. build therefore never returns null, and each array element yields one dealer.
	 */
	public DealerModel build(JSONObject obj){
		DealerModel dealer=new DealerModel();
		dealer.setVendorFullName(obj.optString("DealerFullName"));
		dealer.setVendorName(obj.optString("DealerName"));
		dealer.setCity_id(obj.optString("CityID"));
		dealer.setVendorBizMode(obj.optString("DealerBizModeName"));
		dealer.setVendorID(obj.optString("DealerID"));
		dealer.setVendorSaleAddr(obj.optString("DealerSaleAddr"));
		dealer.setVendorTel(obj.optString("DealerTel"));
		dealer.setNewcarid(obj.optString("CarID"));
		dealer.setVcl_VendorPrice(obj.optString("CarVendorPrice"));
		dealer.setVci_FavourableItem(obj.optString("FavourableItem"));
		dealer.setImage(obj.optString("DealerShopPic"));
		dealer.setWeighing(obj.optString("Weighing"));
		dealer.setSmsprice(obj.optString("SmsPrice"));
		dealer.setLongitude(obj.optString("BaiduMapLng"));
		dealer.setLatitude(obj.optString("BaiduMapLat"));
		dealer.setWebsite(obj.optString("MobileSiteUrl"));
		dealer.setPromotion(obj.optString("IsPromotion"));
		dealer.setCarAdvicePrice(obj.optString("CarAdvicePrice"));
		try {
			// Reads the price back through the getter, so this step must come after
			// setVcl_VendorPrice.
			dealer.setTotlePrice(getTotal(Double.valueOf(dealer.getVcl_VendorPrice())));
		} catch (NumberFormatException e) {
			// A missing or non-numeric vendor price leaves the total unset.
		}
		return dealer;
		
	}
	/* Estimates the total price: sale price plus insurance, taxes and other fees.
	 * Prices below 10000 are taken as given in units of 10000 and returned in that unit. */
	private double getTotal(double salePrice){
		boolean hasUnit = false;
		if (salePrice < 10000) {
			hasUnit = true;
			salePrice = salePrice * 10000;
		}
		double otherPrice = 1450;
		// Worked example for an input of 15: it becomes 150000 and insurance is (1350 + 342) *
		// 1.15, about 1945.8. The fixed fees bring the sum to about 4790.85, and the 0.0042 and
		// 0.0012 shares add 630 and 180. The band below 400000 adds 400, and 150000 * 0.1 / 1.17
		// adds about 12820.5.
		double insurance = (salePrice * 0.009f + 342) * 1.15f;
		otherPrice = otherPrice + insurance + 1250.05f + 145;
		double taxprice = salePrice * 0.0042f;
		otherPrice += taxprice;
		otherPrice+=salePrice*0.0012f;
		if (salePrice < 400000) {
			otherPrice += 400;
		} else if (salePrice < 800000) {
			otherPrice += 585;
		} else {
			otherPrice += 850;
		}
		otherPrice += salePrice*0.1/1.17;
		Time time = new Time("GMT+8");
		time.setToNow();
		int month = time.month;
		if (month == 12) {
			month = 0;
		}
		// Time.month counts from 0, so month 0 adds 520. That gives about 169341 in the example
		// above, which is returned as about 16.93 because the input was in units of 10000.
		otherPrice += (13 - month) * 40;

		if (hasUnit) {
			return (salePrice + otherPrice) / 10000;
		}
		return salePrice + otherPrice;
	}

}
