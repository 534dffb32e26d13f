package com.rendalor.h2.components.toast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rendalor.cn.YogaApp;

/**
 * Short toasts over the application context, from any thread; a new message replaces the one on
 * screen, and an empty message shows nothing.
 */
public class ToastUtil {

    private static Handler handler;
    private static Toast current;

    /**
     * Binds the toasts to the main thread; show calls this itself when nothing has yet.
     */
    public static void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void show(final String message) {
        if (TextUtils.isEmpty(message) || YogaApp.getContext() == null) {
            return;
        }
        init();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(message));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(YogaApp.getContext(), message, Toast.LENGTH_SHORT);
        current.show();
    }

    public static void show(int resId) {
        if (YogaApp.getContext() != null) {
            show(YogaApp.getContext().getString(resId));
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }

    public static void showResource(int resId) {
        show(resId);
    }
}
