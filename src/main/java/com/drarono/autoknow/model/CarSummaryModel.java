/*
 * Holds one car's summary row from the "brandType" table: name, year, prices, engine and gearbox
 * details, image, sale state, series, and comparison flags, all held as text. An instance is built
 * either empty and filled through setters, or from a database Cursor positioned on a row. In that
 * case each field is read by column name, and the request code chooses which column supplies the
 * series name. getDescString builds a one-line label from the year, displacement and name fields.
 * It may write a default back into the displacement field as it does so.
 */
package com.drarono.autoknow.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(CarSummaryModel.TABLE_NAME)
public class CarSummaryModel extends AutoKnowModel{
	
	/**
	 * Used when fields are set one by one. Only the forward-gear and transmission fields start as
	 * "" here; the rest are null.
	 */
	public CarSummaryModel() {}
	/**
	 * The cursor must already sit on a row. Every column named below must be in its projection,
	 * because getColumnIndex gives -1 for a missing name. Values come back as strings, even for
	 * columns typed integer.
	 */
	public CarSummaryModel(Cursor cursor, int resquestCode) {
		// Lets AutoKnowModel read its own state from the same row before this class reads its
		// fields.
		super(cursor);
		this.mCarID =cursor.getString(cursor.getColumnIndex(CARID));
		this.mCarName =cursor.getString(cursor.getColumnIndex(CARNAME));
		this.mCarTypeYear =cursor.getString(cursor.getColumnIndex(CAR_YEARTYPE));
		this.mAveragePrice =cursor.getString(cursor.getColumnIndex(AVERAGEPRICE));
		this.mCarReferPrice =cursor.getString(cursor.getColumnIndex(CARREFERPRICE));
		this.mEngine_MaxPower =cursor.getString(cursor.getColumnIndex(ENGIN_MAXPOWER));
		this.mUnderPan_ForwardGearNum =cursor.getString(cursor.getColumnIndex(UNDERPAN_FORWARDGERNUM));
		this.mEngine_ExhaustForFloat =cursor.getString(cursor.getColumnIndex(ENGINE_EXHAUSFORFLOAT));
		this.mUnderPan_TransmissionType =cursor.getString(cursor.getColumnIndex(UNDERPAN_TRANSMISSIONTYPE));
		this.mCarImage =cursor.getString(cursor.getColumnIndex(CARIMG));
		this.mMinPrice =cursor.getString(cursor.getColumnIndex(MINPRICE));
		this.mMaxPrice =cursor.getString(cursor.getColumnIndex(MAXPRICE));
		this.mCompare_sel =cursor.getString(cursor.getColumnIndex(CARCOMPARE_SEL));
		this.mCarSaleState =cursor.getString(cursor.getColumnIndex(CAR_SALESTATE));
		this.mSerierId =cursor.getString(cursor.getColumnIndex(SERIESID));
		
		// Request code 1 takes the series name from a column named "AliasName", as in a joined
		// query. Any other code reads the Series_Name column. For example, code 0 or 2 both use
		// Series_Name.
		if(resquestCode == 1){
			this.mSeriesName =cursor.getString(cursor.getColumnIndex("AliasName"));
		}else{
			this.mSeriesName =cursor.getString(cursor.getColumnIndex(SERIESNAME));
		}
		
		this.mCarcompare =cursor.getString(cursor.getColumnIndex(CARCOMPARE));
		// Reads the same column as the earlier assignment, so the field keeps that cursor value.
		this.mCompare_sel =cursor.getString(cursor.getColumnIndex(CARCOMPARE_SEL));
		this.mCarcompare_addtime =cursor.getString(cursor.getColumnIndex(CARCOMPARE_ADDTIME));
	}
	
	/**
	 * Declared as an integer column, but held here as a String. Cursor rows supply it through
	 * getString.
	 */
	@Column(type = "integer",value = CARID)
	private String mCarID;
	
	@Column(type = "integer",value = SERIESID)
	private String mSerierId;
	
	public String getmSeriesName() {
		return mSeriesName;
	}

	public void setmSeriesName(String mSeriesName) {
		this.mSeriesName = mSeriesName;
	}

