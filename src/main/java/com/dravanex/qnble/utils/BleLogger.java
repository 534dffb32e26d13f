/*
 * Static logging helpers built on three paths. logDebug and logError print through LogTransform
 * only when debugEnabled is set. logAndWrite also passes each line to the LogCallback in
 * LogCallbackHolder, if one is set, and appends it to a file when fileLogEnabled is set. Arguments
 * are joined with a space after each one, and the level aliases at the end only route to these
 * paths.
 */
package com.dravanex.qnble.utils;

import android.os.Environment;

import com.rendalor.plugin.droidassist.LogTransform;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志输出到logcat、日志回调，以及可选的日志文件
 */
public class BleLogger {

    public static String getLogFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/qn_ble_sdk.log";
    }

    /**
     * Resolved once when the class loads; later changes to the storage location are not picked up.
     */
    static String logFilePath = getLogFilePath();

    /**
     * Example: {0x0A, (byte)0xFF} gives "0A FF " with a trailing space; null or empty input gives
     * an empty string.
     */
    public static String bytesToHexString(byte[] value) {
        if (null == value || value.length == 0)
            return "";
        final StringBuilder stringBuilder = new StringBuilder();
        for (byte byteChar : value)
            stringBuilder.append(String.format("%02X ", byteChar));
        return stringBuilder.toString();
    }

    public static void writeToFile(String log) {
        // Each call opens the file in append mode, writes one timestamped line and closes it.
        if (!fileLogEnabled)
            return;
        try {
            FileWriter writer = new FileWriter(logFilePath, true);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            writer.write(format.format(new Date()) + ":" + log + "\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        BleLogger.debugEnabled = debugEnabled;
    }

    /**
     * Both flags start off, and only debugEnabled has a setter.
     */
    private static boolean debugEnabled = false;
    private static boolean fileLogEnabled = false;

    public static void logSilent(Object... args) {
    }

    public static void logDebug(Object... args) {
        if (!BleLogger.debugEnabled) {
            return;
        }
        LogTransform.d("com.dravanex.qnble.utils.QNLogUtils.log(java.lang.Object[])", "qn-ble-log", joinArgs(args));
    }

    public static void logAndWrite(Object... args) {
        String log = joinArgs(args);
        if (debugEnabled) {
            LogTransform.e("com.dravanex.qnble.utils.QNLogUtils.logAndWrite(java.lang.Object[])", "qn-ble-log", log);
        }
        // The callback gets the line even when debug output is off.
        LogCallback callback = LogCallbackHolder.getInstance().getCallback();
        if (callback != null) {
            callback.onLog(log);
        }
        writeToFile(log);
    }

    public static void logError(Object... args) {
        if (!debugEnabled) {
            return;
        }
        // Example: logError("write failed", e) logs "write failed " with e attached; a lone
        // Throwable is joined as text, because at least two arguments are needed.
        if (args.length >= 2 && args[args.length - 1] instanceof Throwable) {
            Throwable throwable = (Throwable) args[args.length - 1];
            Object[] arr = new Object[args.length - 1];
            System.arraycopy(args, 0, arr, 0, arr.length);
            LogTransform.e("com.dravanex.qnble.utils.QNLogUtils.error(java.lang.Object[])", "qn-ble-log", joinArgs(arr), throwable);
        } else {
            LogTransform.e("com.dravanex.qnble.utils.QNLogUtils.error(java.lang.Object[])", "qn-ble-log", joinArgs(args));
        }
    }

    /**
     * Each argument is appended through String.valueOf, so null becomes "null"; "a", 1 gives "a 1
     * ".
     */
    private static String joinArgs(Object[] args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg).append(' ');
        }
        return sb.toString();
    }

    /**
     * The levels that the scale code logs at: log and debug go to logcat when debug logging is on,
     * info also to the log callback and file, warn and error as errors.
     */
    public static void log(Object... args) {
        logDebug(args);
    }

    public static void debug(Object... args) {
        logDebug(args);
    }

    public static void info(Object... args) {
        logAndWrite(args);
    }

    public static void warn(Object... args) {
        logError(args);
    }

    public static void error(Object... args) {
        logError(args);
    }
}
