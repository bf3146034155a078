/*
 * A plain holder for one apply-number result set. It carries identifying ids, a total, a hit
 * count, a hit rate, an update time and the ApplyNumberModel entries that the set covers.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;

public class ApplyNumberInfoModel {

    private String numberId;//序列号
    private String cityId;
    /**
     * total, hitCount and hitRate are all Strings. A total of "200" and a hitCount of "50" must be
     * parsed before computing or checking a 25% rate.
     */
    private String total;
    private String hitCount;
    private String hitRate;
    private String upTime;
    /**
     * Stays null until setQueryList is called. The getter hands back the same list object, so
     * changes a caller makes to it show up here.
     */
    private ArrayList<ApplyNumberModel> queryList;

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getHitCount() {
        return hitCount;
    }

    public void setHitCount(String hitCount) {
        this.hitCount = hitCount;
    }

    public String getHitRate() {
        return hitRate;
    }

    public void setHitRate(String hitRate) {
        this.hitRate = hitRate;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public ArrayList<ApplyNumberModel> getQueryList() {
        return queryList;
    }

    public void setQueryList(ArrayList<ApplyNumberModel> queryList) {
        this.queryList = queryList;
    }

}
