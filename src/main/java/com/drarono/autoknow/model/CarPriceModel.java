/*
 * Holds one car's price figures as Strings: the minPrice/maxPrice pair, the msMinPrice/msMaxPrice
 * pair, the reference and reference-sale prices, and a picture with its height and width. Only the
 * price fields have getters; carID, img, height and width have setters only.
 */
package com.drarono.autoknow.model;

/**
 * Price summary of one car at the dealers, with its picture and the picture size.
 */
public class CarPriceModel {

	private String carID;
	/**
	 * Kept apart from minPrice and maxPrice, and neither pair is derived from the other.
	 */
	private String msMinPrice;
	private String msMaxPrice;
	private String referSalePrice;
	private String minPrice;
	private String maxPrice;
	private String referPrice;
	private String img;
	/**
	 * Height and width are text, not numbers, and nothing here parses them.
	 */
	private String height;
	private String width;

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public String getMsMinPrice() {
		return msMinPrice;
	}

	public void setMsMinPrice(String msMinPrice) {
		this.msMinPrice = msMinPrice;
	}

	public String getMsMaxPrice() {
		return msMaxPrice;
	}

	public void setMsMaxPrice(String msMaxPrice) {
		this.msMaxPrice = msMaxPrice;
	}

	public String getReferSalePrice() {
		return referSalePrice;
	}

	public void setReferSalePrice(String referSalePrice) {
		this.referSalePrice = referSalePrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getReferPrice() {
		return referPrice;
	}

	public void setReferPrice(String referPrice) {
		this.referPrice = referPrice;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
