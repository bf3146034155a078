/*
 * App-wide constants: the app name, a database directory path, a debug flag, base URLs of the
 * remote services, key and id strings, page sizes, and a day in milliseconds (24*60*60*1000 =
 * 86,400,000, which fits in int before widening to long).
 */
package com.drarono.autoknow.utils;

import android.annotation.SuppressLint;

public class Final {
    public static final String SOFTNAME = "autoknow";
    /**
     * The lint suppression silences the warning about a hard-coded /data/data path.
     */
    @SuppressLint("SdCardPath")
    public static final String DATABASE_PATH = "/data/data/com.drarono.autoq/databases/";
    public static final boolean DEBUG = true;

    /**
     * Each base URL ends with a slash, so an endpoint path can be appended directly.
     */
    public static final String MAIN = "http://m.vehicleportal.example/iphoneapi/v2/";

    public static final String WEBAPI = "http://api.app.motorhub.example/webapi/";

    public static final String MAIN_V_2_0 = "http://api.ask.vehicleportal.example/app/";

    public static final String MOBILE_WEBSITE = "http://ask.m.motorhub.example/";

    public static final String MD5 = "YOUR_API_KEY";

    public static final String PID = "YOUR_APP_ID";

    /** 每页10条 */
    public static final int TEN_PAGESIZE = 10;

    /** 每页20条 */
    public static final int TWENTY_PAGESIZE = 20;

    /** 每页15条 */
    public static final int FIFTEEN_PAGESIZE = 15;

    /** 一天的毫秒数 */
    public static final long DAY_MILLS = 24 * 60 * 60 * 1000;
}
