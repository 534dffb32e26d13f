package com.rendalor.h2.util;

import android.content.Context;

import com.rendalor.cn.YogaApp;

/**
 * The pages' data kept on the device (PageDiscache's "page_cache" file), dropped as a whole when the
 * user logs out.
 */
public class LocalCacheUtil {

    public static void clear() {
        YogaApp.getContext().getSharedPreferences("page_cache", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
