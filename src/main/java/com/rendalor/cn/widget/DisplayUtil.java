package com.rendalor.cn.widget;

import android.content.Context;

/** Pixels to density-independent pixels. */
public class DisplayUtil {

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
