package com.rendalor.h2.util;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the link to a paired smart watch: the watch and its SDK are not part of this
 * build, so no watch is ever connected. Screens still register and send as they would; messages go
 * nowhere and none come back.
 */
public class HWWearUtil {

    private static HWWearUtil instance;
    private Activity receiver;

    public static synchronized HWWearUtil getInstance() {
        if (instance == null) {
            instance = new HWWearUtil();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * The screen that takes the watch's messages while it is in front.
     */
    public void registerMessageReceiver(Activity activity) {
        receiver = activity;
    }

    public void unregisterMessageReceiver(Activity activity) {
        if (receiver == activity) {
            receiver = null;
        }
    }

    /**
     * Hands the screen the messages that the watch sent while it was away; with no watch there are
     * none.
     */
    public void dispatchWatchMessage(Activity activity) {
    }

    /**
     * Sends the message to the watch when one is connected.
     */
    public boolean sendMessage(Context context, String message) {
        return isConnected();
    }
}
