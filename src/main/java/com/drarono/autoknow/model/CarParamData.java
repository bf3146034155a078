/*
 * Describes one car parameter definition stored in carParameter3: a key, a title, units, the
 * owning car id and a name. Through Groupable the name also serves as the group, and the class
 * matches CarParamModel field for field.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Groupable;
import com.drarono.autoknow.annotation.Table;

@Table(CarParamData.TABLE_NAME)
public class CarParamData extends AutoKnowModel implements Groupable{

	/**
	 * The table name is the only difference from CarParamModel, which maps carParameter2.
	 */
	public final static String TABLE_NAME="carParameter3";
	public final static String KEY = "key";
	public final static String TITLE = "title";
	public final static String UNITS = "units";
	public final static String CARID = "carid";
	public final static String NAME = "name";	
	
	@Column(KEY)
	private String mKey;
	@Column(TITLE)
	private String mTitle;
	@Column(UNITS)
	private String mUnits;
	@Column(CARID)
	private String mCarid;
	@Column(NAME)
	private String mName;
	
	public String getKey() {
		return mKey;
	}
	public void setKey(String key) {
		this.mKey = key;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public String getUnits() {
		return mUnits;
	}
	public void setUnits(String units) {
		this.mUnits = units;
	}
	public void setCarid(String carid) {
        this.mCarid = carid;
    }
	public String getCarid() {
        return mCarid;
    }
	public void setName(String name) {
        this.mName = name;
    }
	public String getName() {
        return mName;
    }
	/**
	 * Groups by mName, so two parameters both named "Engine" fall into one group, and a null name
	 * gives a null group name.
	 */
	@Override
	public String getGroupName() {
		return mName;
	}
}
