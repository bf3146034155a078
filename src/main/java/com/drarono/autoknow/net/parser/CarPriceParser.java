/*
 * Reads one car's price summary into a CarPriceModel, using only the first element of the JSON
 * array. A separate build method maps a dealer JSON object onto a DealerModel. Both copy every
 * field as a string with optString, so missing keys become empty strings.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.model.CarPriceModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.http.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarPriceParser implements JsonParser<CarPriceModel>{

	@Override
	public CarPriceModel parseJsonToResult(String jsonString) throws Exception {
		CarPriceModel carPrice=null;
		// A null input returns null. An empty array makes getJSONObject(0) throw, and the
		// exception leaves this method.
		if(jsonString !=null){
			JSONArray jArray=new JSONArray(jsonString);
			if (jArray != null) {
				JSONObject jObject = jArray.getJSONObject(0);
				if (jObject != null) {
					carPrice = new CarPriceModel();
					carPrice.setCarID(jObject.optString("CarID"));
					carPrice.setMsMinPrice(jObject.optString("MsMinPrice"));
					carPrice.setMsMaxPrice(jObject.optString("MsMaxPrice"));
					carPrice.setReferSalePrice(jObject.optString("ReferSalePrice"));
					carPrice.setMinPrice(jObject.optString("MinPrice"));
					carPrice.setMaxPrice(jObject.optString("MaxPrice"));
					carPrice.setReferPrice(jObject.optString("ReferPrice"));
					carPrice.setImg(jObject.optString("Img"));
					carPrice.setHeight(jObject.optString("Height"));
					carPrice.setWidth(jObject.optString("Width"));
				}
			}
		}
		return carPrice;
	}		
	
	/**
	 * Reads the dealer keys exactly as spelled, with their mixed prefixes and case. obj must not
	 * be null, because optString is called on it directly.
	 */
	public DealerModel build(JSONObject obj){
		DealerModel dealer=new DealerModel();
		dealer.setVendorFullName(obj.optString("vbi_FullName"));
		dealer.setVendorName(obj.optString("vbi_name"));
		dealer.setCity_id(obj.optString("city_id"));
		dealer.setVendorBizMode(obj.optString("bizmode"));
		dealer.setVendorID(obj.optString("vendor_id"));
		dealer.setVendorSaleAddr(obj.optString("vci_SaleAddr"));
		dealer.setVendorTel(obj.optString("vci_SaleTel"));
		dealer.setNewcarid(obj.optString("newcarid"));
		dealer.setVcl_VendorPrice(obj.optString("vcl_VendorPrice"));
		dealer.setVci_FavourableItem(obj.optString("vci_FavourableItem"));
		dealer.setImage(obj.optString("DealerShopPic"));
		dealer.setWeighing(obj.optString("Weighing"));
		dealer.setSmsprice(obj.optString("smsprice"));
		return dealer;
	}
	
}
