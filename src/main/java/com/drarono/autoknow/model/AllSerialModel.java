/*
 * Maps one row of the All_Serial table to a Serializable object and back, with every column held
 * as a String. Rows come in through the Cursor constructor, which lets the superclass read first
 * and then reads all twenty-three named columns. They go out through getContentValues, which
 * writes the same twenty-three columns plus an updateTime stamp. The string constants supply the
 * column names for the @Column annotations, the cursor reads and the ContentValues keys. A
 * three-argument constructor fills only brand name, picture and pv.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

import java.io.Serializable;

@Table(AllSerialModel.TABLE_NAME)
public class AllSerialModel extends AutoKnowModel implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier still deserialize after
     * compatible edits to the class; changing the number makes those earlier instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3858356997806958925L;
    /**
     * TAG is an instance field that is not transient, so it is written as part of every serialized
     * instance.
     */
    private String TAG = "AllSerial";

    public final static String TABLE_NAME = "All_Serial";

    public final static String ALIASNAME = "AliasName";
    public final static String BRANDNAME = "BrandName";
    public final static String COVERPHOTO = "CoverPhoto";
    public final static String DEALERPRICE = "DealerPrice";
    public final static String DISPLACEMENT = "Displacement";
    public final static String FULLSPELLING = "FullSpelling";
    public final static String GFIMGNUM = "GfImgNum";
    public final static String INITIAL = "Initial";
    public final static String KJIMGNUM = "KjImgNum";
    public final static String LEVEL = "Level";
    /**
     * Column names here mix cases, as in "masterID", "pv" and "hotflag". SQLite matches column
     * names without regard to case, but any Java string comparison against them must use the exact
     * spelling.
     */
    public final static String MASTERID = "masterID";
    public final static String NSIMGNUM = "NsImgNum";
    public final static String PICTURE = "Picture";
    public final static String PV = "pv";
    public final static String SALESTATE = "SaleState";
    public final static String SERIALID = "SerialID";
    public final static String TJIMGNUM = "TjImgNum";
    public final static String WGIMGNUM = "WgImgNum";
    public final static String HOTFLAG = "hotflag";
    public final static String HOTORDER = "hotorder";
    /**
     * The constant and its column name are spelled froum, while the field and its accessors use
     * forumId; all of them refer to this one column.
     */
    public final static String FROUMID = "froumid";
    /**
     * SEARCH maps to the searchtime column, not to a column named search.
     */
    public final static String SEARCH = "searchtime";
    public final static String OFFICIALFUEL = "officialfuel";

    @Column(value = ALIASNAME)
    private String aliasName;
    @Column(BRANDNAME)
    private String brandName;
    @Column(COVERPHOTO)
    private String coverPhoto;
    @Column(DISPLACEMENT)
    private String displacement;
    @Column(FULLSPELLING)
    private String fullSpelling;
    @Column(GFIMGNUM)
    private String gfImgNum;
    @Column(INITIAL)
    private String initial;
    @Column(KJIMGNUM)
    private String kjImgNum;
    @Column(LEVEL)
    private String level;
    @Column(NSIMGNUM)
    private String nsImgNum;
    @Column(PICTURE)
    private String picture;
    @Column(SALESTATE)
    private String saleState;
    @Column(SERIALID)
    private String serialID;
    @Column(TJIMGNUM)
    private String tjImgNum;
    @Column(WGIMGNUM)
    private String wgImgNum;
    @Column(MASTERID)
    private String masterID;
    @Column(DEALERPRICE)
    private String dealerPrice;
    @Column(HOTFLAG)
    private String hotflag;
    /**
     * hotorder and pv are declared as integer columns but held as Strings. Sorting or comparing
     * them numerically in Java needs parsing first, because "10" sorts before "9" as text.
     */
    @Column(value = HOTORDER, type = "integer")
    private String hotorder;
    @Column(value = PV, type = "integer")
    private String pv;
    @Column(FROUMID)
    private String forumId;
    @Column(SEARCH)
    private String searchtime;
    /**
     * The m prefix on this field carries into the accessor names getmOfficialFuel and
     * setmOfficialFuel.
     */
    @Column(OFFICIALFUEL)
    private String mOfficialFuel;

    /**
     * Leaves every field null, to be filled through setters before writing.
     */
    public AllSerialModel() {
    }

    /**
     * Needs a cursor positioned on a row whose projection includes all twenty-three columns.
     * getColumnIndex yields -1 for any column absent from the query, so use a projection that has
     * every column.
     */
    public AllSerialModel(Cursor cursor) {
        super(cursor);
        this.aliasName = cursor.getString(cursor.getColumnIndex(ALIASNAME));
        this.brandName = cursor.getString(cursor.getColumnIndex(BRANDNAME));
        this.coverPhoto = cursor.getString(cursor.getColumnIndex(COVERPHOTO));
        this.dealerPrice = cursor.getString(cursor.getColumnIndex(DEALERPRICE));
        this.displacement = cursor.getString(cursor.getColumnIndex(DISPLACEMENT));
        this.fullSpelling = cursor.getString(cursor.getColumnIndex(FULLSPELLING));
        this.gfImgNum = cursor.getString(cursor.getColumnIndex(GFIMGNUM));
        this.initial = cursor.getString(cursor.getColumnIndex(INITIAL));
        this.kjImgNum = cursor.getString(cursor.getColumnIndex(KJIMGNUM));
        this.level = cursor.getString(cursor.getColumnIndex(LEVEL));
        this.masterID = cursor.getString(cursor.getColumnIndex(MASTERID));
        this.nsImgNum = cursor.getString(cursor.getColumnIndex(NSIMGNUM));
        this.picture = cursor.getString(cursor.getColumnIndex(PICTURE));
        this.pv = cursor.getString(cursor.getColumnIndex(PV));
        this.saleState = cursor.getString(cursor.getColumnIndex(SALESTATE));
        this.serialID = cursor.getString(cursor.getColumnIndex(SERIALID));
        this.tjImgNum = cursor.getString(cursor.getColumnIndex(TJIMGNUM));
        this.wgImgNum = cursor.getString(cursor.getColumnIndex(WGIMGNUM));
        this.hotflag = cursor.getString(cursor.getColumnIndex(HOTFLAG));
        this.hotorder = cursor.getString(cursor.getColumnIndex(HOTORDER));
        this.forumId = cursor.getString(cursor.getColumnIndex(FROUMID));
        this.searchtime = cursor.getString(cursor.getColumnIndex(SEARCH));
        this.mOfficialFuel = cursor.getString(cursor.getColumnIndex(OFFICIALFUEL));
    }

    /**
     * Sets only brandName, picture and pv, and every other field stays null. getContentValues on
     * such an instance therefore writes null for the other twenty columns.
     */
    public AllSerialModel(String brandName, String picture, String pv) {
        this.brandName = brandName;
        this.picture = picture;
        this.pv = pv;
    }

    public String getmOfficialFuel() {
        return mOfficialFuel;
    }

    public void setmOfficialFuel(String mOfficialFuel) {
        this.mOfficialFuel = mOfficialFuel;
    }

    public String getSearchtime() {
        return searchtime;
    }

    public void setSearchtime(String searchtime) {
        this.searchtime = searchtime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(ALIASNAME, aliasName);
        cv.put(BRANDNAME, brandName);
        cv.put(COVERPHOTO, coverPhoto);
        cv.put(DEALERPRICE, dealerPrice);
        cv.put(DISPLACEMENT, displacement);
        cv.put(FULLSPELLING, fullSpelling);
        cv.put(GFIMGNUM, gfImgNum);
        cv.put(INITIAL, initial);
        cv.put(KJIMGNUM, kjImgNum);
        cv.put(LEVEL, level);
        cv.put(MASTERID, masterID);
        cv.put(NSIMGNUM, nsImgNum);
        cv.put(PICTURE, picture);
        cv.put(PV, pv);
        cv.put(SALESTATE, saleState);
        cv.put(SERIALID, serialID);
        cv.put(TJIMGNUM, tjImgNum);
        cv.put(WGIMGNUM, wgImgNum);
        cv.put(HOTFLAG,hotflag);
        cv.put(HOTORDER,hotorder);
        cv.put(FROUMID, forumId);
        cv.put(SEARCH, searchtime);
        cv.put(OFFICIALFUEL,mOfficialFuel);
        // updateTime is not among this class's constants, and unlike every other entry it is
        // stored as a long rather than a String.
        cv.put("updateTime", System.currentTimeMillis());
        return cv;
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

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    /**
     * Reads the value stored under the FROUMID column name.
     */
    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getFullSpelling() {
        return fullSpelling;
    }

    public void setFullSpelling(String fullSpelling) {
        this.fullSpelling = fullSpelling;
    }

    public String getGfImgNum() {
        return gfImgNum;
    }

    public void setGfImgNum(String gfImgNum) {
        this.gfImgNum = gfImgNum;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getKjImgNum() {
        return kjImgNum;
    }

    public void setKjImgNum(String kjImgNum) {
        this.kjImgNum = kjImgNum;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNsImgNum() {
        return nsImgNum;
    }

    public void setNsImgNum(String nsImgNum) {
        this.nsImgNum = nsImgNum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSaleState() {
        return saleState;
    }

    public void setSaleState(String saleState) {
        this.saleState = saleState;
    }

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getTjImgNum() {
        return tjImgNum;
    }

    public void setTjImgNum(String tjImgNum) {
        this.tjImgNum = tjImgNum;
    }

    public String getWgImgNum() {
        return wgImgNum;
    }

    public void setWgImgNum(String wgImgNum) {
        this.wgImgNum = wgImgNum;
    }

    public String getMasterID() {
        return masterID;
    }

    public void setMasterID(String masterID) {
        this.masterID = masterID;
    }

    public String getDealerPrice() {
        return dealerPrice;
    }

    public void setDealerPrice(String dealerPrice) {
        this.dealerPrice = dealerPrice;
    }

    /**
     * Returned exactly as stored; this class gives no meaning to its values.
     */
    public String getHotflag() {
        return hotflag;
    }

    public void setHotflag(String hotflag) {
        this.hotflag = hotflag;
    }

    /**
     * Raw string form of an integer column; parse it before ordering entries by it.
     */
    public String getHotorder() {
        return hotorder;
    }

    public void setHotorder(String hotorder) {
        this.hotorder = hotorder;
    }

    /**
     * Returned as the stored string, so a value of "120" must be parsed before it is added to
     * another count.
     */
    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

}
