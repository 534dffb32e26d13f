// Stand-in for MobTools' UIHandler (com.mob; not served): hands a message to a callback
// on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class UIHandler {

    private static Handler handler;

    private UIHandler() {
    }

    public static synchronized boolean sendMessage(Message msg, Handler.Callback callback) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        Message copy = Message.obtain(msg);
        return handler.post(() -> callback.handleMessage(copy));
    }
}
