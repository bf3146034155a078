/*
 * Holds one body colour of a car as a row of the carColor table. The row links the colour to its
 * car and holds the colour's name, RGB text, id, image URL and local cache path.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(CarColorModel.TABLE_CARCOLOR)
public class CarColorModel extends AutoKnowModel {
	public final static String TABLE_CARCOLOR = "carColor";
	
	public final static String CARCOLOR_CARID = "carid";//车型表id
	public final static String CARCOLOR_NAME = "Name";//车身颜色名称
	public final static String CARCOLOR_RGB = "RGB";//车身颜色rgb值
	public final static String CARCOLOR_ID = "colorid";//颜色id
	public final static String CARCOLOR_URL = "Url";//图片路径地址
	public final static String CARCOLOR_FILEPATH = "filePath";//图片的本地缓存路径
	
	@Column(CARCOLOR_CARID)
	private String carid;
	/**
	 * Every column except carid starts as an empty string rather than null. Getters on a new
	 * instance therefore return "" for these and null for carid.
	 */
	@Column(CARCOLOR_NAME)
	private String Name = "";
	@Column(CARCOLOR_RGB)
	private String RGB = "";
	@Column(CARCOLOR_ID)
	private String colorid = "";
	@Column(CARCOLOR_URL)
	private String Url = "";
	@Column(CARCOLOR_FILEPATH)
	private String filePath = "";

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getName() {
		return Name;
	}

	/**
	 * The setter parameter differs from the capitalised field only in case, so the plain
	 * assignment reaches the field without a this qualifier.
	 */
	public void setName(String name) {
		Name = name;
	}

	public String getRGB() {
		return RGB;
	}

	public void setRGB(String rGB) {
		RGB = rGB;
	}

	public String getColorid() {
		return colorid;
	}

	public void setColorid(String colorid) {
		this.colorid = colorid;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Both overrides only read and write the inherited updateTime field.
	 */
	@Override
	public String getUpdateTime() {
		return updateTime;
	}

	@Override
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
