/*
 * Stores a car series' type data as a raw JSON string in the car_types table, keyed by seriousID.
 * getCarTypes parses that string into a CarTypes object with Gson on demand. After the first
 * successful parse, the result is cached in types and reused on later calls, even if jsonString is
 * changed afterwards.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;
import com.drarono.autoknow.model.CarTypes;

@H_TABLE(name = "car_types")
public class CarTypesModel {
	/** 车系ID **/
	@APK
	public String seriousID;

	public String jsonString;
	
	private CarTypes types;
	
	private Gson gson = new Gson();

	public CarTypesModel() {
	}

	public CarTypesModel(String seriousID, String jsonString) {
		this.seriousID = seriousID;
		this.jsonString = jsonString;
	}

	public String getSeriousID() {
		return seriousID;
	}

	public void setSeriousID(String seriousID) {
		this.seriousID = seriousID;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	@Override
	public String toString() {
		return "CarTypesModel [seriousID=" + seriousID + ", jsonString=" + jsonString + "]";
	}

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(CarTypesModel.class));
	}

	/**
	 * Empty, so a version change leaves this table and its rows as they are.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public CarTypes getCarTypes() {
		// Null or empty JSON returns null and leaves the cache untouched.
		if (TextUtils.isEmpty(jsonString)) {
			return null;
		}
		if (types == null) {
			types = gson.fromJson(jsonString, CarTypes.class);
		}
		return types;
	}

}
