package com.rendalor.cn.widget;

import android.content.Context;

/** DisplayUtil under the names that some screens call. */
public class ScreenUtils extends DisplayUtil {

    public static int px2dp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int pxToDp(Context context, float px) {
        return px2dip(context, px);
    }
}
