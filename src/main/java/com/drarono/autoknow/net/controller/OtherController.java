/*
 * Static helpers that each start an anonymous BaseHttpTask right away with execute(), passing it
 * the caller's TaskManager and HttpCallBack. Each task's doInBackground calls AutoAPI or OtherAPI
 * and returns that result as the task's value. When a call throws, the exception is printed and
 * the value is null or only partly filled. The two apply-number methods also turn a city code into
 * a city id through getCityId. They read the ids stored for that city from ApplyNumberdao before
 * sending the request. No state is shared between calls except the log tag.
 */
package com.drarono.autoknow.net.controller;

import android.text.TextUtils;

import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.dao.ApplyNumberdao;
import com.drarono.autoknow.model.ApplyNumberInfoModel;
import com.drarono.autoknow.model.ApplyNumberModel;
import com.drarono.autoknow.model.CityModel;
import com.drarono.autoknow.net.api.AutoAPI;
import com.drarono.autoknow.net.api.OtherAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OtherController {

    /**
     * Log tag used by getCityId and getAskType when they write to Logger.v.
     */
    private static String TAG="OtherController";

    /**
     * 获取城市数据
     *
     * @param taskManager
     * @param httpCallBack
     */
    public static void getCity(final TaskManager taskManager, HttpCallBack<ArrayList<CityModel>> httpCallBack, final int type, final String cityId) {
        // Fetches a list of cities from AutoAPI.getCity, using the task itself as the request
        // context.
        new BaseHttpTask<ArrayList<CityModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<CityModel> doInBackground(Void... params) {
                // Stays null if AutoAPI.getCity throws, so the callback's value is null on
                // failure.
                ArrayList<CityModel> cityList = null;
                try {

                    // Type 1 always sends an empty cityId and ignores the argument; any other type
                    // forwards it. For example, type 2 with cityId "12" sends "12", while type 1
                    // with "12" sends "".
                    if (type==1){
                        cityList=AutoAPI.getCity(this,type,"");
                    }else {
                        cityList=AutoAPI.getCity(this,type,cityId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return cityList;
            }

        }.execute();
    }

    /**
     * 获取图片上传地址
     * @param taskManager
     * @param httpCallBack
     */
    public static void getImageUrl(final TaskManager taskManager, HttpCallBack<Map> httpCallBack, final String file){
        // Asks OtherAPI.getUplaodUrl for an upload address for the given file and returns the raw
        // response map, or null if the call throws.
        new BaseHttpTask<Map>(taskManager,httpCallBack){
            @Override
            protected Map doInBackground(Void... params) {
                Map mMap = null;

                try {
                    mMap =OtherAPI.getUplaodUrl(this,file);


                }catch (Exception e){
                    e.printStackTrace();
                }
                return mMap ;
            }
        }.execute();
    }

    /**
     * Sends only deleteCode to OtherAPI.deleteApplyNumber and returns its map, or null if the
     * request throws.
     */
    public static void deleteApplyNumer(final TaskManager taskManager, HttpCallBack<Map<String, String>> httpCallBack, final String deleteCode, final ArrayList<ApplyNumberModel> applys){
        new BaseHttpTask<Map<String,String >>(taskManager,httpCallBack){

            @Override
            protected Map doInBackground(Void... params) {
                Map<String, String> mMap = null;
                int size=applys.size();
                StringBuffer sb=new StringBuffer();
                for (int i = 0; i <size ; i++) {
                    sb.append(applys.get(i).getApplyCode());
                    if (i==size-1) break ;
                    sb.append(",");
                }
                try {
                    // Unchecked cast: the API result is treated as Map<String, String> without
                    // checking its entries.
                    mMap = (Map<String, String>) OtherAPI.deleteApplyNumber(this,deleteCode);

                }catch (Exception e){
                    e.printStackTrace();
                }
                return mMap;
            }
        }.execute();
    }

    /**
     * Loads the current-month apply-number info for both cities, "bj" and "gz", in one task, and
     * returns both under fixed keys.
     */
    public static void getCurrentMonthApplyNumberInfo(final TaskManager taskManager, HttpCallBack<Map<String,Object>> httpCallBack) {
        new BaseHttpTask<Map<String, Object>>(taskManager, httpCallBack) {
            @Override
            protected Map<String, Object> doInBackground(Void... params) {
                Map<String,Object> map=null;
                ApplyNumberInfoModel bjInfo=null;
                ApplyNumberInfoModel gzInfo=null;
                String bjcity="bj";
                String gzcity="gz";
                // getCityId turns "bj" into "201". "gz" falls through to the default branch and
                // becomes "501".
                String cityId = OtherController.getCityId(bjcity);
                String cityIdGz = OtherController.getCityId(gzcity);
                // These DAO lookups run before the try block, so an exception thrown here is not
                // caught by this method.
                ArrayList<String> mList = ApplyNumberdao.getInstance().queryIds(cityId);
                ArrayList<String> mGzList = ApplyNumberdao.getInstance().queryIds(cityIdGz);
                try {
                    bjInfo = OtherAPI.getCurrentMonth(this, mList, cityId);
                    gzInfo = OtherAPI.getCurrentMonth(this, mGzList, cityIdGz);
                    // The map is built only after both requests have returned. If either throws,
                    // the result is null rather than a map with one city missing.
                    map=new HashMap<String, Object>();
                    map.put("bjInfo",bjInfo);
                    map.put("gzInfo",gzInfo);
                    // Fixed marker "allcity" stored next to the two infos, telling this result
                    // apart from getPushApplyNumberInfo's "gz" flag.
                    map.put("flag","allcity");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return map;
            }
        }.execute();
    }

    /**
     * Fetches apply-number info for one city. The request used depends on isPush, and the result
     * map always holds "info" and "city".
     */
    public static void getPushApplyNumberInfo(final TaskManager taskManager, HttpCallBack<Map<String, Object>> httpCallBack, final String city, final String isPush) {
        new BaseHttpTask<Map<String, Object>>(taskManager, httpCallBack) {
            @Override
            protected Map<String, Object> doInBackground(Void... params) {
                ApplyNumberInfoModel mGzInfo=null;
                Map<String,Object> map=new HashMap<String, Object>();
                // TextUtils.equals also accepts null, so a null isPush takes the else branch, the
                // same as "0".
                if (TextUtils.equals("1",isPush)){
                    ArrayList<String> mList = ApplyNumberdao.getInstance().queryIds(OtherController.getCityId(city));
                    try {
                        mGzInfo = OtherAPI.getCurrentMonth(this, mList, OtherController.getCityId(city));
                        // "flag" is set only when getCurrentMonth succeeds. The getCurrentApply
                        // branch never sets it.
                        map.put("flag","gz");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    ArrayList<String> mList = ApplyNumberdao.getInstance().queryIds(OtherController.getCityId(city));
                    try {
                        mGzInfo = OtherAPI.getCurrentApply(this, mList, OtherController.getCityId(city));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Always stored, even as null after a failed request. The map itself is never
                // null.
                map.put("info", mGzInfo);
                map.put("city", city);
                return map;
            }
        }.execute();
    }

    /**
     * Only the exact string "bj" gives "201". Every other value, including "gz", an empty string
     * and null, gives "501". Calling equals on the literal keeps a null city from throwing.
     */
    private static String getCityId(String city){
        String cityid="";
        Logger.v(TAG,"city="+city);
        if ("bj".equals(city)){
            cityid="201";
        }else {
            cityid="501";
        }
        return cityid;
    }

    /**
     * Fetches a map of names to integers from OtherAPI.getAskType, or null if the call throws.
     */
    public static void getAskType(final TaskManager taskManager, HttpCallBack<Map<String,Integer >> httpCallBack){
        new BaseHttpTask<Map<String,Integer >>(taskManager,httpCallBack){
            @Override
            protected Map<String, Integer> doInBackground(Void... params) {

                Map<String,Integer >map=null;
                try {
                    map = OtherAPI.getAskType(this);
                    // Logs the map, or null, followed by a fixed suffix.
                    Logger.v(TAG,map+"7777");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return map;
            }
        }.execute();
    }
}
