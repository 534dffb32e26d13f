/*
 * A lazy singleton that forwards every read and write to the DataStore singleton and holds no data
 * of its own. The instance is created on the first getInstance call under double-checked locking;
 * the volatile field keeps another thread from seeing a partly built object.
 */
package com.rendalor.cn.utils;

import com.rendalor.h2.components.datastore.DataStore;

import java.lang.reflect.Type;

@Deprecated
public class CacheStore {

    @Deprecated
    private volatile static CacheStore instance;

    @Deprecated
    private CacheStore() {
    }

    @Deprecated
    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void putString(String key, String value) {
        DataStore.getInstance().put(key, value);
    }

    @Deprecated
    public <T> void putValue(String key, T value) {
        DataStore.getInstance().put(key, value);
    }

    @Deprecated
    public String getString(String key) {
        return DataStore.getInstance().get(key, String.class);
    }

    @Deprecated
    public <T> T getValue(String key, Type clazz) {
        // The result is cast unchecked to whatever T the caller expects, so a mismatch shows up as
        // a ClassCastException at the caller's assignment.
        return (T) DataStore.getInstance().get(key, clazz);
    }

    // The same reads and writes under the names other screens call.

    @Deprecated
    public <T> void put(String key, T value) {
        putValue(key, value);
    }

    @Deprecated
    public String get(String key) {
        return getString(key);
    }

    @Deprecated
    public <T> T get(String key, Type type) {
        return getValue(key, type);
    }

    @Deprecated
    public <T> T getObject(String key, Type type) {
        return getValue(key, type);
    }

    @Deprecated
    public void clear() {

    }

    @Deprecated
    public String getDefaultValue() {
        return "0";
    }
}
