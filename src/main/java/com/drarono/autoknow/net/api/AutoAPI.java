/*
 * Builds request addresses for car-catalogue data and fetches them. Nearly every method appends
 * caller ids to a fixed base address, then hands that address, the caller's CancelableHttpTask and
 * a new parser to NetworkHelper.doGet, and returns what that parser produces. The methods share no
 * state beyond the constant addresses and the log tag, so they need no particular call order.
 * getAllMasters2 instead takes its data from APIS.getAllMasters(). getCity can parse a city list
 * bundled in the app's assets rather than calling the network. Exceptions from networking or
 * parsing pass straight to the caller.
 */
package com.drarono.autoknow.net.api;

import android.content.Context;

import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.model.AllSerialModel;
import com.drarono.autoknow.model.CarParamModel;
import com.drarono.autoknow.model.CarSummaryModel;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.model.CommentModel;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.net.http.CancelableHttpTask;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.AllMasterDataParser;
import com.drarono.autoknow.net.parser.AllMastersParser;
import com.drarono.autoknow.net.parser.AllSubBrandsParser;
import com.drarono.autoknow.net.parser.BrandTypeParser;
import com.drarono.autoknow.net.parser.CarParamHeaderParser;
import com.drarono.autoknow.net.parser.CarParamsParser;
import com.drarono.autoknow.net.parser.CityParser;
import com.drarono.autoknow.net.parser.CommentParser;
import com.drarono.autoknow.net.parser.NetSearchResultParser;
import com.drarono.autoknow.net.parser.RepulationReportParser;
import com.drarono.autoknow.net.parser.SerachCarParser;
import com.drarono.autoknow.net.parser.SubBrandsParser;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AutoAPI {
    /**
     * 查询车型
     */
    private static final String CAR_LIST = "http://api.carinfo.example/webapi/query.ashx?queryid=20&serialid=";
    /**
     * Same endpoint as SUB_BRANDS; getAllMasters requests it without any masterid parameter.
     */
    private static final String ALL_MASTERS = "http://api.carinfo.example/webapi/askbrand.ashx";
    private static final String SUB_BRANDS = "http://api.carinfo.example/webapi/askbrand.ashx?masterid=";
    /**
     * Ends with '&' so getCommentArrayList can append its parameters directly after it.
     */
    private static final String COMMENT = "http://api.carinfo.example/webapi/reviewtopic.ashx?op=get&";

    public static final String SEARCH_CAR = "http://api.carinfo.example/webapi/piece.ashx?name=search";

    /**
     * 品牌
     */
    public static final String ALL_MASTERS_DATA = "http://api.carinfo.example/webapi/query.ashx?queryid=17";
    /**
     * 车系
     */
    public static final String SUB_BRANDS_DATA = "http://api.carinfo.example/webapi/query.ashx?queryid=18&masterid=";

    private static final String REPULATION_REPORT = "http://api.carinfo.example/webapi/review.ashx?serialid=";


    //参数配置

    /**
     * 参数配置表头
     */
    public static final String HEADERS = "http://api.carinfo.example/webapi/param.ashx?key=group";
    /**
     * 参数配置
     */
    public static final String PARAMS = "http://api.carinfo.example/webapi/param.ashx?carids=";

    //行政区划

    /**
     * 城市列表
     */
    public static final String CITY_ONLINE = "http://m.carportal.example/iphoneapi/v2/listcity/?province=";

    private static String TAG = "AutoAPI";

    /**
     * serialId is appended without encoding, so it must already be URL-safe; e.g. serialId "123"
     * requests CAR_LIST followed by 123. The URL is logged at verbose level before the request.
     */
    public static final ArrayList<CarSummaryModel> getCarsOfSerial(CancelableHttpTask task, String serialId) throws Exception {
        String url = CAR_LIST + serialId;
        Logger.v(TAG, url);
        return NetworkHelper.doGet(task, url, new BrandTypeParser());
    }


    public static ArrayList<MasterModel> getAllMasters(CancelableHttpTask task) throws Exception {
        return NetworkHelper.doGet(task, ALL_MASTERS, new AllMastersParser());
    }

    /**
     * Builds the list from APIS.getAllMasters().Data rather than through NetworkHelper, wrapping
     * each entry in a MasterModel in the same order.
     */
    public static ArrayList<MasterModel> getAllMasters2(CancelableHttpTask task) throws Exception {
        List<APIS.MasterType> data = APIS.getAllMasters().Data;
        ArrayList<MasterModel> rs = new ArrayList<MasterModel>();
        for (APIS.MasterType masterType : data) {
            // Upper-cases Spell on the source object itself before wrapping, e.g. "ab" becomes
            // "AB"; a null Spell throws NullPointerException here.
            masterType.Spell = masterType.Spell.toUpperCase();
            MasterModel mm = new MasterModel(masterType);
            rs.add(mm);
        }
        return rs;
    }

    public static ArrayList<SerialModel> getSubBrandsByMasterId(CancelableHttpTask task, String masterId) throws Exception {
        String url = SUB_BRANDS + masterId;
        Logger.v(TAG, url);
        return NetworkHelper.doGet(task, url, new SubBrandsParser());
    }

    public static ArrayList<CommentModel> getCommentArrayList(CancelableHttpTask task, String serialId, int level, int pageindex) throws Exception {
        // Page size is fixed at 20, and level and pageindex are added as decimal text. E.g.
        // serialId "7", level 2, pageindex 3 gives COMMENT +
        // serialid=7&level=2&pageindex=3&pagesize=20.
        String url = COMMENT + "serialid=" + serialId + "&level=" + level + "&pageindex=" + pageindex + "&pagesize=20";
        Logger.v(TAG, url);
        return NetworkHelper.doGet(task, url, new CommentParser());
    }


    public static ArrayList<AllMasterModel> getAllMastersData(CancelableHttpTask task) throws Exception {
        return NetworkHelper.doGet(task, ALL_MASTERS_DATA, new AllMasterDataParser());
    }

    public static ArrayList<AllSerialModel> getSubBrandsByMasterIdData(CancelableHttpTask task, String masterId) throws Exception {
        String url = SUB_BRANDS_DATA + masterId;
        return NetworkHelper.doGet(task, url, new AllSubBrandsParser());
    }

    /**
     * 车系口碑报告
     */
    public static final LinkedHashMap<String, String> getCarRepulationReport(CancelableHttpTask task, String serialId) throws Exception {
        // The address is REPULATION_REPORT followed by serialId. A LinkedHashMap is returned, so
        // entries keep the order in which the parser inserted them.
        StringBuilder sb = new StringBuilder(REPULATION_REPORT);
        sb.append(serialId);
        Logger.v(TAG, sb.toString() + "dsds");
        return NetworkHelper.doGet(task, sb.toString(), new RepulationReportParser());
    }

    /**
     * 车型参数表头
     */
    public static final ArrayList<CarParamModel> getParamHeaders(CancelableHttpTask task) throws Exception {
        return NetworkHelper.doGet(task, HEADERS, new CarParamHeaderParser());
    }

    /**
     * 车型参数
     */
    public static final ArrayList<CarParamModel> getParams(CancelableHttpTask task, String carId, ArrayList<CarParamModel> headers) throws Exception {
        // headers has the same type that getParamHeaders returns. It goes to the parser together
        // with carId, while the request itself carries only carId.
        return NetworkHelper.doGet(task, PARAMS + carId, new CarParamsParser(headers, carId));
    }


    /**
     * type 1 selects the bundled list. Any other value fetches the cities of the province given by
     * provinceId, which is appended to CITY_ONLINE.
     */
    public static final ArrayList<CityModel> getCity(CancelableHttpTask task, int type, String provinceId) throws Exception {
        Context context = AutoKnowApplication.getInstance();
        // Reads the "citylist" asset into a string before the branch, through the application
        // instance rather than a caller-supplied context.
        InputStream is = context.getResources().getAssets()
                .open("citylist");
        String json = ToolBox.convertStreamToString(is);
        //type为1时使用本地城市列表，否则从网络获取
        if (type == 1) {
            // Parses the asset text with the static CityParser method; no network request is made
            // on this path.
            return CityParser.parseJsonToData(json);
        } else {
            return NetworkHelper.doGet(task, CITY_ONLINE + provinceId, new CityParser());
        }
    }

    /**
     * Returns a String that SerachCarParser extracts from the search endpoint's response.
     */
    public static final String getSearchUrl(CancelableHttpTask task) throws Exception {
        return NetworkHelper.doGet(task, SEARCH_CAR, new SerachCarParser());
    }

    /**
     * url is used exactly as given, with no base address prepended.
     */
    public static final ArrayList<SerialModel> getCarType(CancelableHttpTask task, String url) throws Exception {
        return NetworkHelper.doGet(task, url, new NetSearchResultParser());
    }

}
