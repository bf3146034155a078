/*
 * Holds one car-series record as public fields with plain getters and setters, and supplies the
 * static hooks that create and upgrade its table. onCreate passes this class to
 * DD.getCreatTableSQL and hands the returned text to execSQL, so the statement follows the class's
 * own shape and changes whenever a field is added, removed or renamed. onUpgrade calls DD with the
 * class and then calls onCreate, ignoring both version numbers, so every upgrade takes the same
 * path. toString joins every field into one bracketed line.
 */
package com.drarono.autoknow.db;

import android.database.sqlite.SQLiteDatabase;

import com.hans.mydb.annotation.APK;
import com.hans.mydb.annotation.H_TABLE;
import com.hans.mydb.in.DD;

/**
 * The annotation names the table "serious", not after the class, so any hand-written query against
 * this data must use that name.
 */
@H_TABLE(name = "serious")
public class SeriesModel {
	@APK
	public String SerialID;
	public String AccelTime;
	public String AliasName;
	/**
	 * BrakingDistance and SerialFuel are floats that start at 0.0f, so an unset value and a real
	 * zero look the same.
	 */
	public float BrakingDistance;
	public String BrandName;
	public String Country;
	public String CoverPhoto;
	/**
	 * Prices, fuel figures and displacement are kept as Strings, so any arithmetic on them needs
	 * the reader to parse them first, and null means the value was never set.
	 */
	public String DealerPrice;
	public String Displacement;
	/**
	 * ForumID and the int counts below start at 0 when never set, so 0 cannot be told apart from a
	 * missing value.
	 */
	public int ForumID;
	public String FullSpelling;
	public String GuestFuel;
	public String Initial;
	/**
	 * The five image counts are stored apart from PicturesCount, and nothing in this class keeps
	 * them in step with it or sums them.
	 */
	public int GfImgNum;
	public int KjImgNum;
	public int NsImgNum;
	public int TjImgNum;
	public int WgImgNum;
	public int PicturesCount;
	/**
	 * The three Koubei counts are independent fields; no total or ratio is computed here.
	 */
	public int KoubeiBadCount;
	public int KoubeiFairCount;
	public int KoubeiGoodCount;
	public String Level;
	public String OfficialFuel;
	public int PV;
	public String Picture;
	public String PriceRange;
	public String ReferPrice;
	public String SaleState;
	public float SerialFuel;
	public String ShowName;
	public String SummaryFuel;
	public String Transmission;
	
