/*
 * Maps one row of the all_brand table to an object and back. Rows come in through the Cursor
 * constructor, which lets the superclass read first and then reads the five named columns. They go
 * out through getContentValues, which writes the same five columns plus an updateTime stamp. The
 * string constants supply the column names for the @Column annotations, the cursor reads and the
 * ContentValues keys, so changing one constant changes all three uses. Through Groupable,
 * instances are grouped by their Initial value.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Groupable;
import com.drarono.autoknow.annotation.Table;

@Table(AllMasterModel.TABLE_NAME)
public class AllMasterModel extends AutoKnowModel implements Groupable {

    public final static String TABLE_NAME = "all_brand";

    public final static String NAME = "Name";
    public final static String INITIAL = "Initial";
    public final static String COVERPHOTO = "CoverPhoto";
    public final static String MASTERID = "MasterID";
    public final static String PV = "PV";

    @Column(NAME)
    private String name;
    @Column(INITIAL)
    private String initial;
    @Column(COVERPHOTO)
    private String coverPhoto;
    @Column(MASTERID)
    private String masterId;
    /**
     * PV is declared as an integer column but held as a String. Both the cursor read and the
     * ContentValues write go through String, so callers must parse it before comparing it as a
     * number.
     */
    @Column(value = PV, type = "integer")
    private String pv;

    /**
     * Leaves every field null, for filling through setters before calling getContentValues.
     */
    public AllMasterModel() {
    }

    /**
     * Needs a cursor positioned on a row whose query selected all five columns. getColumnIndex
     * returns -1 for a column the query did not select, and reading that index gives no column
     * value.
     */
    public AllMasterModel(Cursor cursor) {
        super(cursor);
        this.name = cursor.getString(cursor.getColumnIndex(NAME));
        this.initial = cursor.getString(cursor.getColumnIndex(INITIAL));
        this.coverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
        this.masterId = cursor.getString(cursor.getColumnIndex(MASTERID));
        this.pv = cursor.getString(cursor.getColumnIndex(PV));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(NAME, name);
        cv.put(INITIAL, initial);
        cv.put(COVERPHOTO, coverPhoto);
        cv.put(MASTERID, masterId);
        cv.put(PV, pv);
        cv.put("updateTime", System.currentTimeMillis());
        return cv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    @Override
    public String getGroupName() {
        return initial;
    }
}
