package com.rendalor.h2.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.rendalor.cn.YogaApp;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

/**
 * The exchange code that the user copied (an exchange code starts with "#"): read from the clipboard,
 * and cleared from it once it is sent for validation.
 */
public class ExchangeCodeHelper {

    private static ClipboardManager clipboard() {
        return (ClipboardManager) PrivacyApiTransform.getSystemService("com.rendalor.h2.util.ExchangeCodeHelper.clipboard()",
                YogaApp.getContext(), Context.CLIPBOARD_SERVICE);
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String getCode() {
        ClipboardManager clipboard = clipboard();
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return "";
        return clip.getItemAt(0).getText().toString().trim();
    }

    public static void clear() {
        ClipboardManager clipboard = clipboard();
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
