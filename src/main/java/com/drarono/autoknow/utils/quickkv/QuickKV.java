/*
 * Defines a tag-scoped key-value store of objects with an in-memory cache, a network fetch that
 * stores its own result, and a staleness check for each key.
 */
package com.drarono.autoknow.utils.quickkv;

import com.drarono.autoknow.utils.WSError;
import com.drarono.autoknow.utils.quickkv.NetworkRequestParserTemplate.ResponseMapper;

import java.lang.reflect.Type;

/**
 * 类似键值对的存储接口，用于封装对sharepreference,文件读写的快捷存取方式
 */
public interface QuickKV {

    public void put(String key, Object val);

    public void putNoCache(String key,Object val);

    public <T> T get(String key, Type type);

    public <T> T networkQuery(String url, ResponseMapper<T> mapper) throws WSError;

    public boolean isCacheTimeout(String key);

    public String getTag();
}
