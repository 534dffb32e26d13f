package com.rendalor.h2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.YogaApp;

/**
 * The app's plain settings: flags, numbers and strings by key, in one preferences file.
 */
public class SpUtil {

    static final String FILE = "yoga_settings";

    static SharedPreferences preferences() {
        return YogaApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static boolean isTrue(String key) {
        return getBoolean(key);
    }

    public static boolean getFlag(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}
