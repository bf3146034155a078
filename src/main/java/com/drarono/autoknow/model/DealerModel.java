/*
 * Holds one dealer's listing data and turns it into a storable row. The @Table and @Column
 * annotations tie the class to the "dealer" table and each annotated field to one of the string
 * keys declared below. getContentValues repeats that mapping by hand, putting each annotated field
 * under its key and adding a timestamp. Fields without @Column (lastprice, vci_FavourableItem,
 * carId) live only in memory and through Serializable, and getContentValues never writes them.
 * Changing a column therefore means changing the constant, the annotation that uses it and the put
 * in getContentValues together.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

import java.io.Serializable;

@Table(DealerModel.TABLE_NAME)
public class DealerModel extends AutoKnowModel implements Serializable {
	public static final String TABLE_NAME = "dealer";
	public static final String CITYID = "cityId";
	public static final String NAME = "name";
	public static final String BIZTYPE = "bizType";
	public static final String CARADVICEPRICE = "carAdvicePrice";
	public static final String HOTLINE = "hotline";
	public static final String VENDERID = "venderId";
	public static final String FAVOUR = "favour";
	public static final String LONGITUDE = "longitude";
	public static final String SMSPRICE = "smsprice";
	public static final String LATITUDE = "latitude";
	public static final String ADDRESS = "address";
	public static final String FULLNAME = "fullName";
	public static final String IMAGE = "image";
	public static final String TELEPHONE = "telephone";
	public static final String FAVTIME = "favTime";
	public static final String WEIGHING = "weighing";
	public static final String WEBSITE = "website";
	public static final String CARID = "carid";
	public static final String PROMOTIONSUPDATETIME = "promotionsUpdateTime";
	public static final String PRICES = "prices";
	public static final String PROMOTION = "promotion";
	public static final String TOTALPRICES = "totalprices";
	public static final String CALLCENTERNUMBER = "callCenterNumber";

	/**
	 * Field names often differ from their column keys, for example vendorName goes to "name",
	 * vendorSaleAddr to "address" and vendorTel to "telephone", so find a column by its constant
	 * rather than by the field name.
	 */
	@Column(DealerModel.CITYID)
	private String city_id;
	@Column(DealerModel.NAME)
	private String vendorName;
	@Column(DealerModel.BIZTYPE)
	private String VendorBizMode;
	// 经销商报价
	@Column(DealerModel.CARADVICEPRICE)
	private String carAdvicePrice;
	private String lastprice;
	@Column(DealerModel.HOTLINE)
	private String hotline;
	@Column(DealerModel.VENDERID)
	private String vendorID;
	@Column(DealerModel.FAVOUR)
	private String favour;
	@Column(DealerModel.LONGITUDE)
	private String longitude;
	@Column(DealerModel.SMSPRICE)
	private String smsprice;
	// 位置
	@Column(DealerModel.LATITUDE)
	private String latitude;

	@Column(DealerModel.ADDRESS)
	private String vendorSaleAddr;
	@Column(DealerModel.FULLNAME)
	private String vendorFullName;
	@Column(DealerModel.IMAGE)
	private String Image;
	@Column(DealerModel.TELEPHONE)
	private String vendorTel;
	@Column(DealerModel.FAVTIME)
	private String favTime;
	@Column(DealerModel.WEIGHING)
	private String weighing;
	@Column(DealerModel.WEBSITE)
	private String website;

	/**
	 * 优惠项
	 */
	private String vci_FavourableItem;
	/**
	 * newcarid is the value stored under the "carid" column; the separate carId field further down
	 * is not.
	 */
	@Column(DealerModel.CARID)
	private String newcarid;

	// 更新时间
	@Column(DealerModel.PROMOTIONSUPDATETIME)
	private String promotionsUpdateTime;
	@Column(DealerModel.PRICES)
	private String vcl_VendorPrice;

	@Column(DealerModel.PROMOTION)
	private String promotion;

	/**
	 * A primitive double, so an instance that was never given a price holds 0.0 rather than null;
	 * getContentValues writes it as text.
	 */
	@Column(DealerModel.TOTALPRICES)
	private double totlePrice;

	@Column(DealerModel.CALLCENTERNUMBER)
	private String CallCenterNumber;

	private String carId;

	/**
	 * Sets only vendorFullName, the value stored under "fullName"; every other String field stays
	 * null and totlePrice stays 0.0.
	 */
	public DealerModel(String name) {
		super();
		this.vendorFullName = name;
	}

	public String getCarAdvicePrice() {
		return carAdvicePrice;
	}

	public void setCarAdvicePrice(String carAdvicePrice) {
		this.carAdvicePrice = carAdvicePrice;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	/**
	 * Leaves every String field null and totlePrice at 0.0.
	 */
	public DealerModel() {
		super();

	}

	public String getVcl_VendorPrice() {
		return vcl_VendorPrice;
	}

	public void setVcl_VendorPrice(String vcl_VendorPrice) {
		this.vcl_VendorPrice = vcl_VendorPrice;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getVendorID() {
		return vendorID;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorFullName() {
		return vendorFullName;
	}

	public void setVendorFullName(String vendorFullName) {
		this.vendorFullName = vendorFullName;
	}

	public String getVendorTel() {
		return vendorTel;
	}

	public void setVendorTel(String vendorTel) {
		this.vendorTel = vendorTel;
	}

	public String getVendorSaleAddr() {
		return vendorSaleAddr;
	}

	public void setVendorSaleAddr(String vendorSaleAddr) {
		this.vendorSaleAddr = vendorSaleAddr;
	}

	public String getCallCenterNumber() {
		return CallCenterNumber;
	}

	public void setCallCenterNumber(String callCenterNumber) {
		CallCenterNumber = callCenterNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getVendorBizMode() {
		return VendorBizMode;
	}

	public void setVendorBizMode(String vendorBizMode) {
		VendorBizMode = vendorBizMode;
	}

	public String getVci_FavourableItem() {
		return vci_FavourableItem;
	}

	public void setVci_FavourableItem(String vci_FavourableItem) {
		this.vci_FavourableItem = vci_FavourableItem;
	}

	public String getNewcarid() {
		return newcarid;
	}

	public void setNewcarid(String newcarid) {
		this.newcarid = newcarid;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getWeighing() {
		return weighing;
	}

	public void setWeighing(String weighing) {
		this.weighing = weighing;
	}

	public String getSmsprice() {
		return smsprice;
	}

	public void setSmsprice(String smsprice) {
		this.smsprice = smsprice;
	}

	public double getTotlePrice() {
		return totlePrice;
	}

	public void setTotlePrice(double totlePrice) {
		this.totlePrice = totlePrice;
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

	public String getFavTime() {
		return favTime;
	}

	public void setFavTime(String favTime) {
		this.favTime = favTime;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getPromotionsUpdateTime() {
		return promotionsUpdateTime;
	}

	public void setPromotionsUpdateTime(String promotionsUpdateTime) {
		this.promotionsUpdateTime = promotionsUpdateTime;
	}

	public String getHotline() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public String getLastprice() {
		return lastprice;
	}

	public void setLastprice(String lastprice) {
		this.lastprice = lastprice;
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues wrapper = new ContentValues();
		wrapper.put(DealerModel.CITYID, city_id);
		wrapper.put(DealerModel.NAME, vendorName);
		wrapper.put(DealerModel.BIZTYPE, VendorBizMode);
		wrapper.put(DealerModel.CARADVICEPRICE, carAdvicePrice);
		wrapper.put(DealerModel.HOTLINE, hotline);
		wrapper.put(DealerModel.VENDERID, vendorID);
		wrapper.put(DealerModel.FAVOUR, favour);
		wrapper.put(DealerModel.LONGITUDE, longitude);
		wrapper.put(DealerModel.SMSPRICE, smsprice);
		wrapper.put(DealerModel.LATITUDE, latitude);
		wrapper.put(DealerModel.ADDRESS, vendorSaleAddr);
		wrapper.put(DealerModel.FULLNAME, vendorFullName);
		wrapper.put(DealerModel.IMAGE, Image);
		wrapper.put(DealerModel.TELEPHONE, vendorTel);
		wrapper.put(DealerModel.FAVTIME, favTime);
		wrapper.put(DealerModel.WEIGHING, weighing);
		wrapper.put(DealerModel.WEBSITE, website);
		wrapper.put(DealerModel.CARID, newcarid);
		wrapper.put(DealerModel.PROMOTIONSUPDATETIME, promotionsUpdateTime);
		wrapper.put(DealerModel.PRICES, vcl_VendorPrice);
		wrapper.put(DealerModel.PROMOTION, promotion);
		// Concatenating with "" turns the double into its string form, so 199800.0 is written as
		// "199800.0" and an unset price as "0.0".
		wrapper.put(DealerModel.TOTALPRICES, totlePrice + "");
		wrapper.put(DealerModel.CALLCENTERNUMBER, CallCenterNumber);
		// Adds an "updateTime" key that has no constant or field in this class, holding the
		// current time in milliseconds as a Long, so two calls give different rows even when no
		// field changed.
		wrapper.put("updateTime", System.currentTimeMillis());
		return wrapper;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

}
