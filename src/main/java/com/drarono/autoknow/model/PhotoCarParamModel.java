/*
 * Holds, as strings, what a parser or caller sets for one car of one model year: the year and car
 * identifiers and names, a position, and three picture counts for that position. Only setters
 * appear here, so values go in one by one, and every field stays null until its setter runs.
 * Nothing is checked or converted, so the counts stay text.
 */
package com.drarono.autoknow.model;

/**
 * Picture counts of one car of a model year, by position (outside, inside, space).
 */
public class PhotoCarParamModel {

	/**
	 * Identifiers and counts are kept as text. A number is never parsed here, so a caller that
	 * needs arithmetic must convert the value itself and handle text that is not a number.
	 */
	private String yearID;
	private String yearName;
	private String serialCount;
	private String defaultCarId;
	private String carID;
	private String carName;
	private String carCount;
	private String positionID;
	private String positionName;
	private String waiguangCount;
	private String neishiCount;
	private String kongjianCount;

	public void setYearID(String yearID) {
		this.yearID = yearID;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public void setSerialCount(String serialCount) {
		this.serialCount = serialCount;
	}

	public void setDefaultCarId(String defaultCarId) {
		this.defaultCarId = defaultCarId;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setCarCount(String carCount) {
		this.carCount = carCount;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setWaiguangCount(String waiguangCount) {
		this.waiguangCount = waiguangCount;
	}

	public void setNeishiCount(String neishiCount) {
		this.neishiCount = neishiCount;
	}

	public void setKongjianCount(String kongjianCount) {
		this.kongjianCount = kongjianCount;
	}
}
