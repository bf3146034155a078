/*
 * Stores several tools' state under fixed keys: a location city and a current city, the car
 * calculator's car name and reference price, and three car-comparison slots of five fields each.
 * Every getter takes the caller's default and returns it when the key is absent. Every save method
 * stages its puts and then commits once. The slot number in each key and method name keeps the
 * three comparison entries apart, so writing slot 2 never touches slot 1 or 3.
 */
package com.drarono.autoknow.utils.preferencetool;

/**
 * 工具类记录工具
 */
public class ToolPreferenceUtils {

    /**
     * getAppNumPush reads this with default true; no method of this class writes it.
     */
    public static final String SP_APPNUMBERPUSH = "appnumberpush";

    public static final String SP_CARCACULATOR_SERIALID = "carcaculator_serialid";
    public static final String SP_CARCACULATOR_IMG = "carcaculator_img";
    /**
     * This key holds an int: saveCarcaulatorReferprice writes one, and getCarcaulatorReferprice
     * reads it with an int default.
     */
    public static final String SP_CARCACULATOR_REFERPRICE = "spcarcaulatorreferprice";
    public static final String SP_CARCACULATOR_CARNAME = "spcarcaulatorrecarname";


    public static final String SP_MODELCOMPARE_CARNAME1 = "compare_carname1";
    /**
     * The TYPEn keys hold the serial id: their strings are "compare_serialidN", and
     * saveCompareCarN stores its serialid argument under them.
     */
    public static final String SP_MODELCOMPARE_TYPE1 = "compare_serialid1";
    public static final String SP_MODELCOMPARE_CARID1 = "compare_carid1";
    public static final String SP_MODELCOMPARE_IMG1 = "compare_img1";
    public static final String SP_MODELCOMPARE_SHOWNAME1 = "compare_showname1";

    public static final String SP_MODELCOMPARE_CARNAME2 = "compare_carname2";
    public static final String SP_MODELCOMPARE_TYPE2 = "compare_serialid2";
    public static final String SP_MODELCOMPARE_CARID2 = "compare_carid2";
    public static final String SP_MODELCOMPARE_IMG2 = "compare_img2";
    public static final String SP_MODELCOMPARE_SHOWNAME2 = "compare_showname2";

    public static final String SP_MODELCOMPARE_CARNAME3 = "compare_carname3";
    public static final String SP_MODELCOMPARE_TYPE3 = "compare_serialid3";
    public static final String SP_MODELCOMPARE_CARID3 = "compare_carid3";
    public static final String SP_MODELCOMPARE_IMG3 = "compare_img3";
    public static final String SP_MODELCOMPARE_SHOWNAME3 = "compare_showname3";


    //存储的服务类型id
    public static final int SERVICE_ID_APPLYPUSH = 0x002;
    /**
     * Location city and current city are separate keys, so saving one does not change the other.
     */
    public static final String SP_APPLY_LOCATIONCITY = "apply_locationcity";
    public static final String SP_APPLY_CURRENTCITY = "apply_currentcity";
    public static final String SP_APPLY_NUMBERID = "apply_numberid";

    /**
     * resultCity is the fallback; for example getApplyCurrentcity("X") returns "X" until
     * saveCurrentcity has stored a value.
     */
    public static String getApplyCurrentcity(String resultCity) {
        return PreferenceTool.get(SP_APPLY_CURRENTCITY, resultCity);
    }

    /**
     * Same pattern for the location city, which saveLocationcity writes.
     */
    public static String getApplyLocationcity(String resultCity) {
        return PreferenceTool.get(SP_APPLY_LOCATIONCITY, resultCity);
    }


    public static String getCarcaulatorRecarname(String defValue) {
        return PreferenceTool.get(SP_CARCACULATOR_CARNAME, defValue);
    }

    /**
     * defValue is returned until saveCarcaulatorReferprice has stored a price.
     */
    public static int getCarcaulatorReferprice(int defValue) {
        return PreferenceTool.get(SP_CARCACULATOR_REFERPRICE, defValue);
    }


