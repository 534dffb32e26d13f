package com.rendalor.cn.common;

import android.content.Context;

import com.rendalor.cn.model.bean.MediaBean;

/** ActivityRouter under the names that the VIP center, plan and download screens call its pages by. */
public class ActivityNavigator extends ActivityRouter {

    public static void openMain(Context context, int requestCode, boolean isForResult) {
        openFallbackPage(context, requestCode, isForResult);
    }

    public static void startMainActivity(Context context, int requestCode, boolean isForResult) {
        openFallbackPage(context, requestCode, isForResult);
    }

    public static void openDefaultPage(Context context, int requestCode, boolean isForResult) {
        openFallbackPage(context, requestCode, isForResult);
    }

    public static void openUrl(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    /** Plays the media that a link names. */
    public static void openLink(Context context, String sessionId, String sessionName, int serieType, MediaBean mediaBean,
                                int requestCode, boolean isForResult) {
        playMedia(context, sessionId, sessionName, serieType, mediaBean, requestCode, isForResult);
    }

    public static void openVipCenter(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }
}
