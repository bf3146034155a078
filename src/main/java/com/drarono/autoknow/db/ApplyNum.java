/*
 * Entity for one application number row in the applynum table, holding the holder's name, the
 * number, a viewed flag, the city code and numberID. Identity rests on applyCode alone: equals and
 * hashCode both use it. So two objects with the same applyCode but different names count as one in
 * sets and maps. The static onCreate and onUpgrade are table hooks, and onUpgrade calls
 * DD.dropTable for the class before onCreate.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

import java.io.Serializable;

/**
 * <申办号码实体类>
 */
@H_TABLE(name = "applynum")
public class ApplyNum implements Serializable {

	public ApplyNum() {
	}

	/**
	 * Arguments map in order to applyName, applyCode, flag, applyCityCode and numberID.
	 */
	public ApplyNum(String applyname, String applycode, int flag, String applyCityCode, String numberID) {
		this.applyName = applyname;
		this.applyCode = applycode;
		this.flag = flag;
		this.applyCityCode = applyCityCode;
		this.numberID = numberID;
	}

	private static final long serialVersionUID = 2930353232714379540L;

	/** 申办号姓名 **/
	public String applyName;

	/** 申办号 (唯一) **/
	@APK
	public String applyCode;

	/** 申办号被浏览标志 0:未查看,1:已查看 **/
	public int flag;
	/**
	 * Values for flag.
	 */
	public static final int FLAG_NOT_SHOOTED = 0;
	public static final int FLAG_SHOOTED = 1;

	/** 申办号所在的城市code **/
	public String applyCityCode;

	public String numberID;

	public String getApplyName() {
		return applyName;
	}

	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getApplyCityCode() {
		return applyCityCode;
	}

	public void setApplyCityCode(String applyCityCode) {
		this.applyCityCode = applyCityCode;
	}

	public String getNumberID() {
		return numberID;
	}

	public void setNumberID(String numberID) {
		this.numberID = numberID;
	}

	@Override
	public String toString() {
		return "ApplyNum [applyName=" + applyName + ", applyCode=" + applyCode + ", flag=" + flag + ", applyCityCode="
				+ applyCityCode + ", numberID=" + numberID + "]";
	}

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(ApplyNum.class));
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DD.dropTable(ApplyNum.class);
		onCreate(db);
	}

	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if (o instanceof ApplyNum) {
			ApplyNum another = (ApplyNum) o;
			// Only applyCode is compared, so applyCode must be set on this object before equals is
			// called.
			isEquals = this.applyCode.equals(another.applyCode);
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Hashes the same field equals compares, which keeps the two consistent for hash-based
		// collections.
		return applyCode.hashCode();
	}

}
