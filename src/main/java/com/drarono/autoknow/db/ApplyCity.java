package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

import java.io.Serializable;

/**
 * <申办城市的申办号信息>
 */
@H_TABLE(name = "applycity")
public class ApplyCity implements Serializable {
	/**
	 * Keep this fixed so instances serialized earlier still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 4485323275269455447L;

	public int NumberID;

	/** 城市编码 **/
	@APK
	public String CityID;

	/** 申办总数 **/
	public int Total;

	/** 预约成功数 **/
	public int HitCount;

	/** 预约成功率 (百分比) **/
	public float HitRate;

	/** 申办号码更新时间 **/
	public String Uptime;

	/** 城市名称 **/
	public String CityName;

	/** 申办号码长度 **/
	public int NumberIdLength;

	public int getNumberID() {
		return NumberID;
	}

	public void setNumberID(int numberID) {
		this.NumberID = numberID;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		this.CityID = cityID;
	}

	/**
	 * @return the total
	 */
	public int getTotal() {
		return Total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(int total) {
		Total = total;
	}

	/**
	 * @return the hitCount
	 */
	public int getHitCount() {
		return HitCount;
	}

	/**
	 * @param hitCount
	 *            the hitCount to set
	 */
	public void setHitCount(int hitCount) {
		HitCount = hitCount;
	}

	/**
	 * @return the hitRate
	 */
	public float getHitRate() {
		return HitRate;
	}

	/**
	 * @param hitRate
	 *            the hitRate to set
	 */
	public void setHitRate(float hitRate) {
		this.HitRate = hitRate;
	}

	/**
	 * @return the numberIDUptime
	 */
	public String getUptime() {
		return Uptime;
	}

	/**
	 * @param numberIDUptime
	 *            the numberIDUptime to set
	 */
	public void setUptime(String numberIDUptime) {
		this.Uptime = numberIDUptime;
	}

	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return CityName;
	}

	/**
	 * @param cityName
	 *            the cityName to set
	 */
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getNumberIdLength() {
		return NumberIdLength;
	}

	public void setNumberIdLength(int numberIdLength) {
		NumberIdLength = numberIdLength;
	}

	@Override
	public String toString() {
		// Lists every field, including NumberIdLength, for logging.
		return "ApplyCity [NumberID=" + NumberID + ", CityID=" + CityID
				+ ", Total=" + Total + ", HitCount=" + HitCount + ", HitRate="
				+ HitRate + ", Uptime=" + Uptime + ", CityName=" + CityName + ", NumberIdLength="
						+ NumberIdLength+"]";
	}

	/**
	 * Runs the SQL that DD.getCreatTableSQL returns for this class, so field changes here change
	 * the created table.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(DD.getCreatTableSQL(ApplyCity.class));
	}

	/**
	 * oldVersion and newVersion are ignored and every upgrade takes the same path. No rows are
	 * carried over by this method.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		DD.dropTable(ApplyCity.class);
		onCreate(db);
	}
}