	public String getAccelTime() {
		return AccelTime;
	}
	public void setAccelTime(String accelTime) {
		this.AccelTime = accelTime;
	}
	public String getAliasName() {
		return AliasName;
	}
	public void setAliasName(String aliasName) {
		this.AliasName = aliasName;
	}
	public float getBrakingDistance() {
		return BrakingDistance;
	}
	public void setBrakingDistance(float brakingDistance) {
		this.BrakingDistance = brakingDistance;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		this.BrandName = brandName;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		this.Country = country;
	}
	public String getCoverPhoto() {
		return CoverPhoto;
	}
	public void setCoverPhoto(String coverPhoto) {
		this.CoverPhoto = coverPhoto;
	}
	public String getDealerPrice() {
		return DealerPrice;
	}
	public void setDealerPrice(String dealerPrice) {
		this.DealerPrice = dealerPrice;
	}
	public String getDisplacement() {
		return Displacement;
	}
	public void setDisplacement(String displacement) {
		this.Displacement = displacement;
	}
	public int getForumID() {
		return ForumID;
	}
	public void setForumID(int forumID) {
		this.ForumID = forumID;
	}
	public String getFullSpelling() {
		return FullSpelling;
	}
	public void setFullSpelling(String fullSpelling) {
		this.FullSpelling = fullSpelling;
	}
	public String getGuestFuel() {
		return GuestFuel;
	}
	public void setGuestFuel(String guestFuel) {
		this.GuestFuel = guestFuel;
	}
	public String getInitial() {
		return Initial;
	}
	public void setInitial(String initial) {
		this.Initial = initial;
	}
	public int getPicturesCount() {
		return PicturesCount;
	}
	public void setPicturesCount(int picturesCount) {
		this.PicturesCount = picturesCount;
	}
	public int getGfImgNum() {
		return GfImgNum;
	}
	public void setGfImgNum(int gfImgNum) {
		this.GfImgNum = gfImgNum;
	}
	public int getKjImgNum() {
		return KjImgNum;
	}
	public void setKjImgNum(int kjImgNum) {
		this.KjImgNum = kjImgNum;
	}
	public int getNsImgNum() {
		return NsImgNum;
	}
	public void setNsImgNum(int nsImgNum) {
		this.NsImgNum = nsImgNum;
	}
	public int getTjImgNum() {
		return TjImgNum;
	}
	public void setTjImgNum(int tjImgNum) {
		this.TjImgNum = tjImgNum;
	}
	public int getWgImgNum() {
		return WgImgNum;
	}
	public void setWgImgNum(int wgImgNum) {
		this.WgImgNum = wgImgNum;
	}
	public int getKoubeiBadCount() {
		return KoubeiBadCount;
	}
	public void setKoubeiBadCount(int koubeiBadCount) {
		this.KoubeiBadCount = koubeiBadCount;
	}
	public int getKoubeiFairCount() {
		return KoubeiFairCount;
	}
	public void setKoubeiFairCount(int koubeiFairCount) {
		this.KoubeiFairCount = koubeiFairCount;
	}
	public int getKoubeiGoodCount() {
		return KoubeiGoodCount;
	}
	public void setKoubeiGoodCount(int koubeiGoodCount) {
		this.KoubeiGoodCount = koubeiGoodCount;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		this.Level = level;
	}
	public String getOfficialFuel() {
		return OfficialFuel;
	}
	public void setOfficialFuel(String officialFuel) {
		this.OfficialFuel = officialFuel;
	}
	public int getPV() {
		return PV;
	}
	public void setPV(int pV) {
		this.PV = pV;
	}
	public String getPicture() {
		return Picture;
	}
	public void setPicture(String picture) {
		this.Picture = picture;
	}
	public String getPriceRange() {
		return PriceRange;
	}
	public void setPriceRange(String priceRange) {
		this.PriceRange = priceRange;
	}
	public String getReferPrice() {
		return ReferPrice;
	}
	public void setReferPrice(String referPrice) {
		this.ReferPrice = referPrice;
	}
	public String getSaleState() {
		return SaleState;
	}
	public void setSaleState(String saleState) {
		this.SaleState = saleState;
	}
	public float getSerialFuel() {
		return SerialFuel;
	}
	public void setSerialFuel(float serialFuel) {
		this.SerialFuel = serialFuel;
	}
	public String getSerialID() {
		return SerialID;
	}
	public void setSerialID(String serialID) {
		this.SerialID = serialID;
	}
	public String getShowName() {
		return ShowName;
	}
	public void setShowName(String showName) {
		this.ShowName = showName;
	}
	public String getSummaryFuel() {
		return SummaryFuel;
	}
	public void setSummaryFuel(String summaryFuel) {
		this.SummaryFuel = summaryFuel;
	}
	public String getTransmission() {
		return Transmission;
	}
	public void setTransmission(String transmission) {
		this.Transmission = transmission;
	}
	@Override
	public String toString() {
		// Output order follows this concatenation, not declaration order, which is why SerialID
		// comes near the end. For a fresh object, String fields print as "null" and numbers as 0
		// or 0.0, for example "BrakingDistance=0.0, BrandName=null".
		return "SeriesModel [AccelTime=" + AccelTime + ", AliasName="
				+ AliasName + ", BrakingDistance=" + BrakingDistance
				+ ", BrandName=" + BrandName + ", Country=" + Country
				+ ", CoverPhoto=" + CoverPhoto + ", DealerPrice=" + DealerPrice
				+ ", Displacement=" + Displacement + ", ForumID=" + ForumID
				+ ", FullSpelling=" + FullSpelling + ", GuestFuel=" + GuestFuel
				+ ", Initial=" + Initial + ", PicturesCount=" + PicturesCount
				+ ", GfImgNum=" + GfImgNum + ", KjImgNum=" + KjImgNum
				+ ", NsImgNum=" + NsImgNum + ", TjImgNum=" + TjImgNum
				+ ", WgImgNum=" + WgImgNum + ", KoubeiBadCount="
				+ KoubeiBadCount + ", KoubeiFairCount=" + KoubeiFairCount
				+ ", KoubeiGoodCount=" + KoubeiGoodCount + ", Level=" + Level
				+ ", OfficialFuel=" + OfficialFuel + ", PV=" + PV + ", Picture="
				+ Picture + ", PriceRange=" + PriceRange + ", ReferPrice="
				+ ReferPrice + ", SaleState=" + SaleState + ", SerialFuel="
				+ SerialFuel + ", SerialID=" + SerialID + ", ShowName="
				+ ShowName + ", SummaryFuel=" + SummaryFuel + ", Transmission="
				+ Transmission + "]";
	}
	
	/**
	 * The SQL text goes straight from DD.getCreatTableSQL to execSQL with nothing catching here,
	 * so an SQLException from bad text reaches the caller.
	 */
	public static  void onCreate(SQLiteDatabase db){
		db.execSQL(DD.getCreatTableSQL(SeriesModel.class));
	}
	/**
	 * oldVersion and newVersion are never read, so an upgrade from any version to any other runs
	 * the same two calls: first the DD call with this class, then onCreate with db. Nothing here
	 * copies existing rows across.
	 */
	public static  void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion){
		DD.dropTable(SeriesModel.class);
		onCreate(db);
	}
	
}
