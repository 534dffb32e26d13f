/*
 * Stand-in for Tencent's MMKV (com.tencent:mmkv-static), whose native library loads only on an Android
 * device, not on the JVM host (Robolectric) that runs this app here. The same API over the platform's
 * SharedPreferences: MMKV is a SharedPreferences and its own Editor, and encode() writes at once.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static Context context;
    private static MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return prefs.contains(key) ? Double.longBitsToDouble(prefs.getLong(key, 0L)) : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String decodeString(String key) {
        return prefs.getString(key, null);
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public String[] allKeys() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    // SharedPreferences

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // Editor: each put writes at once, as MMKV does

    @Override
    public Editor putString(String key, String value) {
        encode(key, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).commit();
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        encode(key, value);
        return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    @Override
    public Editor remove(String key) {
        removeValueForKey(key);
        return this;
    }

    @Override
    public Editor clear() {
        clearAll();
        return this;
    }

    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }
}
