/*
 * Fetches image lists for a car series in background tasks and reads cached image lists directly
 * from a QuickKV store. The three task methods call ImageAPI for all series images, paged car-type
 * images, or paged color images, and set mState to 2 when nothing comes back. The three cache
 * readers run synchronously on the calling thread. Each builds a key from a family prefix and its
 * query values in a fixed order, then reads from the QuickKV store named "ImageAPI". A cache hit
 * requires an entry stored under exactly the same key string.
 */
package com.drarono.autoknow.net.controller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.net.api.ImageAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.utils.quickkv.QuickKV;
import com.drarono.autoknow.utils.quickkv.QuickKVFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 图片列表控制器
 *
 */
public class ImageController {

    /**
     * Each prefix starts one family of cache keys, so an all-images key and a car-images key with
     * the same serialid never collide.
     */
    private static final String PREFIX_ALL_IMAGES = "all_images:";

    private static final String PREFIX_CAR_IMAGES = "car_images:";

    private static final String PREFIX_COLOR_IMAGES = "color_images:";

    private final String TAG = getClass().getSimpleName();

    /**
     * 获取车系图片，其中包括车型图片和颜色图片
     */
    public static void getAllImage(final TaskManager manager, final HttpCallBack<ArrayList<ImageModel>> callBack, final Context context, final String serialid, final int groupid) {
        new BaseHttpTask<ArrayList<ImageModel>>(manager, callBack) {
            @Override
            protected ArrayList<ImageModel> doInBackground(Void... params) {
                ArrayList<ImageModel> result = null;
                try {
                    result = ImageAPI.getAllImage(context, this, serialid, groupid);
                    // mState is set to 2 only when the call returns a null or empty list. A thrown
                    // exception is only printed, leaving mState unchanged, mNetWorkException unset
                    // and the result null.
                    if (result == null || result.size() < 1) mState = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }.execute();
    }

    /**
     * 获取车型图片
     */
    public static void getAllCarTypeImages(final TaskManager manager, final HttpCallBack<ArrayList<ImageModel>> callBack, final Context context, final String serialid, final int groupid, final String carid, final int pageindex, final int pagesize) {
        new BaseHttpTask<ArrayList<ImageModel>>(manager, callBack) {
            @Override
            protected ArrayList<ImageModel> doInBackground(Void... params) {
                ArrayList<ImageModel> result = null;
                try {
                    // Note the argument order: carid comes before groupid in the ImageAPI call,
                    // unlike this method's parameter order.
                    result = ImageAPI.getAllCarTypeImages(context, this, serialid, carid, groupid, pageindex, pagesize);
                    if (result == null || result.size() < 1) mState = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        }.execute();
    }

    /**
     * 获取颜色图片
     */
    public static void getAllColorImages(final TaskManager manager, final HttpCallBack<ArrayList<ImageModel>> callBack, final Context context, final String serialid, final String yearid, final String colorid, final int groupid, final int pageindex, final int pagesize) {
        new BaseHttpTask<ArrayList<ImageModel>>(manager, callBack) {
            @Override
            protected ArrayList<ImageModel> doInBackground(Void... params) {
                ArrayList<ImageModel> result = null;
                try {
                    // Paged color images are fetched for the given year and color; empty handling
                    // is the same as getAllImage.
                    result = ImageAPI.getAllColorImages(context, this, serialid, yearid, colorid, groupid, pageindex, pagesize);
                    if (result == null || result.size() < 1) mState = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        }.execute();
    }

    public static ArrayList<ImageModel> getAllImagesFromCache(
            Context context, String serialid, int groupid) throws Exception {
        // The key is the prefix followed by the query values. For example, serialid "12" and
        // groupid 3 give "all_images:serialid=12&groupid=3".
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_ALL_IMAGES);
        sb.append("serialid=").append(serialid);
        sb.append("&groupid=").append(groupid);
        String key = sb.toString();
        // The anonymous TypeToken subclass captures the full generic type ArrayList<ImageModel>,
        // which plain ArrayList.class would lose, so kv.get can rebuild typed elements.
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        // The option names the "ImageAPI" store, and its second argument is 24*60*60*1000, that is
        // 86,400,000, one day in milliseconds.
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption("ImageAPI", 24 * 60 * 60 * 1000L));
        return kv.get(key, type);
    }

    public static ArrayList<ImageModel> getAllCarTypeImagesFromCache(
            Context context, String serialid, int groupid, String carid,
            int pageindex, int pagesize) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_CAR_IMAGES);
        sb.append("serialid=").append(serialid);
        sb.append("&carid=").append(carid);
        // The groupid argument is written under the name positionid in the key, so the key text
        // differs from the parameter name.
        sb.append("&positionid=").append(groupid);
        sb.append("&pageindex=").append(pageindex);
        sb.append("&pagesize=").append(pagesize);
        // With serialid "12", carid "7", groupid 3, page 1 and size 20, the key is
        // "car_images:serialid=12&carid=7&positionid=3&pageindex=1&pagesize=20". Changing the
        // field order would make the lookup miss.
        String key = sb.toString();
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption("ImageAPI", 24 * 60 * 60 * 1000L));
        return kv.get(key, type);
    }

    public static ArrayList<ImageModel> getAllColorImagesFromCache(
            Context context, String serialid, String yearid, String colorid,
            int positionid, int pageindex, int pagesize) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_COLOR_IMAGES);
        sb.append("serialid=").append(serialid);
        sb.append("&yearid=").append(yearid);
        sb.append("&colorid=").append(colorid);
        sb.append("&positionid=").append(positionid);
        sb.append("&pageindex=").append(pageindex);
        sb.append("&pagesize=").append(pagesize);
        // The key appends serialid, yearid, colorid, positionid, pageindex and pagesize in that
        // order after the color prefix, and each page is cached under its own key.
        String key = sb.toString();
        Type type = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();
        QuickKV kv = QuickKVFactory.getQuickKV(new QuickKVFactory.QuickKVOption("ImageAPI", 24 * 60 * 60 * 1000L));
        return kv.get(key, type);
    }


}
