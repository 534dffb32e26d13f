package com.rendalor.h2.util;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Binds the process's LocalBroadcastManager to the application context at start (AppInitializer), so
 * that the startup tasks and every screen after them send and receive through the same one.
 */
public class LocalBroadcastHook {

    public static void installHook(Context context) {
        LocalBroadcastManager.getInstance(context.getApplicationContext());
    }
}
