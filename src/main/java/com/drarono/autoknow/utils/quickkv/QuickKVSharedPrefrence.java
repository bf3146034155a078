/*
 * Stores objects as Gson JSON in a private SharedPreferences file named after the tag, with a
 * companion long entry that holds the save time for the staleness check. Entries are written under
 * the caller's raw key. The shared LruCache from QuickKVFactory holds decoded objects under the
 * key's MD5 hash alone, with no tag prefix. get reads the cache, falls back to the preferences and
 * refills the cache; networkQuery fetches through NetworkRequestParserTemplate and stores a
 * non-null result with put under the URL.
 */
package com.drarono.autoknow.utils.quickkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.utils.MD5;
import com.drarono.autoknow.utils.WSError;
import com.drarono.autoknow.utils.quickkv.NetworkRequestParserTemplate.ResponseMapper;

import java.lang.reflect.Type;

/**
 * 基于sharedprefrence的持久类
 */
public class QuickKVSharedPrefrence implements QuickKV {

    public static final String TAG = QuickKVSharedPrefrence.class.getSimpleName();

    /**
     * 表示当前数据超时的时间
     */
    private long cachedTimeout;

    /**
     * 表示当前的标识
     */
    private String tag;

    private Gson gson;

    private SharedPreferences sp;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private LruCache<String, Object> cache = null;

    /**
     * Suffix appended to a key to form the entry that holds its save time in milliseconds.
     */
    private static final String timeoutEndWith = "_timeoutd";

    public QuickKVSharedPrefrence(String tag, long cachedTimeout) {
        this.tag = tag;
        this.cachedTimeout = cachedTimeout;
        gson = new Gson();
        cache = QuickKVFactory.getQuickKVCache();

        Context context = AutoKnowApplication.getInstance().getApplicationContext();
        // The tag doubles as the preference file name, so two stores with the same tag share their
        // entries.
        sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);

    }

    public QuickKVSharedPrefrence(String tag) {
        this(tag, 0);
    }

    /**
     * 对key的md5转换
     * 
     * @param key
     *            网络连接
     * @return key的MD5值
     */
    private String decodeKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            return MD5.getMD5(key);
        }
        return null;
    }

    @Override
    public void put(String key, Object obj) {
        // 首先更新缓存
        if (!TextUtils.isEmpty(key) && obj != null) {

            String decodeKey = decodeKey(key);

            // The cache entry is keyed by the bare hash, so the same key used under two tags maps
            // to one cache slot.
            cache.put(decodeKey, obj);

            String objStr = gson.toJson(obj, obj.getClass());
            // The value and its timestamp go through two separate commits, so a read between them
            // can see the new value with the old time.
            sp.edit().putString(key, objStr).commit();
            sp.edit().putLong(key + timeoutEndWith, System.currentTimeMillis()).commit();
        }
    }

    @Override
    public void putNoCache(String key, Object obj) {
        if (!TextUtils.isEmpty(key) && obj != null) {

            String objStr = gson.toJson(obj, obj.getClass());
            sp.edit().putString(key, objStr).commit();
            // Refreshes the stored value and its time but leaves any cached object, so get can
            // still return the older in-memory value.
            sp.edit().putLong(key + timeoutEndWith, System.currentTimeMillis()).commit();
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public <T> T get(String key, Type type) {
        if (!TextUtils.isEmpty(key)) {
            String decodeKey = decodeKey(key);
            // 首先走缓存
            Object result = cache.get(decodeKey);
            if (result != null) {
                return (T) result;
            }

            // 从sharedpreference中取解析后进行缓存
            String json = sp.getString(key, null);
            if (!TextUtils.isEmpty(json)) {
                result = gson.fromJson(json, type);
                if (result != null) {
                    cache.put(decodeKey, result);
                }
                return (T) result;
            }
        }
        return null;
    }

    @Override
    public <T> T networkQuery(String url, ResponseMapper<T> mapper) throws WSError {
        T result = null;
        if (!TextUtils.isEmpty(url)) {
            result = executeQuery(url, mapper);
            if (result != null) {
                put(url, result);
            }
        }
        return (T) result;
    }

    @Override
    public boolean isCacheTimeout(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException();
        }
        // 时间戳与数据一样以原始key保存
        long savedTime = sp.getLong(key + timeoutEndWith, -1);
        // A missing timestamp reads as -1 and counts as timed out. Example: with a timeout of
        // 60000 and a save made 90000 ms ago, 90000 >= 60000, so the entry is timed out.
        return savedTime == -1 || isTimeout(savedTime, cachedTimeout);
    }

    public void removeAll() {
        // Cached objects for this tag's keys are dropped from the shared memory cache before the
        // preferences are cleared.
        for (String key : sp.getAll().keySet()) {
            // Every preference key, including the timestamp companions, is hashed the same way put
            // and get hash their keys, so the cached object for each stored key is found and
            // dropped.
            cache.remove(decodeKey(key));
        }
        sp.edit().clear().commit();
    }

    /**
     * 是否超时
     * 
     * @param saved
     *            上一次保存的时间
     * @param timeout
     *            超时时间长度
     * @return 是否超时
     */
    private boolean isTimeout(long saved, long timeout) {
        return System.currentTimeMillis() - saved >= timeout;
    }

    /**
     * 执行本次请求
     * 
     * @param <T>
     * @param url
     * @param mapper
     * @return 网络请求
     */
    @SuppressWarnings("unchecked")
    private <T> T executeQuery(String url, ResponseMapper<T> mapper) {
        NetworkRequestParserTemplate<T> template = new NetworkRequestParserTemplate<T>(url, mapper);
        T result = null;
        try {
            // executeRequest prints and swallows its own failures, so this catch is a second
            // guard. In either case a failed request yields null.
            template.executeRequest();
        } catch (WSError e) {
            return (T) result;
        }
        result = template.getResult();
        return result;
    }

    @Override
    public String getTag() {
        return tag;
    }

}
