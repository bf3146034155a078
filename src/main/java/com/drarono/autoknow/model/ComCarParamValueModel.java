/*
 * Maps a row of the "comp_carparam" table, pairing a car id with a key string. Both are bound to
 * their columns through the annotations and accessed with plain getters and setters.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(ComCarParamValueModel.TABLE_COM_CAR)
public class ComCarParamValueModel extends AutoKnowModel{

	public static final String TABLE_COM_CAR = "comp_carparam";
	public static final String CAR_COM_CARID = "carid";
	public static final String CAR_COM_KEY = "key";
	
	/**
	 * The column name "carid" is the same one CarSizeModel uses for its car link.
	 */
	@Column(CAR_COM_CARID)
	private String carid;
	@Column(CAR_COM_KEY)
	private String key;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getCarid() {
		return carid;
	}
	
	
	
}