	public String getmSerierId() {
		return mSerierId;
	}

	public void setmSerierId(String mSerierId) {
		this.mSerierId = mSerierId;
	}

	@Column(value = SERIESNAME)
	private String mSeriesName;
	
	@Column(value = CARNAME)
	private String mCarName;
	
	@Column(value = CAR_YEARTYPE)
	private String mCarTypeYear;
	
	@Column(value = AVERAGEPRICE)
	private String mAveragePrice;
	
	@Column(value = CARREFERPRICE)
	private String mCarReferPrice;
	
	@Column(value = ENGIN_MAXPOWER)
	private String mEngine_MaxPower;
	
	@Column(value = UNDERPAN_FORWARDGERNUM)
	private String mUnderPan_ForwardGearNum = "";
	
	@Column(value = ENGINE_EXHAUSFORFLOAT)
	private String mEngine_ExhaustForFloat;
	
	@Column(value = UNDERPAN_TRANSMISSIONTYPE)
	private String mUnderPan_TransmissionType = "";
	
	@Column(value = CARIMG)
	private String mCarImage;
	
	@Column(value = MINPRICE)
	private String mMinPrice;
	
	@Column(value = MAXPRICE)
	private String mMaxPrice;
	
	@Column(value = CARCOMPARE_SEL)
	private String mCompare_sel;
	
	@Column(value = CARCOMPARE)
	private String mCarcompare;
	
	@Column(value = CARCOMPARE_ADDTIME)
	private String mCarcompare_addtime;

	@Column(value = CAR_SALESTATE)
	private String mCarSaleState;

	public String getmCarID() {
		return mCarID;
	}

	public void setmCarID(String mCarID) {
		this.mCarID = mCarID;
	}

	public String getmCarName() {
		return mCarName;
	}

	public void setmCarName(String mCarName) {
		this.mCarName = mCarName;
	}

	public String getmCarTypeYear() {
		return mCarTypeYear;
	}

	public void setmCarTypeYear(String mCarTypeYear) {
		this.mCarTypeYear = mCarTypeYear;
	}

	public String getmAveragePrice() {
		return mAveragePrice;
	}

	public void setmAveragePrice(String mAveragePrice) {
		this.mAveragePrice = mAveragePrice;
	}

	public String getmCarReferPrice() {
		return mCarReferPrice;
	}

	public void setmCarReferPrice(String mCarReferPrice) {
		this.mCarReferPrice = mCarReferPrice;
	}

	public String getmEngine_MaxPower() {
		return mEngine_MaxPower;
	}

	public void setmEngine_MaxPower(String mEngine_MaxPower) {
		this.mEngine_MaxPower = mEngine_MaxPower;
	}

	public String getmUnderPan_ForwardGearNum() {
		return mUnderPan_ForwardGearNum;
	}

	public void setmUnderPan_ForwardGearNum(String mUnderPan_ForwardGearNum) {
		this.mUnderPan_ForwardGearNum = mUnderPan_ForwardGearNum;
	}

	public String getmEngine_ExhaustForFloat() {
		return mEngine_ExhaustForFloat;
	}

	public void setmEngine_ExhaustForFloat(String mEngine_ExhaustForFloat) {
		this.mEngine_ExhaustForFloat = mEngine_ExhaustForFloat;
	}

	public String getmUnderPan_TransmissionType() {
		return mUnderPan_TransmissionType;
	}

	public void setmUnderPan_TransmissionType(String mUnderPan_TransmissionType) {
		this.mUnderPan_TransmissionType = mUnderPan_TransmissionType;
	}

	public String getmCarImage() {
		return mCarImage;
	}

	public void setmCarImage(String mCarImage) {
		this.mCarImage = mCarImage;
	}

	public String getmMinPrice() {
		return mMinPrice;
	}

	public void setmMinPrice(String mMinPrice) {
		this.mMinPrice = mMinPrice;
	}

	public String getmMaxPrice() {
		return mMaxPrice;
	}

	public void setmMaxPrice(String mMaxPrice) {
		this.mMaxPrice = mMaxPrice;
	}

