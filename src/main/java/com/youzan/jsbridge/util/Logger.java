/*
 * Thin static facade that forwards log lines to LogTransform, passing the calling Logger method's
 * signature as the first argument. Info and debug lines go out only when this class's own flag is
 * on. Warnings and errors go out whenever the message is non-empty.
 */
package com.youzan.jsbridge.util;

import android.text.TextUtils;

import com.rendalor.plugin.droidassist.LogTransform;

public final class Logger {

    /**
     * Separate from LogConfig.enabled; isEnabled reads only this field.
     */
    private static boolean enabled;

    static boolean isEnabled() {
        return enabled;
    }

    public static void i(String tag, String msg) {
        // Empty or null messages are dropped even when logging is on.
        if (isEnabled() && !TextUtils.isEmpty(msg)) {
            LogTransform.i("com.youzan.jsbridge.util.Logger.i(java.lang.String,java.lang.String)", tag, msg);
        }
    }

    /**
     * Tagless overloads delegate to the two-argument form.
     */
    public static void i(String msg) {
        i("", msg);
    }

    public static void d(String tag, String msg) {
        if (isEnabled() && !TextUtils.isEmpty(msg)) {
            LogTransform.d("com.youzan.jsbridge.util.Logger.d(java.lang.String,java.lang.String)", tag, msg);
        }
    }

    public static void d(String msg) {
        d("", msg);
    }

    public static void w(String tag, String msg) {
        // No enabled check here, so warnings are emitted whenever the message is non-empty.
        if (!TextUtils.isEmpty(msg)) {
            LogTransform.w("com.youzan.jsbridge.util.Logger.w(java.lang.String,java.lang.String)", tag, msg);
        }
    }

    public static void w(String msg) {
        w("", msg);
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            LogTransform.e("com.youzan.jsbridge.util.Logger.e(java.lang.String,java.lang.String)", tag, msg);
        }
    }
}
