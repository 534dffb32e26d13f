package com.rendalor.cn.common;

import android.content.Context;

/** ActivityRouter under the names that the onboarding, rank and topic screens call its pages by. */
public class CommonRouter extends ActivityRouter {

    public static void openWeb(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void openLink(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    /** After a VIP course is joined: the practice tab, where it now stands. */
    public static void openVip(Context context) {
        openPracticeTab(context);
    }

    public static void startVipPage(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }
}
