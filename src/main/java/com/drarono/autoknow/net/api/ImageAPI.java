/*
 * Loads image lists for a series, a car model or a colour, keeping each result in a QuickKV cache
 * for one day. Each loader builds a request address and a cache key from its arguments and reads
 * the cached list. Only when QuickKV reports that key timed out does it fetch the JSON, parse it
 * and store the new list. The car and colour loaders sign their queries through getSignUrl, which
 * uses getEntity to turn an ordered map into a query string.
 */
package com.drarono.autoknow.net.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.NetworkHelper;
import com.drarono.autoknow.net.parser.CarTypeImageParser;
import com.drarono.autoknow.net.parser.ImageParser;
import com.drarono.autoknow.utils.MD5;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.quickkv.QuickKV;
import com.drarono.autoknow.utils.quickkv.QuickKVFactory;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class ImageAPI {
    private static final String TAG = "ImageAPI";
    public static String IMAGE_LIST = "http://m.carportal.example/iphoneapi/v2/ext/album.aspx?serialid=";
    public static final String CARTYPE_CAR_IMAGE = "http://api.carinfo.example/webapi/PhotoListForCar.ashx";
    public static String CARTYPE_COLOR_IMAGE = "http://api.carinfo.example/webapi/PhotoListForColor.ashx";

    private static final int DAYCOUNT = 10;
    private static final String PREFIX_ALL_IMAGES = "all_images:";//图片列表
    private static final String PREFIX_ALL_IMAGE_COUNT = "all_image_count:";//图片列表个数
    private static final String PREFIX_CAR_IMAGES = "car_images:";//车型图片缓存；
    private static final String PREFIX_COLOR_IMAGES = "color_images:";//颜色图片缓存；


    public static ArrayList<ImageModel> getAllImage(Context context, BaseHttpTask<ArrayList<ImageModel>> baseHttpTask, String serialid, int groupid) throws Exception {
        ArrayList<ImageModel> list = null;

        // The r parameter carries the current time in milliseconds, so every request address
        // differs. The cache key below leaves r out so that stored entries can still be found.
        String url = IMAGE_LIST + serialid + "&groupid=" + groupid + "&r=" + System.currentTimeMillis();

        //在QuickKV中抽象存储操作，外部可以直接传入缓存时长参数。
        String key = PREFIX_ALL_IMAGES + "serialid=" + serialid + "&groupid=" + groupid;
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        // 24*60*60*1000 = 86,400,000 ms, one day, is the cache lifetime given to QuickKV under the
        // TAG name.
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption(TAG,24 * 60 * 60 * 1000L));
        // When the cached entry has not timed out, this value is returned and no network call
        // happens.
        list = kv.get(key, type);
        if (kv.isCacheTimeout(key)) {
            String jsonStr = NetworkHelper.doGet(baseHttpTask, url);
            list = new ImageParser().parseJsonToResult(jsonStr);
            // Stores the freshly parsed list under the same key, replacing the cached value for
            // later calls.
            kv.putNoCache(key, list);
        }
        return list;
    }

    /**
     * 加载车型下所有图片
     */
    public static ArrayList<ImageModel> getAllCarTypeImages(Context context, BaseHttpTask<ArrayList<ImageModel>> baseHttpTask, String serialid, String carid, int groupid, int pageindex, int pagesize) throws Exception {
        ArrayList<ImageModel> list = null;

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // The "header" entry must be inserted first. getEntity copies its value verbatim, so "?"
        // starts the query and the other entries follow as &key=value in insertion order.
        map.put("header", "?");
        map.put("serialid", serialid);
        map.put("carid", carid);
        map.put("positionid", groupid + "");
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        String url = getSignUrl(CARTYPE_CAR_IMAGE, map);
        //在QuickKV中抽象存储操作，外部可以直接传入缓存时长参数。
        String key = PREFIX_CAR_IMAGES+"serialid=" + serialid + "&carid=" +carid+"&positionid=" + groupid + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption(TAG,24 * 60 * 60 * 1000L));
        list = kv.get(key, type);
        if (kv.isCacheTimeout(key)) {
            String jsonStr = NetworkHelper.doGet(baseHttpTask, url);
            list = new CarTypeImageParser().parseJsonToResult(jsonStr);
            kv.putNoCache(key, list);
        }
        return list;
    }

    /**
     * 加载颜色下的所有图片
     */
    public static ArrayList<ImageModel> getAllColorImages(Context context, BaseHttpTask<ArrayList<ImageModel>> baseHttpTask, String serialid, String yearid, String colorid,int positionid,int pageindex,int pagesize) throws Exception {
        ArrayList<ImageModel> list = null;

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("header", "?");
        map.put("serialid", serialid);
        map.put("yearid", yearid);
        map.put("colorid", colorid);
        map.put("positionid", positionid + "");
        map.put("pageindex", pageindex + "");
        map.put("pagesize", pagesize + "");
        // Signing and caching work as in getAllCarTypeImages, with yearid and colorid in place of
        // carid; CarTypeImageParser also parses this response.
        String url = getSignUrl(CARTYPE_COLOR_IMAGE, map);

        //在QuickKV中抽象存储操作，外部可以直接传入缓存时长参数。
        String key = PREFIX_COLOR_IMAGES + "serialid=" + serialid + "&yearid=" +yearid+"&colorid="+colorid+"&positionid=" + positionid + "&pageindex=" + pageindex + "&pagesize=" + pagesize;
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption(TAG,24 * 60 * 60 * 1000L));
        list = kv.get(key, type);
        if (kv.isCacheTimeout(key)) {
            String jsonStr = NetworkHelper.doGet(baseHttpTask, url);
            list = new CarTypeImageParser().parseJsonToResult(jsonStr);
            kv.putNoCache(key, list);
        }
        return list;
    }


    /**
     * 拼接参数并附加签名
     */
    public static String getSignUrl(String head, LinkedHashMap<String, String> map) throws Exception {
        String entity = getEntity(map);
        // The signature is the MD5 of the query string plus a fixed key string; head is not
        // covered by it. E.g. head H and entity "?&serialid=5" give H?&serialid=5&sign= followed
        // by that MD5.
        String sign = MD5.getMD5(entity + "YOUR_SIGN_KEY");
        entity += "&sign=" + sign;
        String url = head + entity;
        return url;
    }

    /**
     * Walks the map in iteration order. The "header" value is copied raw, and every other value
     * that ToolBox.isEmpty does not report empty is added as &key= plus its UTF-8 URL encoding.
     * E.g. {header:"?", serialid:"5", carid:""} gives "?&serialid=5".
     */
    public static String getEntity(LinkedHashMap<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = map.keySet();
        Iterator<String> iter = keys.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = map.get(key);
            if ("header".equals(key)) {
                sb.append(value);
            } else {
                // Dropping empty values also keeps them out of the signed text, so the signature
                // matches the parameters actually sent.
                if (!(ToolBox.isEmpty(value))) {
                    sb.append("&" + key + "=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

}
