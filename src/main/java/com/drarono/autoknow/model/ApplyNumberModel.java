/*
 * Describes one apply-number entry in the apply_number table. Its delete flag, flag, name, code
 * and city are each held as a String under a column constant.
 */
package com.drarono.autoknow.model;

import com.drarono.autoknow.annotation.Column;
import com.drarono.autoknow.annotation.Table;

@Table(ApplyNumberModel.TABLE_NUMBER)
public class ApplyNumberModel extends AutoKnowModel {
    public final static String TABLE_NUMBER = "apply_number";

    /**
     * Names the updateTime column, the key the other models use for their write-time stamp; no
     * field in this class is mapped to it.
     */
    public final static String APPLY_UPDATE_TIME = "updateTime";
    public final static String APPLY_FLAG = "apply_flag";
    public final static String APPLY_CODE = "apply_code";
    public final static String APPLY_NAME = "apply_name";
    public final static String APPLY_CITY = "apply_city";
    public final static String APPLY_DEL = "apply_del";

    private String numberId;
    /**
     * applyDel and applyFlag are plain Strings, and this class gives no meaning to their values.
     */
    @Column(APPLY_DEL)
    private String applyDel;
    @Column(APPLY_FLAG)
    private String applyFlag;
    @Column(APPLY_NAME)
    private String applyName ;
    @Column(APPLY_CODE)
    private String applyCode;
    @Column(APPLY_CITY)
    private String applyCity;

    public String getApplyDel() {
        return applyDel;
    }

    public void setApplyDel(String applyDel) {
        this.applyDel = applyDel;
    }
 
    public String getApplyFlag() {
        return applyFlag;
    }

    public void setApplyFlag(String applyFlag) {
        this.applyFlag = applyFlag;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getApplyCity() {
        return applyCity;
    }

    public void setApplyCity(String applyCity) {
        this.applyCity = applyCity;
    }

}
