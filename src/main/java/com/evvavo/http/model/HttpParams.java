/*
 * Holds request parameters as string pairs in insertion order, in the public mUrlParamsMap that
 * request classes hand to the API layer. Every put form ignores a null or empty key, and number
 * forms store decimal text. Putting an existing key again replaces its value but keeps the key's
 * original position.
 */
package com.evvavo.http.model;

import android.text.TextUtils;

import com.evvavo.http.utils.HttpUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description: request's params
 * <p>リクエストのパラメータ</p>
 */
public class HttpParams implements Serializable {
    //request's url params ＞＜ リクエストパラメータ（パラメータ）
    public LinkedHashMap<String, String> mUrlParamsMap = new LinkedHashMap<>();

    public static final String PARAM_KEY_UID = "uid";
    public static final String PARAM_KEY_SID = "sid";
    public static final String PARAM_KEY_CHANNEL = "channel";
    public static final String PARAM_KEY_CHANNELS = "channels";
    public static final String PARAM_KEY_VERSION = "version";
    //IMEI
    public static final String PARAM_KEY_IMEI = "dyei";
    public static final String PARAM_KEY_DEVICEID = "deviceId";
    //DEVICE TYPE ＞＜ DEVICE_TYPE
    public static final String PARAM_KEY_TYPE = "type";
    //DEVICE VERSION ＞＜ OS_VERSION
    public static final String PARAM_KEY_OS_VERSION = "os_version";
    //CLIENT BRAND ＞＜ C_BRAND
    public static final String PARAM_KEY_C_BRAND = "c_brand";
    //CLIENT NETWORK ＞＜ C_NETWORK
    public static final String PARAM_KEY_C_NETWORK = "c_network";
    //CLIENT MODEL ＞＜ C_MODEL
    public static final String PARAM_KEY_C_MODEL = "c_model";
    //ANDROID ＞＜ ANDROID_ID
    public static final String PARAM_KEY_ANDROID_ID = "android_id";
    //C WIDTH ＞＜ C_WIDTH
    public static final String PARAM_KEY_C_WIDTH = "c_width";
    //CLIENT HEIGHT ＞＜ C_HEIGHT
    public static final String PARAM_KEY_C_HEIGHT = "c_height";

    public HttpParams() {
    }

    /**
     * Delegates to put, so an empty key leaves the params empty.
     */
    public HttpParams(String key, String value) {
        put(key, value);
    }

    /**
     * Numbers are stored as text, so put("page", 2) and put("page", "2") produce the same entry.
     */
    public void put(String key, int value) {
        if (mUrlParamsMap != null && !TextUtils.isEmpty(key)) {
            mUrlParamsMap.put(key, value + "");
        }
    }

    public void put(String key, long value) {
        if (mUrlParamsMap != null && !TextUtils.isEmpty(key)) {
            mUrlParamsMap.put(key, value + "");
        }
    }

    public void put(String key, String value) {
        if (mUrlParamsMap != null && !TextUtils.isEmpty(key)) {
            //Null values are stored as empty strings
            if (HttpUtil.isNull(value)) {
                value = "";
            }
            mUrlParamsMap.put(key, value);
        }
    }

    public void put(HttpParams params) {
        // Copies entries as they are, without the empty-string replacement the other put forms
        // apply; keys from the other params overwrite matching keys here.
        if (this.mUrlParamsMap != null && params != null && params.mUrlParamsMap != null && !params.mUrlParamsMap.isEmpty()) {
            this.mUrlParamsMap.putAll(params.mUrlParamsMap);
        }
    }

    public void put(Map<String, String> map) {
        if (mUrlParamsMap != null && map != null && !map.isEmpty()) {
            //Null values are replaced by empty strings
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The replacement is written into the caller's own map, so the passed map is
                // changed before all its entries are copied.
                if (HttpUtil.isNull(entry.getValue())) {
                    map.put(entry.getKey(), "");
                }
            }
            mUrlParamsMap.putAll(map);
        }
    }


    public String get(String key) {
        if (mUrlParamsMap != null && !TextUtils.isEmpty(key)) {
            // A key that was never added gives null here, while an empty key gives "".
            return mUrlParamsMap.get(key);
        }
        return "";
    }

    public void remove(String key) {
        // Removing an absent key changes nothing.
        if (mUrlParamsMap != null && !TextUtils.isEmpty(key)) {
            mUrlParamsMap.remove(key);
        }
    }

    public void clear() {
        if (mUrlParamsMap != null) {
            mUrlParamsMap.clear();
        }
    }
}
