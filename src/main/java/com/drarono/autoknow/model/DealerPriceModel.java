/*
 * Describes a quote record for the "price" table, with each String field tied through @Column to
 * one of the PRICE_ keys and read or written only through plain accessors. Unlike DealerModel, its
 * getContentValues builds no row from these fields.
 */
package com.drarono.autoknow.model;

import android.content.ContentValues;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(DealerPriceModel.TABLE_NAME)
public class DealerPriceModel extends AutoKnowModel {

    public static final String TABLE_NAME = "price";

    /**
     * "venderId" and "carid" are the same strings as DealerModel.VENDERID and DealerModel.CARID,
     * so both tables use identical names for those two columns.
     */
    public static final String PRICE_VENDERID = "venderId";
    public static final String PRICE_CARID = "carid";
    public static final String PRICE_PRICETREND = "priceTrend";
    public static final String PRICE_PRICE = "price";
    public static final String PRICE_TRENDDATE = "trendDate";
    public static final String PRICE_LASTPRICE = "lastPrice";
    public static final String PRICE_LASTMODIFYDATE = "lastModifyDate";

    // 报价
    @Column(PRICE_PRICE)
    private String price;
    // 趋势时间
    @Column(PRICE_TRENDDATE)
    private String trendDate;
    // 报价趋势
    @Column(PRICE_PRICETREND)
    private String priceTrend;
    // 上次报价
    @Column(PRICE_LASTPRICE)
    private String lastPrice;
    // 最后修改日期
    @Column(PRICE_LASTMODIFYDATE)
    private String lastModifyDate;

    @Column(PRICE_VENDERID)
    private String venderid;

    @Column(PRICE_CARID)
    private String carid;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrendDate() {
        return trendDate;
    }

    public void setTrendDate(String trendDate) {
        this.trendDate = trendDate;
    }

    public String getPriceTrend() {
        return priceTrend;
    }

    public void setPriceTrend(String priceTrend) {
        this.priceTrend = priceTrend;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    public String getVenderid() {
        return venderid;
    }

    public void setVenderid(String venderid) {
        this.venderid = venderid;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    /**
     * Returns a new, empty ContentValues on every call: none of the seven mapped fields is put
     * into it, so callers get no column values from it even when every field is set.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        return cv;
    }
}
