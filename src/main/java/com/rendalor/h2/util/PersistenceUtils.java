/*
 * Thin static wrappers over one private SharedPreferences file, looked up through the application
 * instance on every call. Readers fall back to fixed defaults ("" for strings, false, 0) or to a
 * caller-supplied value. Writers open an editor, set one key and apply it. The numbered variants
 * only delegate to the plain accessors, and the public key names keep call sites using the same
 * strings.
 */
package com.rendalor.h2.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendalor.cn.Yoga;

/**
 * 基于SharedPreferences的持久化工具类
 */
public class PersistenceUtils {
    /**
     * The accessors accept any key string; these fields only give shared names to the keys that
     * callers pass in.
     */
    public static String userCalendarGuide = "USER_CALENDAR_GUIDE";
    public static String userCalendarIntelligenceGuide = "USER_CALENDAR_INTELLIGENCE_GUIDE";
    public static String planOrSessionDetailJoinPracticeCount = "plan_or_session_detail_join_practice_count";
    public static String homeFragmentNewUserStartTrainGuide = "home_fragment_new_user_start_train_guide";
    public static String userCalendarIntelligenceHasCreatedGuide = "USER_CALENDAR_INTELLIGENCE_HAS_CREATED_GUIDE";
    public static String intelligenceSchedulePracticeSite = "INTELLIGENCE_SCHEDULE_PRACTICE_SITE";
    public static String startUpPopCountTimes = "START_UP_POP_COUNT_TIMES";

    public static final SharedPreferences getPrefs() {
        // Android returns the same SharedPreferences object for a given file name within a
        // process, so every accessor here reads and writes one shared in-memory map.
        return Yoga.getInstance().getSharedPreferences("rendalor-h2-persistence", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    public static String getString(String key) {
        // Because the default is an empty string, a key stored as "" cannot be told apart from a
        // missing key; use contains for that.
        return getString(key, "");
    }

    public static String getString2(String key) {
        // Same result as getString(key): the stored value, or "" when absent.
        return getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false, so callers cannot tell "never set" from "set to false"
        // without contains.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Delegates unchanged, with the same false default.
     */
    public static boolean getBoolean2(String key) {
        return getBoolean(key);
    }

    /**
     * Delegates unchanged, returning defaultValue when the key is absent.
     */
    public static boolean getBoolean3(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        // A missing key reads as 0, which also serves as the starting value for counters kept
        // here.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    /**
     * Same as getInt(key), with 0 when absent.
     */
    public static int getInt2(String key) {
        return getInt(key);
    }

    /**
     * Same as getInt(key, defaultValue).
     */
    public static int getInt3(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * Same as getLong(key, defaultValue).
     */
    public static long getLong2(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // apply updates the in-memory map at once and writes to disk in the background without
        // reporting success, so an immediate read sees the new value even before the file is
        // saved.
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = getPrefs()
                .edit();
        editor.putBoolean(key, value);
        // Same apply behaviour as putString: visible at once, persisted asynchronously.
        editor.apply();

    }

    public static void putInt(String key, int value) {

        SharedPreferences.Editor editor = getPrefs()
                .edit();
        editor.putInt(key, value);
        // A later putInt on the same key overwrites this value.
        editor.apply();
    }

    public static void putFloat(String key, float value) {

        SharedPreferences.Editor editor = getPrefs()
                .edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {

        SharedPreferences.Editor editor = getPrefs()
                .edit();
        editor.putLong(key, value);
        // Same write path as the other putters, one key per editor.
        editor.apply();
    }
}
