/*
 * Lazily created single wrapper around the private SharedPreferences file qn_sdk_config, built
 * from the application context so no caller's Activity is held.
 */
package com.yolanda.health.qnblesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {

    private SharedPreferences prefs;

    private static SdkPreferences instance;

    private SdkPreferences(Context context) {
        prefs = context.getSharedPreferences("qn_sdk_config", Context.MODE_PRIVATE);
    }

    public static SdkPreferences getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new SdkPreferences(appContext);
        }

        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * Each call returns a new editor whose changes take effect only after commit or apply.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Uses commit, so the write happens synchronously and the return value reports whether it
     * succeeded.
     */
    public boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        return editor.commit();
    }
}
