/*
 * Saves single values and Gson-serialized objects in one private SharedPreferences file. save
 * chooses a typed putter by looking up the value's runtime class in TYPES, stores any other class
 * as a JSON string, and commits synchronously. Each typed getter reads back one storage type with
 * a fixed default, while getT and getTS parse the JSON written by the fallback branch. A key must
 * therefore be read with the getter that matches how save stored it.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarono.autoknow.AutoKnowApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SP {
    private static SharedPreferences sharedPre;

    private static final int CLZ_BYTE = 1;
    private static final int CLZ_SHORT = 2;
    private static final int CLZ_INTEGER = 3;
    private static final int CLZ_LONG = 4;
    private static final int CLZ_STRING = 5;
    private static final int CLZ_BOOLEAN = 6;
    private static final int CLZ_FLOAT = 7;
    private static final int CLZ_DOUBLE = 8;


    /**
     * getInt, getLong and getFloat return this for an absent key, so a stored -20 cannot be told
     * apart from a missing one.
     */
    public static final int DEFAULT_NUM = -20;

    private static final Map<Class<?>, Integer> TYPES = new HashMap<>();

    // String:5
    // Boolean : 6
    // Float :7
    // Double :8
    static {
        // save matches these keys against obj.getClass(); any class without an entry takes the
        // Gson branch and is stored as a JSON string.
        TYPES.put(byte.class, CLZ_BYTE);
        TYPES.put(short.class, CLZ_SHORT);
        TYPES.put(int.class, CLZ_INTEGER);
        TYPES.put(Integer.class, CLZ_INTEGER);
        TYPES.put(long.class, CLZ_LONG);
        TYPES.put(Long.class, CLZ_LONG);

        TYPES.put(String.class, CLZ_STRING);


        TYPES.put(boolean.class, CLZ_BOOLEAN);
        TYPES.put(Boolean.class, CLZ_BOOLEAN);


        TYPES.put(float.class, CLZ_FLOAT);
        TYPES.put(Float.class, CLZ_FLOAT);


        TYPES.put(double.class, CLZ_DOUBLE);
        TYPES.put(Double.class, CLZ_DOUBLE);
    }

    /**
     * The file named "hans" is opened in private mode from the application object on first use and
     * then reused; every method reaches it only through this getter.
     */
    private static SharedPreferences getInstance() {
        if (sharedPre == null) {
            sharedPre = AutoKnowApplication.getInstance().getSharedPreferences("hans",
                    Context.MODE_PRIVATE);
        }
        return sharedPre;
    }

    public static boolean save(String key, Object obj) {
        if (null == obj) {
            return false;
        }
        SharedPreferences.Editor edit = getInstance().edit();

        // An unmapped class yields -1, which no case matches, so it reaches default.
        int type = TYPES.get(obj.getClass()) == null ? -1 : TYPES.get(obj.getClass());

        switch (type) {
            case CLZ_BYTE:
            case CLZ_SHORT:
            case CLZ_INTEGER:
                edit.putInt(key, (int) obj);
                break;
            case CLZ_LONG:
                edit.putLong(key, (long) obj);
                break;
            case CLZ_BOOLEAN:
                edit.putBoolean(key, (boolean) obj);
                break;
            case CLZ_FLOAT:
            case CLZ_DOUBLE:
                // doubles are stored as floats
                edit.putFloat(key, ((Number) obj).floatValue());
                break;
            case CLZ_STRING:
                edit.putString(key, obj.toString());
                break;
            default:
                Gson gson = new Gson();
                String jsonString = gson.toJson(obj);
                edit.putString(key, jsonString);
                break;
        }
        // commit writes before returning; every non-null obj returns true, whichever branch ran.
        edit.commit();
        return true;
    }


    public static float getFloat(String key) {
        return getInstance().getFloat(key, DEFAULT_NUM);
    }

    public static boolean getBoolean(String key) {
        return getInstance().getBoolean(key, false);
    }

    /**
     * Android's getInt throws ClassCastException if the key holds another type, for example a Long
     * written by save.
     */
    public static int getInt(String key) {
        return getInstance().getInt(key, DEFAULT_NUM);

    }

    public static long getLong(String key) {
        return getInstance().getLong(key, DEFAULT_NUM);

    }

    public static String getString(String key) {

        return getInstance().getString(key, null);
    }


    public static <T> T getT(String key, Class<T> clazz) {
        T t = null;
        // Reads the JSON written by save's default branch and lets Gson build a clazz instance; a
        // missing or empty string gives null.
        String dataString = getInstance().getString(key, null);
        if (!TextUtils.isEmpty(dataString)) {
            Gson gson = new Gson();
            t = gson.fromJson(dataString, clazz);
        }

        return t;
    }


    public static <T> List<T> getTS(String key, Class<T> clazz) {
        List<T> datas = null;
        String dataString = getInstance().getString(key, null);
        if (!TextUtils.isEmpty(dataString)) {
            Gson gson = new Gson();
            // getParameterized builds the List<clazz> type so Gson creates clazz elements; for
            // example clazz = String.class gives List<String>.
            datas = gson.fromJson(dataString, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return datas;
    }


}