    //--------以下为车型对比中SP值的方法------------
    public static String getCompareCarname1(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARNAME1, defValue);
    }

    /**
     * The fifteen comparison getters differ only in key; an unsaved slot field returns exactly the
     * defValue passed in.
     */
    public static String getCompareType1(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_TYPE1, defValue);
    }

    public static String getCompareCarid1(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARID1, defValue);
    }

    public static String getCompareImg1(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_IMG1, defValue);
    }

    public static String getCompareShowName1(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_SHOWNAME1, defValue);
    }

    public static String getCompareCarname2(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARNAME2, defValue);
    }

    public static String getCompareType2(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_TYPE2, defValue);
    }

    public static String getCompareCarid2(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARID2, defValue);
    }

    public static String getCompareImg2(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_IMG2, defValue);
    }

    public static String getCompareShowName2(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_SHOWNAME2, defValue);
    }


    public static String getCompareCarname3(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARNAME3, defValue);
    }

    public static String getCompareType3(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_TYPE3, defValue);
    }

    public static String getCompareCarid3(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_CARID3, defValue);
    }

    public static String getCompareImg3(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_IMG3, defValue);
    }

    public static String getCompareShowName3(String defValue) {
        return PreferenceTool.get(SP_MODELCOMPARE_SHOWNAME3, defValue);
    }


    /**
     * Each of these save methods commits right after its put, so the value is persisted on every
     * call.
     */
    public static void saveLocationcity(String str) {
        PreferenceTool.put(SP_APPLY_LOCATIONCITY, str);
        PreferenceTool.commit();
    }

    public static void saveCurrentcity(String str) {
        PreferenceTool.put(SP_APPLY_CURRENTCITY, str);
        PreferenceTool.commit();
    }

    public static void saveCarcaulatorReferprice(int str) {
        PreferenceTool.put(SP_CARCACULATOR_REFERPRICE, str);
        PreferenceTool.commit();
    }

    public static void saveCarcaulatorRecarname(String str) {
        PreferenceTool.put(SP_CARCACULATOR_CARNAME, str);
        PreferenceTool.commit();
    }


    /**
     * Writes the five slot-1 keys and commits once. The argument order is serialid, carid, carimg,
     * shownane, carname, which differs from the key declaration order, and all five are strings,
     * so the compiler cannot catch swapped arguments.
     */
    public static void saveCompareCar1(String serialid, String carid, String carimg, String shownane, String carname) {
        PreferenceTool.put(SP_MODELCOMPARE_TYPE1, serialid);
        PreferenceTool.put(SP_MODELCOMPARE_CARID1, carid);
        PreferenceTool.put(SP_MODELCOMPARE_IMG1, carimg);
        PreferenceTool.put(SP_MODELCOMPARE_SHOWNAME1, shownane);
        PreferenceTool.put(SP_MODELCOMPARE_CARNAME1, carname);
        PreferenceTool.commit();
    }

    /**
     * Same layout as saveCompareCar1, but for slot 2; only the keys ending in 2 are written.
     */
    public static void saveCompareCar2(String serialid, String carid, String carimg, String shownane, String carname) {
        PreferenceTool.put(SP_MODELCOMPARE_TYPE2, serialid);
        PreferenceTool.put(SP_MODELCOMPARE_CARID2, carid);
        PreferenceTool.put(SP_MODELCOMPARE_IMG2, carimg);
        PreferenceTool.put(SP_MODELCOMPARE_SHOWNAME2, shownane);
        PreferenceTool.put(SP_MODELCOMPARE_CARNAME2, carname);
        PreferenceTool.commit();
    }


    /**
     * Slot 3 counterpart, writing only the keys ending in 3.
     */
    public static void saveCompareCar3(String serialid, String carid, String carimg, String shownane, String carname) {
        PreferenceTool.put(SP_MODELCOMPARE_TYPE3, serialid);
        PreferenceTool.put(SP_MODELCOMPARE_CARID3, carid);
        PreferenceTool.put(SP_MODELCOMPARE_IMG3, carimg);
        PreferenceTool.put(SP_MODELCOMPARE_SHOWNAME3, shownane);
        PreferenceTool.put(SP_MODELCOMPARE_CARNAME3, carname);
        PreferenceTool.commit();
    }

    public static boolean getAppNumPush() {
        // Returns true until something stores false under SP_APPNUMBERPUSH.
        return PreferenceTool.get(SP_APPNUMBERPUSH,true);
    }

}