	public String getmCompare_sel() {
		return mCompare_sel;
	}

	public void setmCompare_sel(String mCompare_sel) {
		this.mCompare_sel = mCompare_sel;
	}

	public String getmCarcompare() {
		return mCarcompare;
	}

	public void setmCarcompare(String mCarcompare) {
		this.mCarcompare = mCarcompare;
	}

	public String getmCarcompare_addtime() {
		return mCarcompare_addtime;
	}

	public void setmCarcompare_addtime(String mCarcompare_addtime) {
		this.mCarcompare_addtime = mCarcompare_addtime;
	}

	public String getmCarSaleState() {
		return mCarSaleState;
	}

	public void setmCarSaleState(String mCarSaleState) {
		this.mCarSaleState = mCarSaleState;
	}

	public static final String TABLE_NAME = "brandType";
	public static final String CARID = "Car_ID";
	public static final String SERIESID = "seriesId";
	public static final String SERIESNAME = "Series_Name";
	public static final String CARNAME = "Car_Name";
	public static final String CAR_YEARTYPE = "CarYearType";
	public static final String AVERAGEPRICE = "AveragePrice";
	public static final String CARREFERPRICE = "CarReferPrice";
	public static final String ENGIN_MAXPOWER = "Engine_MaxPower";
	public static final String UNDERPAN_FORWARDGERNUM = "UnderPanForwardGearNum";
	public static final String ENGINE_EXHAUSFORFLOAT = "Engine_ExhaustForFloat";
	public static final String UNDERPAN_TRANSMISSIONTYPE = "UnderPanTransmissionType";
	public static final String CARIMG = "CarImg";
	public static final String MINPRICE = "MinPrice";
	public static final String MAXPRICE = "MaxPrice";
	public static final String CARCOMPARE = "carcompare";
	public static final String CARCOMPARE_SEL = "carcompare_sel";
	public static final String CARCOMPARE_ADDTIME = "carcompare_addtime";
	public static final String CAR_SALESTATE = "CarSaleState";


	
	/**
	 * Prints all eighteen fields declared in this class, but no superclass state.
	 */
	@Override
 public String toString() {
  return "CarSummaryModel [mCarID=" + mCarID + ", mCarName=" + mCarName
    + ", mCarTypeYear=" + mCarTypeYear + ", mAveragePrice="
    + mAveragePrice + ", mCarReferPrice=" + mCarReferPrice
    + ", mEngine_MaxPower=" + mEngine_MaxPower
    + ", mUnderPan_ForwardGearNum=" + mUnderPan_ForwardGearNum
    + ", mEngine_ExhaustForFloat=" + mEngine_ExhaustForFloat
    + ", mUnderPan_TransmissionType=" + mUnderPan_TransmissionType
    + ", mCarImage=" + mCarImage + ", mMinPrice=" + mMinPrice
    + ", mMaxPrice=" + mMaxPrice + ", mCarcompare=" + mCarcompare
    + ", mCompare_sel=" + mCompare_sel + ", mCarcompare_addtime="
    + mCarcompare_addtime + ", mCarSaleState=" + mCarSaleState
    + ", mSerierId=" + mSerierId + ", mSeriesName=" + mSeriesName
    + "]";
 }
	
	/**
	 * Builds "<year>款 <displacement>T <name>". For example, year "2015", displacement "1.6" and
	 * name "X" give "2015款 1.6T X". An empty or null year prints as "0". A null name is appended
	 * as "null".
	 */
	public String getDescString() {
		// This check changes the object: an empty displacement is stored back as "0.0", so later
		// getters return "0.0" too.
		if(TextUtils.isEmpty(mEngine_ExhaustForFloat)) {
			mEngine_ExhaustForFloat = "0.0";
		}
		StringBuilder descBuilder = new StringBuilder();
		descBuilder.append(TextUtils.isEmpty(mCarTypeYear) ? "0" : mCarTypeYear).append("款 ")
				   .append(mEngine_ExhaustForFloat).append("T ").append(mCarName);
		
		return descBuilder.toString();
		
	}
	
}
