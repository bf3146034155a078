/*
 * Fetches a car's price, a dealer list for a car and city, and one dealer's details. Each method
 * builds an address and passes it with a parser to NetworkHelper.doGet. Only the dealer-list
 * request carries a signature.
 */
package com.drarono.autoknow.net.api;

import com.drarono.autoknow.model.CarPriceModel;
import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.net.http.CancelableHttpTask;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.CarPriceParser;
import com.drarono.autoknow.net.parser.DealerParser;
import com.drarono.autoknow.net.parser.DealerSingleParser;
import com.drarono.autoknow.utils.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;

public class DealerAPI {
    private static String TAG = "DealerAPI";

    private static final String CAR_PRICE = "http://api.carinfo.example/webapi/carprice.ashx?carid=";
    private static final String DEALER_LIST = "http://api.carinfo.example/webapi/dealerinfolist.ashx";
    private static final String DEALER_SINGLE = "http://api.carinfo.example/webapi/query.ashx?queryid=30&dealerid=";

    /**
     * 获取车价
     */
    public static CarPriceModel getCarPrice(CancelableHttpTask task, String carId) throws Exception {
        // carId goes through NetworkHelper.encode before being appended, whereas getSingleDealer
        // appends dealerId unencoded.
        String url = CAR_PRICE + NetworkHelper.encode(carId);
        return NetworkHelper.doGet(task, url, new CarPriceParser());
    }

    /**
     * 获取经销商列表
     */

    public static ArrayList<DealerModel> getDealer(CancelableHttpTask task, String carId, String cityId) throws Exception {
        // The query is built without the base address because the signature covers only this
        // string. Paging is fixed to the first page of 100 entries with skip=0.
        StringBuilder sb = new StringBuilder();
        sb.append("?carid=" + URLEncoder.encode(carId, "UTF-8"));
        sb.append("&skip=0");
        sb.append("&cityid=" + URLEncoder.encode(cityId, "UTF-8"));
        sb.append("&pageindex=" + "1");
        sb.append("&pagesize=" + "100");
        String url = sb.toString();
        // The MD5 of the query string plus a fixed key string is appended as sign. Any change to
        // parameter order or values must happen before this line, or the signature will not match
        // the query sent.
        String sign = MD5.getMD5(url + "YOUR_SIGN_KEY");
        url += "&sign=" + sign;
        return NetworkHelper.doGet(task, DEALER_LIST + url, new DealerParser());
    }

    /**
     * 获取经销商详情
     */
    public static final DealerModel getSingleDealer(CancelableHttpTask task, String dealerId) throws Exception {
        return NetworkHelper.doGet(task, DEALER_SINGLE + dealerId, new DealerSingleParser());
    }

}
