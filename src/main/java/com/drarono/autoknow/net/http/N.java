/*
 * Static network helpers. getAsync sends a GET through NET.getAsync and relays the outcome, tagged
 * with a caller-chosen flag, to a NetResponse. parseList and parse turn JSON text into objects
 * with Gson. Both parse methods return null instead of throwing when the input is empty or Gson
 * rejects it, so callers must check for null.
 */
package com.drarono.autoknow.net.http;

import android.text.TextUtils;

import cn.safetrip.edog.net.AsyncHttpResponseHandler;
import cn.safetrip.edog.net.NET;
import cn.safetrip.edog.net.NetResponse;
import cn.safetrip.edog.net.RequestParams;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class N {
    
    /** 异步请求Get方式 */
    public static void getAsync(String url, RequestParams params, final NetResponse response, final String flag) {
        // Passing flag back lets one NetResponse tell apart the several requests it started; with
        // a null response the results are dropped.
        NET.getAsync(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                if (null != response) {
                    response.onRequestSuccess(flag, content);
                }
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (null != response) {
                    response.onRequestFailed(flag, error);
                }
            }
        });
    }
    
    public static <T> List<T> parseList(String jsonString, Type type, String key) {
        List<T> listData = null;
        if (TextUtils.isEmpty(jsonString)) {
            return listData;
        }
        // With a key, only the array under that key is parsed, e.g. {"items":[1,2]} with key
        // "items" becomes "[1,2]"; if the lookup fails the stack trace is printed and the whole
        // string is parsed instead.
        if (!TextUtils.isEmpty(key)) {
            try {
                jsonString = new JSONObject(jsonString).getJSONArray(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            Gson gson = new Gson();
            listData = gson.fromJson(jsonString, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return listData;
    }
    
    public static <T> T parse(String jsonString, Class<T> classType) {
        T t = null;
        if (TextUtils.isEmpty(jsonString)) {
            return t;
        }
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, classType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }
    
}
