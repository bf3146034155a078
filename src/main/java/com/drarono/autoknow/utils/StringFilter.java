/*
 * Fills placeholders in image URL templates: for example imgUrlFilter("a_{0}_{1}.jpg", 4) gives
 * "a_4_0.jpg", and a null url gives "".
 */
package com.drarono.autoknow.utils;

public class StringFilter {

    public static String filterBrandImage(String url) {
        if (url == null) {
            return "";
        }
        return url.replace("{0}", "3");
    }

    public static String imgUrlFilter(String url, int size) {
        if (url == null)
            return "";
        return url.replace("{0}", size + "").replace("{1}", "0");
    }
}
