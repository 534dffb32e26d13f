/*
 * Delivers messages to a Handler.Callback held only through a weak reference, so queued messages
 * do not keep the callback alive; once it is collected, incoming messages are silently dropped.
 */
package com.rendalor.cn.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback only weakly.
 */
public class WeakReferenceHandler extends Handler {
    private WeakReference<Handler.Callback> mWeakReferCallBack;

    public WeakReferenceHandler(Callback callback) {
        mWeakReferCallBack = new WeakReference<>(callback);
    }

    public WeakReferenceHandler(Looper looper, Callback callback) {
        super(looper);
        mWeakReferCallBack = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mWeakReferCallBack.get();
        // Null once the callback has been collected.
        if (null != callback) {
            callback.handleMessage(msg);
        }
    }
}
