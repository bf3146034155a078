/*
 * Sends miscellaneous requests: an image upload by POST, deletion of stored application numbers,
 * and two lookups against the same number query that differ only in parser. It also fetches the
 * question categories. Each call hands an address and a parser to NetworkHelper and returns its
 * result.
 */
package com.drarono.autoknow.net.api;

import com.drarono.autoknow.model.ApplyNumberInfoModel;
import com.drarono.autoknow.net.http.CancelableHttpTask;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.ApplyCurrentMonthNubmerParser;
import com.drarono.autoknow.net.parser.ApplyNuberDeleteParser;
import com.drarono.autoknow.net.parser.ApplyNumberParser;
import com.drarono.autoknow.net.parser.AskTypeParser;
import com.drarono.autoknow.net.parser.UplaodUrlParser;
import com.drarono.autoknow.utils.AutoUrlUtil;

import java.util.ArrayList;
import java.util.Map;

public class OtherAPI {
    /**
     * 图片上传
     */
    private static final String UPLOAD_PHPTO = "http://api.carqa.example/app/uploadimg/upload.json";

    private static final String ASK_TYPE = "askcategory.ashx";

    /**
     * 删除申请编号
     */
    private static final String DELETE_APPLY_NUMBER = "CarNumberUser.ashx?op=edit&ids={0}&CityID=201&AppID=YOUR_APP_ID";

    private static final String CURRENT_MONTH = "http://api.carinfo.example/webapi/carnumber.ashx?";

    /**
     * 图片上传
     */
    public static Map<?, ?> getUplaodUrl(CancelableHttpTask httpTask, String file) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The body is form-encoded. The file name is "askapp" plus the current time in
        // milliseconds plus ".jpg", and the file text goes in content; both pass through
        // NetworkHelper.encode.
        sb.append("name=").append(NetworkHelper.encode("askapp" + System.currentTimeMillis() + ".jpg"));
        sb.append("&content=").append(NetworkHelper.encode(file));
        return NetworkHelper.doPost(httpTask, AutoUrlUtil.getUrlString(UPLOAD_PHPTO), sb.toString(), new UplaodUrlParser());
    }

    public static Map<?, ?> deleteApplyNumber(CancelableHttpTask httpTask, String ids) throws Exception {
        // ids replaces the {0} placeholder in the path template exactly as given, without
        // encoding; the other query values are fixed by the template.
        String url = "http://api.carinfo.example/webapi/" + DELETE_APPLY_NUMBER.replace("{0}", ids);
        return NetworkHelper.doGet(httpTask, url, new ApplyNuberDeleteParser());
    }

    public static ApplyNumberInfoModel getCurrentMonth(CancelableHttpTask httpTask, ArrayList<String> ids, String cityid) throws Exception {
        // Each id is followed by a comma, so ["3","5"] gives "3,5," and an empty list gives an
        // empty ids value. cityid is appended unencoded.
        String strIds = "";
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            strIds = strIds + ids.get(i) + ",";
        }
        String url = CURRENT_MONTH + "cityid=" + cityid + "&ids=" + strIds;
        return NetworkHelper.doGet(httpTask, url, new ApplyCurrentMonthNubmerParser());
    }

    /**
     * Requests the same address as getCurrentMonth for the same arguments; only the parser,
     * ApplyNumberParser, differs.
     */
    public static ApplyNumberInfoModel getCurrentApply(CancelableHttpTask httpTask, ArrayList<String> ids, String cityid) throws Exception {
        String strIds = "";
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            strIds = strIds + ids.get(i) + ",";
        }
        String url = CURRENT_MONTH + "cityid=" + cityid + "&ids=" + strIds;
        return NetworkHelper.doGet(httpTask, url, new ApplyNumberParser());
    }

    public static Map<String, Integer> getAskType(CancelableHttpTask httpTask) throws Exception {
        return NetworkHelper.doGet(httpTask, "http://api.carinfo.example/webapi/" + ASK_TYPE, new AskTypeParser());
    }
}
