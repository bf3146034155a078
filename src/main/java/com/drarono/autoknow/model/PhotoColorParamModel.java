/*
 * Carries year, color, position, count and car values as plain Strings, with a getter and setter
 * for each field except CarID and CarName. It extends AutoKnowModel but has no @Table or @Column
 * annotations, so nothing in this class ties its fields to a table.
 */
package com.drarono.autoknow.model;

public class PhotoColorParamModel extends AutoKnowModel {

    /**
     * Setters for the capitalized fields assign the field by name without this., which works only
     * because each parameter starts with a lower-case letter; setRGB, for example, takes rGB.
     */
    private String YearID;
    private String YearName;
    private String YearCount;
    private String DefaultCarId;
    private String ColorID;
    private String ColorName;
    private String RGB;
    private String PositionID;
    private String PositionName;
    /**
     * The count fields are Strings, so a value such as "12" has to be parsed before any
     * arithmetic.
     */
    private String waiguangCount;
    private String neishiCount;
    private String kongjianCount;
    private String ColorCount;

    /**
     * CarID and CarName have no accessors in this class.
     */
    private String CarID;
    private String CarName;

    public String getYearID() {
        return YearID;
    }

    public void setYearID(String yearID) {
        YearID = yearID;
    }

    public String getYearName() {
        return YearName;
    }

    public void setYearName(String yearName) {
        YearName = yearName;
    }

    public String getYearCount() {
        return YearCount;
    }

    public void setYearCount(String yearCount) {
        YearCount = yearCount;
    }

    public String getDefaultCarId() {
        return DefaultCarId;
    }

    public void setDefaultCarId(String defaultCarId) {
        DefaultCarId = defaultCarId;
    }

    public String getColorID() {
        return ColorID;
    }

    public void setColorID(String colorID) {
        ColorID = colorID;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getRGB() {
        return RGB;
    }

    public void setRGB(String rGB) {
        RGB = rGB;
    }

    public String getPositionID() {
        return PositionID;
    }

    public void setPositionID(String positionID) {
        PositionID = positionID;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public String getWaiguangCount() {
        return waiguangCount;
    }

    public void setWaiguangCount(String waiguangCount) {
        this.waiguangCount = waiguangCount;
    }

    public String getNeishiCount() {
        return neishiCount;
    }

    public void setNeishiCount(String neishiCount) {
        this.neishiCount = neishiCount;
    }

    public String getKongjianCount() {
        return kongjianCount;
    }

    public void setKongjianCount(String kongjianCount) {
        this.kongjianCount = kongjianCount;
    }

    public String getColorCount() {
        return ColorCount;
    }

    public void setColorCount(String colorCount) {
        ColorCount = colorCount;
    }

}
