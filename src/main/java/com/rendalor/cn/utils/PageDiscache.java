package com.rendalor.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.Yoga;

import java.lang.reflect.Type;

/**
 * Pages' data kept on the device under a key between runs: text as it is, other objects as JSON,
 * read back as text or as the type asked for.
 */
public class PageDiscache {

    private static PageDiscache instance;

    public static synchronized PageDiscache getInstance() {
        if (instance == null) instance = new PageDiscache();
        return instance;
    }

    private SharedPreferences prefs() {
        return Yoga.getInstance().getSharedPreferences("page_cache", Context.MODE_PRIVATE);
    }

    /** The text kept under the key, or null. */
    public String get(String key) {
        return prefs().getString(key, null);
    }

    /** What is kept under the key read as the type, or null. */
    public <T> T get(String key, Type type) {
        String json = get(key);
        if (json == null) return null;
        if (type == String.class) return (T) json;
        return GsonUtil.parseJsonWithGson(json, type);
    }

    public void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Keeps text as it is and any other object as its JSON; null removes the key. */
    public void put(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            save(key, value instanceof String ? (String) value : GsonUtil.toJson(value));
        }
    }

    public String getString(String key) {
        return get(key);
    }

    public void putString(String key, String value) {
        save(key, value);
    }

    public <T> T getObject(String key, Type type) {
        return get(key, type);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public <T> T load(String key, Type type) {
        return get(key, type);
    }
}
