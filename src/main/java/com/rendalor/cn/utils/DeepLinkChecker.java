package com.rendalor.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

/** Whether a deep link (a banner's or an ad's) can be opened: some installed app handles it. */
public class DeepLinkChecker {

    private static final DeepLinkChecker INSTANCE = new DeepLinkChecker();

    public static DeepLinkChecker getInstance() {
        return INSTANCE;
    }

    public boolean canOpen(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink)) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean canOpenDeepLink(Context context, String deepLink) {
        return canOpen(context, deepLink);
    }

    public boolean isValid(Context context, String deepLink) {
        return canOpen(context, deepLink);
    }

    /** A link that an installed app opens, other than a web address (which a browser opens). */
    public boolean isDeepLink(Context context, String deepLink) {
        return !URLUtil.isNetworkUrl(deepLink) && canOpen(context, deepLink);
    }

    public boolean canHandle(Context context, String deepLink) {
        return canOpen(context, deepLink);
    }
}
