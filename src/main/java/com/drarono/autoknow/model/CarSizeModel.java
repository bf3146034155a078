/*
 * Describes one row of the "carSize" table: a car id plus eleven exterior measurements, each held
 * as text, with getters and setters for every field. The @Table and @Column annotations bind the
 * class and each field to the table and column names kept in the public constants, so code that
 * builds queries should use those constants rather than the field names. Conversion to
 * ContentValues is inherited from AutoKnowModel and passed through unchanged.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(CarSizeModel.TABLE_CARSIZE)
public class CarSizeModel extends AutoKnowModel{
	public static final String TABLE_CARSIZE = "carSize";

	/**
	 * Column that links a size row to a car. It is stored as text, like every other column in this
	 * class.
	 */
	public static final String CARSIZE_CARID = "carid";

	@Column(CARSIZE_CARID)
	private String carid;

	public static final String CARSIZE_OutSet_Length = "OutSet_Length";
	@Column(CARSIZE_OutSet_Length)
	private String OutSet_Length;

	public static final String CARSIZE_OutSet_Width = "OutSet_Width";
	@Column(CARSIZE_OutSet_Width)
	private String OutSet_Width;

	public static final String CARSIZE_OutSet_MinGapFromEarth = "OutSet_MinGapFromEarth";
	@Column(CARSIZE_OutSet_MinGapFromEarth)
	private String OutSet_MinGapFromEarth;

	public static final String CARSIZE_OutSet_Height = "OutSet_Height";
	@Column(CARSIZE_OutSet_Height)
	private String OutSet_Height;

	/**
	 * The column is named "OutSet_Wheel" while the field, getter and setter say WheelBase, so a
	 * query must use this constant and not a name built from the accessor.
	 */
	public static final String CARSIZE_OutSet_Wheel = "OutSet_Wheel";
	@Column(CARSIZE_OutSet_Wheel)
	private String OutSet_WheelBase;

	public static final String CARSIZE_OutSet_FrontTread = "OutSet_FrontTread";
	@Column(CARSIZE_OutSet_FrontTread)
	private String OutSet_FrontTread;

	public static final String CARSIZE_OutSet_BackTread = "OutSet_BackTread";
	@Column(CARSIZE_OutSet_BackTread)
	private String OutSet_BackTread;

	public static final String CARSIZE_OutSet_FhangLength = "OutSet_FhangLength";
	@Column(CARSIZE_OutSet_FhangLength)
	private String OutSet_FhangLength;

	public static final String CARSIZE_OutSet_BhangLength = "OutSet_BhangLength";
	@Column(CARSIZE_OutSet_BhangLength)
	private String OutSet_BhangLength;

	public static final String CARSIZE_OutSet_AwayCorner = "OutSet_AwayCorner";
	@Column(CARSIZE_OutSet_AwayCorner)
	private String OutSet_AwayCorner;

	public static final String CARSIZE_OutSet_NearCorner = "OutSet_NearCorner";
	@Column(CARSIZE_OutSet_NearCorner)
	private String OutSet_NearCorner;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	/**
	 * Runs the superclass no-argument constructor. All fields start null until a setter fills
	 * them.
	 */
	public CarSizeModel() {
		super();
	}

	public String getOutSet_Length() {
		return OutSet_Length;
	}

	public void setOutSet_Length(String outSet_Length) {
		OutSet_Length = outSet_Length;
	}

	public String getOutSet_Width() {
		return OutSet_Width;
	}

	public void setOutSet_Width(String outSet_Width) {
		OutSet_Width = outSet_Width;
	}

	public String getOutSet_MinGapFromEarth() {
		return OutSet_MinGapFromEarth;
	}

	public void setOutSet_MinGapFromEarth(String outSet_MinGapFromEarth) {
		OutSet_MinGapFromEarth = outSet_MinGapFromEarth;
	}

	public String getOutSet_Height() {
		return OutSet_Height;
	}

	public void setOutSet_Height(String outSet_Height) {
		OutSet_Height = outSet_Height;
	}

	public String getOutSet_WheelBase() {
		return OutSet_WheelBase;
	}

	/**
	 * The parameter name follows the column name, but the value goes into OutSet_WheelBase.
	 */
	public void setOutSet_WheelBase(String outSet_Wheel) {
		OutSet_WheelBase = outSet_Wheel;
	}

	public String getOutSet_FrontTread() {
		return OutSet_FrontTread;
	}

	public void setOutSet_FrontTread(String outSet_FrontTread) {
		OutSet_FrontTread = outSet_FrontTread;
	}

	public String getOutSet_BackTread() {
		return OutSet_BackTread;
	}

	public void setOutSet_BackTread(String outSet_BackTread) {
		OutSet_BackTread = outSet_BackTread;
	}

	public String getOutSet_FhangLength() {
		return OutSet_FhangLength;
	}

	public void setOutSet_FhangLength(String outSet_FhangLength) {
		OutSet_FhangLength = outSet_FhangLength;
	}

	public String getOutSet_BhangLength() {
		return OutSet_BhangLength;
	}

	public void setOutSet_BhangLength(String outSet_BhangLength) {
		OutSet_BhangLength = outSet_BhangLength;
	}

	public String getOutSet_AwayCorner() {
		return OutSet_AwayCorner;
	}

	public void setOutSet_AwayCorner(String outSet_AwayCorner) {
		OutSet_AwayCorner = outSet_AwayCorner;
	}

	public String getOutSet_NearCorner() {
		return OutSet_NearCorner;
	}

	public void setOutSet_NearCorner(String outSet_NearCorner) {
		OutSet_NearCorner = outSet_NearCorner;
	}

	/**
	 * Adds nothing to the inherited implementation: the values returned are exactly those the
	 * superclass builds from the annotated fields.
	 */
	@Override
	public ContentValues getContentValues() {
		return super.getContentValues();
	}

}
