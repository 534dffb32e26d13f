package com.rendalor.h2.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.module.Backend;

/** Lets the shown screen's requests answer (on other threads) until a text shows. */
public final class ScreenWait {

    private ScreenWait() {
    }

    public static void forText(String text) throws InterruptedException {
        Backend.textsOnceShown(text);
    }

    /** The shown TextView with the given text, in the top window first; the row that holds it is clicked. */
    public static View viewWithText(String text) {
        java.util.List<View> windows = AppHost.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.hasOnClickListeners() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
