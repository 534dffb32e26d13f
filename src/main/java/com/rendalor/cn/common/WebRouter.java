package com.rendalor.cn.common;

import android.content.Context;

/** ActivityRouter under the name that the VIP center's header calls web pages by. */
public class WebRouter extends ActivityRouter {

    public static void openWeb(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }
}
