/*
 * Pairs a parameter key with a car id as a row of the car_detail table. The key column name is the
 * same one CarParamModel and CarParamData use for their key column.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(CarParamValueModel.TABLE_CARDETAIL)
public class CarParamValueModel extends AutoKnowModel {

	public final static String TABLE_CARDETAIL = "car_detail";
	public final static String CARDETAIL_CARID = "carid";
	public final static String CARDETAIL_KEY = "key";
	
	@Column(CARDETAIL_KEY)
	private String key;
	@Column(CARDETAIL_CARID)
	private String carid;
	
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
