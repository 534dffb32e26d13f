package com.rendalor.h2.components.datastore;

import com.google.gson.Gson;
import com.rendalor.cn.YogaApp;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.Session;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * The app's key-value cache over MMKV's default store. Numbers, flags and strings are kept as
 * themselves, so the store can also be read directly; any other value is kept as its JSON.
 */
public class DataStore {

    public static final DataStore instance = new DataStore();

    private static final Gson GSON = new Gson();

    public final MMKV mDefaultMMKV;
    public final MMKV prefs;

    protected DataStore() {
        MMKV.initialize(YogaApp.getContext());
        mDefaultMMKV = MMKV.defaultMMKV();
        prefs = mDefaultMMKV;
    }

    public static DataStore getInstance() {
        return instance;
    }

    public static DataStore instance() {
        return instance;
    }

    public MMKV getMmkv() {
        return mDefaultMMKV;
    }

    public MMKV kv() {
        return mDefaultMMKV;
    }

    public MMKV preferences() {
        return mDefaultMMKV;
    }

    public MMKV getPreferences() {
        return mDefaultMMKV;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else if (value instanceof Integer) {
            mDefaultMMKV.encode(key, (Integer) value);
        } else if (value instanceof Long) {
            mDefaultMMKV.encode(key, (Long) value);
        } else if (value instanceof Boolean) {
            mDefaultMMKV.encode(key, (Boolean) value);
        } else if (value instanceof Float) {
            mDefaultMMKV.encode(key, (Float) value);
        } else if (value instanceof Double) {
            mDefaultMMKV.encode(key, (Double) value);
        } else if (value instanceof String) {
            mDefaultMMKV.encode(key, (String) value);
        } else {
            mDefaultMMKV.encode(key, GSON.toJson(value));
        }
    }

    public void set(String key, Object value) {
        put(key, value);
    }

    public void setValue(String key, Object value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    public void putSession(String key, Session session) {
        put(key, session);
    }

    /**
     * The value under the key as the given class; null when the key is missing, or 0 / false for a
     * primitive class.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> clazz) {
        if (!mDefaultMMKV.containsKey(key)) {
            if (clazz == boolean.class) {
                return (T) Boolean.FALSE;
            }
            return clazz.isPrimitive() ? GSON.fromJson("0", clazz) : null;
        }
        if (clazz == int.class || clazz == Integer.class) {
            return (T) Integer.valueOf(mDefaultMMKV.decodeInt(key, 0));
        } else if (clazz == long.class || clazz == Long.class) {
            return (T) Long.valueOf(mDefaultMMKV.decodeLong(key, 0L));
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            return (T) Boolean.valueOf(mDefaultMMKV.decodeBool(key, false));
        } else if (clazz == float.class || clazz == Float.class) {
            return (T) Float.valueOf(mDefaultMMKV.decodeFloat(key, 0f));
        } else if (clazz == double.class || clazz == Double.class) {
            return (T) Double.valueOf(mDefaultMMKV.decodeDouble(key, 0d));
        } else if (clazz == String.class) {
            return (T) mDefaultMMKV.decodeString(key);
        }
        return get(key, (Type) clazz);
    }

    /**
     * The JSON under the key read as the given type; null when the key is missing or holds
     * something else.
     */
    public <T> T get(String key, Type type) {
        String json = mDefaultMMKV.decodeString(key);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    public <T> T getObject(String key, Type type) {
        return get(key, type);
    }

    public <T> T getRequired(String key, Class<T> clazz) {
        return get(key, clazz);
    }

    public Session getSession(String key) {
        return get(key, Session.class);
    }

    public Plan getPlan(String key) {
        return get(key, Plan.class);
    }

    public void remove(String key) {
        mDefaultMMKV.removeValueForKey(key);
    }

    public void clear() {
        mDefaultMMKV.clearAll();
    }
}
