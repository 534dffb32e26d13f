package com.rendalor.cn.navigation;

import android.content.Context;

import com.rendalor.cn.common.ActivityRouter;

/** ActivityRouter under the names that the personal, partner and school screens call its pages by. */
public class ActivityNavigator extends ActivityRouter {

    public static void openWebPage(Context context, String url, boolean isNeedLogin, String title, int columnId,
                                   int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    public static void openOuterUrl(Context context, String url) {
        openExternalBrowser(context, url);
    }

    /** The points shop. */
    public static void openCoinStore(Context context, String url, int requestCode, boolean isForResult) {
        openCredit(context, url, requestCode, isForResult);
    }

    public static void openVip(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void navigate(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    /** A school (offline) session's detail. */
    public static void startSchoolSessionDetail(Context context, int id, String categoryId, int activityId, int requestCode,
                                                boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 2, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    public static void start(Context context, int id, String categoryId, int activityId, int requestCode, boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 1, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    public static void startPracticeList(Context context, int categoryId, String title, int type, int order, boolean isForResult, boolean unused) {
        openCategoryPractice(context, title, categoryId, type, order, isForResult);
    }
}
