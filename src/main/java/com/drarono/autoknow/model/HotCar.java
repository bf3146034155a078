/*
 * Holds one car entry in public String fields that callers fill directly; toString reports only
 * ShowName and SerialID.
 */
package com.drarono.autoknow.model;

public class HotCar {
    // 车款名称
    public String ShowName;

    // 车款图片地址
    public String Picture;

    // 车款id
    public String SerialID;

    // 品牌id
    public String MasterID;

    // 价格浮动
    public String PriceRange;

    @Override
    public String toString() {
        return "HotCar [ShowName=" + ShowName + ", SerialID=" + SerialID + "]";
    }

}
