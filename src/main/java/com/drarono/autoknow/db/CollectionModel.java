/*
 * Row for one favourited car series in the collection table, keyed by seriousID and holding its
 * name, sale state and first image URL. questionCount alone carries @H_NotShoot. onUpgrade calls
 * DD.dropTable for the class and then onCreate.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_NotShoot;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

/**
 * <收藏实体类>
 */
@H_TABLE(name = "collection")
public class CollectionModel {
	public int _id;

	/** 车系ID **/
	@APK
	public String seriousID;

	/** 车系名称 **/
	public String carName;

	/** 在售/停售/即将销售 **/
	public String saleState;

	/** 首图 **/
	public String imageUrl;

	/**
	 * 问题数目
	 */
	@H_NotShoot
	public String questionCount;

	public CollectionModel() {
	}

	/**
	 * Leaves _id at 0 and questionCount null.
	 */
	public CollectionModel(String seriousID, String carName, String saleState, String imageUrl) {
		this.seriousID = seriousID;
		this.carName = carName;
		this.saleState = saleState;
		this.imageUrl = imageUrl;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getSeriousID() {
		return seriousID;
	}

	public void setSeriousID(String seriousID) {
		this.seriousID = seriousID;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getSaleState() {
		return saleState;
	}

	public void setSaleState(String saleState) {
		this.saleState = saleState;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(CollectionModel.class));
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DD.dropTable(CollectionModel.class);
		onCreate(db);
	}
}
