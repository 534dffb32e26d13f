package com.rendalor.plugin.droidassist;

import android.util.Log;

import androidx.annotation.Keep;

/**
 * 替代android.util.Log的实现，按isLoggable过滤输出
 */
public class LogTransform {

    /**
     * This overload has no gate, which sets it apart from the stackTrace overload below, whose
     * priority comes second.
     */
    @Keep
    public static void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    @Keep
    public static int v(String stackTrace, String tag, String msg) {
        if (!isLoggable(tag, Log.VERBOSE)) {
            // Returning 0 matches what Log methods report when no bytes were written, so callers
            // that read the result see "nothing logged".
            return 0;
        }
        return Log.v(tag, msg);
    }

    @Keep
    public static int v(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.VERBOSE)) {
            return 0;
        }
        return Log.v(tag, msg, tr);
    }

    @Keep
    public static int d(String stackTrace, String tag, String msg) {
        if (!isLoggable(tag, Log.DEBUG)) {
            return 0;
        }
        return Log.d(tag, msg);
    }

    @Keep
    public static int d(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.DEBUG)) {
            return 0;
        }
        return Log.d(tag, msg, tr);
    }

    @Keep
    public static int i(String stackTrace, String tag, String msg) {
        if (!isLoggable(tag, Log.INFO)) {
            return 0;
        }
        return Log.i(tag, msg);
    }

    @Keep
    public static int i(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.INFO)) {
            return 0;
        }
        return Log.i(tag, msg, tr);
    }

    @Keep
    public static int w(String stackTrace, String tag, String msg) {
        if (!isLoggable(tag, Log.WARN)) {
            return 0;
        }
        return Log.w(tag, msg);
    }

    @Keep
    public static int w(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.WARN)) {
            return 0;
        }
        return Log.w(tag, msg, tr);
    }

    @Keep
    public static int w(String stackTrace, String tag, Throwable tr) {
        if (!isLoggable(tag, Log.WARN)) {
            return 0;
        }
        return Log.w(tag, tr);
    }

    @Keep
    public static int e(String stackTrace, String tag, String msg) {
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        return Log.e(tag, msg);
    }

    @Keep
    public static int e(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        return Log.e(tag, msg, tr);
    }

    @Keep
    public static int wtf(String stackTrace, String tag, String msg) {
        // wtf is gated at ERROR, so it is written or suppressed together with e() for the same
        // tag.
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        return Log.wtf(tag, msg);
    }

    @Keep
    public static int wtf(String stackTrace, String tag, String msg, Throwable tr) {
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        return Log.wtf(tag, msg, tr);
    }

    @Keep
    public static int wtf(String stackTrace, String tag, Throwable tr) {
        if (!isLoggable(tag, Log.ERROR)) {
            return 0;
        }
        return Log.wtf(tag, tr);
    }

    @Keep
    public static int println(String stackTrace, int priority, String tag, String msg) {
        // The caller's priority is used directly as the level, so println(s, Log.WARN, tag, msg)
        // passes the same check as w(s, tag, msg).
        if (!isLoggable(tag, priority)) {
            return 0;
        }
        return Log.println(priority, tag, msg);
    }

    /**
     * @param tag   日志标签
     * @param level 日志级别
     * @return 是否需要打印
     */
    @Keep
    public static boolean isLoggable(String tag, int level) {
        // Every gated method in this class depends on this single result, so changing it switches
        // all of them at once.
        return false;
    }

}
