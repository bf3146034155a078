/*
 * Holds a city's id and name as Strings. There are no checks, so an empty cityId is kept as given.
 */
package com.drarono.autoknow.model;

/**
 * A city of the dealer-price city lists; a row with an empty cityId is a group title.
 */
public class CityModel {

	private String cityId;
	private String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
