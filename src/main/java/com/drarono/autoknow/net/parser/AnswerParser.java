/*
 * Reads the answer reply into a map holding only the Data value under the DATA key, or null when
 * IsSuccess is false.
 */
package com.drarono.autoknow.net.parser;

import com.drarono.autoknow.net.http.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解析答题返回
 */
public class AnswerParser implements JsonParser<Map> {

    @Override
    public Map parseJsonToResult(String json) throws Exception {
        Map map = null;
        JSONObject jObject = new JSONObject(json);
        // getBoolean throws when IsSuccess is missing or not a boolean.
        if (jObject != null && jObject.getBoolean(JsonParser.IS_SUCCESS)) {
            map = new HashMap<String, String>();
            map.put(JsonParser.DATA, jObject.optString(JsonParser.DATA));
        }

        return map;
    }
}
