/*
 * Reads photo-count entries grouped by year from a response passed through Decrypt.DESDecrypt.
 * Only the first element of the resulting array is read. Its "PhotoCarParamList" is walked year by
 * car and its "PhotoColorParamList" year by colour. Each inner entry becomes one flat model that
 * repeats its year fields, built by buildPhotoCarParam or buildPhotoColorParam, and the colour
 * models are returned. An empty decrypted string gives an empty list.
 */
package com.drarono.autoknow.net.parser;

import android.text.TextUtils;

import com.drarono.autoknow.model.PhotoCarParamModel;
import com.drarono.autoknow.model.PhotoColorParamModel;
import com.drarono.autoknow.net.http.JsonParser;
import com.drarono.autoknow.utils.Decrypt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoColorParser implements JsonParser<ArrayList<PhotoColorParamModel>> {

	@Override
	public ArrayList<PhotoColorParamModel> parseJsonToResult(String jsonString)
			throws Exception {
		String s = Decrypt.DESDecrypt(jsonString);
		ArrayList<PhotoCarParamModel> carParamList = new ArrayList<PhotoCarParamModel>();
		ArrayList<PhotoColorParamModel> colorParamList = new ArrayList<PhotoColorParamModel>();
		if (!TextUtils.isEmpty(s)) {
			JSONArray jArry = new JSONArray(s);
			if (jArry != null && jArry.length() > 0) {
				// Elements after index 0 are not read.
				JSONObject jObj = jArry.optJSONObject(0);
				JSONArray carParamArry = jObj.optJSONArray("PhotoCarParamList");
				for (int i = 0; i < carParamArry.length(); i++) {
					JSONObject serialObj = carParamArry.optJSONObject(i);
					JSONArray carArray = serialObj.optJSONArray("List");
					for (int j = 0; j < carArray.length(); j++) {
						JSONObject carObj = carArray.optJSONObject(j);
						PhotoCarParamModel photoCarParam = buildPhotoCarParam(
								serialObj, carObj);
						carParamList.add(photoCarParam);
					}
				}
				JSONArray photoCarColorArry = jObj.optJSONArray("PhotoColorParamList");
				for (int i = 0; i < photoCarColorArry.length(); i++) {
					JSONObject yearObj = photoCarColorArry.optJSONObject(i);
					JSONArray colorParamArray = yearObj.optJSONArray("List");
					// Each colour under a year yields one result, so two years with three colours
					// each return six entries in that order.
					for (int j = 0; j <colorParamArray.length(); j++) {
						JSONObject colorParamObj = colorParamArray.optJSONObject(j);
						PhotoColorParamModel colorParam = buildPhotoColorParam(
								yearObj, colorParamObj);
						colorParamList.add(colorParam);
					}
				}
			}
		}
		return colorParamList;
	}
	/**
	 * Combines a year-level object with one car-level object. Both carry a "Count" key, kept as
	 * the serial count and the car count respectively.
	 */
	private PhotoCarParamModel buildPhotoCarParam(JSONObject serialObj,JSONObject carParamObj) {
		PhotoCarParamModel photoCarParam = new PhotoCarParamModel();
		photoCarParam.setYearID(serialObj.optString("YearID"));
		photoCarParam.setYearName(serialObj.optString("YearName"));
		photoCarParam.setSerialCount(serialObj.optString("Count"));
		photoCarParam.setDefaultCarId(serialObj.optString("DefaultCarId"));
		photoCarParam.setCarID(carParamObj.optString("CarID"));
		photoCarParam.setCarName(carParamObj.optString("CarName"));
		photoCarParam.setCarCount(carParamObj.optString("Count"));
		JSONArray imageArray = carParamObj.optJSONArray("List");
		// Every image entry overwrites PositionID and PositionName, so the values from the last
		// entry remain. A per-position count is set only for IDs "6", "7" and "8"; other IDs
		// change nothing else.
		for (int k = 0; k < imageArray.length(); k++) {
			JSONObject imgObj = imageArray.optJSONObject(k);
			photoCarParam.setPositionID(imgObj.optString("PositionID"));
			photoCarParam.setPositionName(imgObj.optString("PositionName"));
			if ("6".equals(imgObj.optString("PositionID"))) {// 外观
				// A count missing from the entry defaults to "0" rather than an empty string.
				photoCarParam.setWaiguangCount(imgObj.optString("Count","0"));
			} else if ("7".equals(imgObj.optString("PositionID"))) {// 内饰
				photoCarParam.setNeishiCount(imgObj.optString("Count","0"));
			} else if ("8".equals(imgObj.optString("PositionID"))) {// 空间
				photoCarParam.setKongjianCount(imgObj.optString("Count","0"));
			}
		}
		return photoCarParam;
	}
	/**
	 * Follows the layout of buildPhotoCarParam, with the year's "Count" kept as the year count and
	 * the colour's as the colour count, plus the colour's RGB value.
	 */
	private PhotoColorParamModel buildPhotoColorParam(JSONObject yearObj,JSONObject carColorObj) {
		PhotoColorParamModel photoColorParam = new PhotoColorParamModel();
		photoColorParam.setYearID(yearObj.optString("YearID"));
		photoColorParam.setYearName(yearObj.optString("YearName"));
		photoColorParam.setYearCount(yearObj.optString("Count"));
		photoColorParam.setDefaultCarId(yearObj.optString("DefaultCarId"));
		photoColorParam.setColorID(carColorObj.optString("ColorID"));
		photoColorParam.setColorName(carColorObj.optString("ColorName"));
		photoColorParam.setRGB(carColorObj.optString("RGB"));
		photoColorParam.setColorCount(carColorObj.optString("Count"));
		JSONArray imageArray = carColorObj.optJSONArray("List");
		// As in the car builder, the last image entry fixes the position fields, and only IDs "6",
		// "7" and "8" set counts, defaulting to "0".
		for (int k = 0; k < imageArray.length(); k++) {
			JSONObject imgObj = imageArray.optJSONObject(k);
			photoColorParam.setPositionID(imgObj.optString("PositionID"));
			photoColorParam.setPositionName(imgObj.optString("PositionName"));
			if ("6".equals(imgObj.optString("PositionID"))) {// 外观
				photoColorParam.setWaiguangCount(imgObj.optString("Count","0"));
			} else if ("7".equals(imgObj.optString("PositionID"))) {// 内饰
				photoColorParam.setNeishiCount(imgObj.optString("Count","0"));
			} else if ("8".equals(imgObj.optString("PositionID"))) {// 空间
				photoColorParam.setKongjianCount(imgObj.optString("Count","0"));
			}
		}
		return photoColorParam;
	}
}
