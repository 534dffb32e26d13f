package com.rendalor.cn.common;

import android.content.Context;

/** ActivityRouter under the name that the shop calls its goods pages by. */
public class Navigator extends ActivityRouter {

    public static void openUrl(Context context, String url, int requestCode, boolean isForResult, boolean isShop) {
        openYouZanSpecial(context, url, requestCode, isForResult);
    }
}
