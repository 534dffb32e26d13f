package com.rendalor.cn.components.titlebar;

import android.content.Context;

/** Bar heights for pages that lay their own views under the title bar. */
public class TitleBarUtil extends StatusBarUtil {

    /** The title bar with the status bar above it. */
    public static int getTitleBarHeight(Context context) {
        return getTotalBarHeight(context);
    }
}
