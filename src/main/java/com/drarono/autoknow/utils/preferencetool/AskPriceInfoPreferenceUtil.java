/*
 * Reads and writes the customer's entered name, sex and phone, plus the chosen city and province,
 * through PreferenceTool with one key per field. Each save method puts one value and commits at
 * once. Each getter supplies its own default for an absent key.
 */
package com.drarono.autoknow.utils.preferencetool;

public class AskPriceInfoPreferenceUtil {

    public static final String SP_CUSTOMER_INPUTNAME = "inputname";
    public static final String SP_CUSTOMER_INPUTSEX = "inputsex";
    public static final String SP_CUSTOMER_USERTEL = "usertel";

    public static final String SP_CITYID = "cityid";
    public static final String SP_CITYNAME = "cityname";
    public static final String SP_PROVINCEID = "provinceId";


    public static String getCustomerName() {
        return PreferenceTool.get(SP_CUSTOMER_INPUTNAME, "");
    }

    public static String getCustomerSex() {
        return PreferenceTool.get(SP_CUSTOMER_INPUTSEX, "");
    }

    public static String getCustomerUserTel() {
        return PreferenceTool.get(SP_CUSTOMER_USERTEL, "");
    }

    /**
     * City id and city name fall back to their defaults independently, so saving only one of them
     * leaves the other at "201" or "北京".
     */
    public static String getCustomerCityId() {
        return PreferenceTool.get(SP_CITYID, "201");
    }

    public static String getCustomerCityName() {
        return PreferenceTool.get(SP_CITYNAME, "北京");
    }

    public static String getCustomerProvinceId() {
        // Unlike the other getters this passes no default, so an absent key yields whatever the
        // one-argument PreferenceTool.get returns.
        return PreferenceTool.get(SP_PROVINCEID);
    }

    public static void saveCustomerName(String name) {
        PreferenceTool.put(SP_CUSTOMER_INPUTNAME, name);
        // Because every setter commits, storing several fields costs one commit each.
        PreferenceTool.commit();
    }

    public static void saveCustomerSex(String sex) {
        PreferenceTool.put(SP_CUSTOMER_INPUTSEX, sex);
        PreferenceTool.commit();
    }

    public static void saveCustomerTel(String tel) {
        PreferenceTool.put(SP_CUSTOMER_USERTEL, tel);
        PreferenceTool.commit();
    }

    public static void saveCustomerCityId(String cityid) {
        PreferenceTool.put(SP_CITYID, cityid);
        PreferenceTool.commit();
    }

    public static void saveCustomerCityName(String cityname) {
        PreferenceTool.put(SP_CITYNAME, cityname);
        PreferenceTool.commit();
    }

    public static void saveCustomerProvinceId(String provinceId) {
        PreferenceTool.put(SP_PROVINCEID, provinceId);
        PreferenceTool.commit();
    }
}
