package com.evvavo.http.model;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.evvavo.http.YogaHttp;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Description: request's headers
 */
public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            headersMap.put(key, value);
        }
    }

    public void putHeaders(HttpHeaders headers) {
        if (headers != null && headers != this) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    public void clear() {
        headersMap.clear();
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    //the user agent a web view of this device sends
    public static String getWebUserAgent() {
        try {
            return WebSettings.getDefaultUserAgent(YogaHttp.getContext());
        } catch (Exception e) {
            return System.getProperty("http.agent", "");
        }
    }
}
