/*
 * Maps one row of the Serial table to a Java object and can also be serialized to pass it around.
 * Each field is tagged with its column constant for the annotation-driven persistence code. The
 * Cursor constructor fills the object by looking up each column by name on the cursor's current
 * row. The other constructors and the setters fill it by hand. The column constants are public so
 * that queries and the Cursor constructor use the same names.
 */
package com.drarono.autoknow.model;

import android.database.Cursor;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

import java.io.Serializable;

@Table(SerialModel.TABLE_NAME)
public class SerialModel extends AutoKnowModel implements Serializable{
	/**
	 * The fixed serialVersionUID keeps streams written earlier readable after the class changes;
	 * altering it makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = 3858356997806958925L;
	public static final String TABLE_NAME = "Serial";
	public static final String SERIALID = "SerialID";
	public static final String COVERPHOTO = "CoverPhoto";
	public static final String FULLSPELLING = "FullSpelling";
	public static final String BRANDNAME = "BrandName";
	public static final String ALIASNAME = "AliasName";
	public static final String PICTURE = "Picture";
	public static final String UQEST_COUNT = "QuestionCount";
	
	public static final String MASTER_ID = "masterId";
	public static final String STATE = "state";
	
	@Column(SerialModel.MASTER_ID)
	private String masterID;
	@Column(SerialModel.SERIALID)
	private String serialID;
	@Column(SerialModel.COVERPHOTO)
	private String coverPhoto;
	@Column(SerialModel.FULLSPELLING)
	private String fullSpelling;
	@Column(SerialModel.BRANDNAME)
	private String brandName;
	@Column(SerialModel.ALIASNAME)
	private String aliasName;
	@Column(SerialModel.UQEST_COUNT)
	private String questCount;
	
	/**
	 * Sets only brandName and picture; every other field stays null.
	 */
	public SerialModel(String brandName, String picture, String pv) {
		super();
		this.brandName = brandName;
		this.picture = picture;
	}

  
	/**
	 * Fills six fields from the arguments, leaving fullSpelling, questCount and state null.
	 */
	public SerialModel(String serialID,String aliasName,String brandName,String coverPhoto,String picture,String masterid) {
		super();
		this.serialID = serialID;
		this.aliasName = aliasName;
		this.brandName = brandName;
		this.coverPhoto = coverPhoto;
		this.picture = picture;
		this.masterID = masterid;
	}



	public String getQuestCount() {
		return questCount;
	}
	
	public void setQuestCount(String questCount) {
		this.questCount = questCount;
	}



	@Column(SerialModel.PICTURE)
	private String picture;
	@Column(SerialModel.STATE)
	private String state;

	/**
	 * Leaves every field null for callers that fill the model through setters.
	 */
	public SerialModel() {
        super();
    }

	/**
	 * Reads the cursor's current row, so the cursor must already be moved onto a row.
	 * getColumnIndex returns -1 for a name that is absent, so each named column must be in the
	 * cursor's projection.
	 */
	public SerialModel(Cursor cursor) {
		super(cursor);
		this.aliasName = cursor.getString(cursor.getColumnIndex(ALIASNAME));
		this.brandName = cursor.getString(cursor.getColumnIndex(BRANDNAME));
		this.coverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
		this.fullSpelling = cursor.getString(cursor.getColumnIndex(FULLSPELLING));
		// The question count is kept as a string, as stored in the QuestionCount column.
		this.questCount = cursor.getString(cursor.getColumnIndex(UQEST_COUNT));
		this.picture = cursor.getString(cursor.getColumnIndex(PICTURE));
		this.serialID = cursor.getString(cursor.getColumnIndex(SERIALID));
		this.state = cursor.getString(cursor.getColumnIndex(STATE));
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}
	
	public void setCoverPhoto(String coverPhoto) {
		this.coverPhoto = coverPhoto;
	}

	public String getFullSpelling() {
		return fullSpelling;
	}
	
	public void setFullSpelling(String fullSpelling) {
		this.fullSpelling = fullSpelling;
	}
	
	public String getPicture() {
		return picture;
	}
	
	public void setPicture(String picture) {
		this.picture = picture;
	}
	
	public String getSerialID() {
		return serialID;
	}
	
	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}
	

	public String getMasterID() {
		return masterID;
	}

	public void setMasterID(String masterID) {
		this.masterID = masterID;
	}
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
