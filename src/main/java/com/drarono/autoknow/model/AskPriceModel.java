/*
 * Holds a dealer price request: the car, colour, city, a dealer or a list of dealers, and the
 * asker's name, sex, e-mail and phone, along with the reply's status and message. Every value is a
 * String, and there are no checks. carcolor, remark and useremail have getters but no setters
 * here, and id has a setter but no getter.
 */
package com.drarono.autoknow.model;

import java.util.List;

/**
 * A dealer price request and the status/message it is answered with.
 */
public class AskPriceModel {

	/**
	 * It has a setter only, so nothing in this class reads it back.
	 */
	private String id;
	private String status;
	private String message;
	private String carcolor;
	private String carid;
	private String cityid;
	private String dealerid;
	private String remark;
	private String sourceid;
	private String typeid;
	private String uname;
	private String useremail;
	private String usersex;
	private String usertel;
	/**
	 * Kept alongside the single dealerid. The list is stored as given, so changes the caller makes
	 * to it show here.
	 */
	private List<String> dealerids;

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCarcolor() {
		return carcolor;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDealerid() {
		return dealerid;
	}

	public void setDealerid(String dealerid) {
		this.dealerid = dealerid;
	}

	public String getRemark() {
		return remark;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUseremail() {
		return useremail;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUsertel() {
		return usertel;
	}

	public void setUsertel(String usertel) {
		this.usertel = usertel;
	}

	public List<String> getDealerids() {
		return dealerids;
	}

	public void setDealerids(List<String> dealerids) {
		this.dealerids = dealerids;
	}
}
