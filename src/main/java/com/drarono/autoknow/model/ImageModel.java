/*
 * Holds one picture's id, name, urls, car id and position id and name, all as Strings. Only
 * imageid and the two urls can be read back here; the rest have setters only.
 */
package com.drarono.autoknow.model;

/**
 * One picture of a series or car; bigurl and smallurl are the large and small sizes of its url.
 */
public class ImageModel {

	private String imageid;
	private String name;
	private String bigurl;
	private String smallurl;
	private String carID;
	/**
	 * positionID and positionName are set separately, and nothing here keeps them consistent.
	 */
	private String positionID;
	private String positionName;

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBigurl() {
		return bigurl;
	}

	public void setBigurl(String bigurl) {
		this.bigurl = bigurl;
	}

	public String getSmallurl() {
		return smallurl;
	}

	public void setSmallurl(String smallurl) {
		this.smallurl = smallurl;
	}

	public void setCarID(String carID) {
		this.carID = carID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
}
