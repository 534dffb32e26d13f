/*
 * Wraps System.loadLibrary and AudioTrack.stop. Each wrapper logs the prefix plus a fixed
 * signature string at ERROR level and then makes the real call.
 */
package com.rendalor.plugin.droidassist;

import android.media.AudioTrack;
import android.util.Log;

public class SystemTransform {
    private static void println(String message){
        LogTransform.println(Log.ERROR, SystemTransform.class.getName(), message);
    }

    public static void loadLibrary(String logPrefix, String libname) {
        String methodInfo = "public void java.lang.System.loadLibrary(java.lang.String)";
        println(logPrefix + "_" + methodInfo);
        try {
            System.loadLibrary(libname);
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void stop(String logPrefix, AudioTrack track){
        String methodInfo = "public void android.media.AudioTrack.stop()";
        println(logPrefix + "_" + methodInfo);
        try {
            track.stop();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }
}
