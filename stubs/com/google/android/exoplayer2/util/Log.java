// Stand-in for ExoPlayer 2.13's Log (com.google.android.exoplayer2; not served): the platform's log.
package com.google.android.exoplayer2.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
