/*
 * Gates verbose logging on one static flag, set by AccessCodeFetcher.init; messages reach
 * LogTransform.v only while the flag is true.
 */
package com.ct.auth.login;

import com.rendalor.plugin.droidassist.LogTransform;

public class DebugLog {

    public static boolean debugEnabled = false;

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            LogTransform.v("com.ct.auth.b.c.a(java.lang.String,java.lang.String)",tag, msg);
        }
    }

    public static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

}
