package com.rendalor.cn.navigator;

import android.content.Context;

import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.Session;

import java.util.ArrayList;

/** ActivityRouter under the names that the practice screen (its older form) calls its pages by. */
public class ActivityNavigator extends ActivityRouter {

    public static void openWebView(Context context, String url, boolean isNeedLogin, String title, int columnId,
                                   int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    /** A list of practices (type 4: the new ones). */
    public static void openNoticeList(Context context, int categoryId, String title, int type, int order, boolean isForResult, boolean unused) {
        openCategoryPractice(context, title, categoryId, type, order, isForResult);
    }

    public static void openPlanDetail(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, boolean unused) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, null);
    }

    public static void openSessionDetail(Context context, String sessionId, int position, int requestCode, boolean isForResult, boolean unused) {
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    public static void openScheduleDetail(Context context, int userScheduleTemplateId, ArrayList<Session> sessionList, int resetType,
                                          int userScheduleId, int requestCode, boolean needToResult) {
        openUserSchedulePlanDetail(context, userScheduleTemplateId, sessionList, resetType, userScheduleId, requestCode, needToResult);
    }

    public static void openCreateScheduleIntro(Context context) {
        openUserScheduleIntro(context, 0, false);
    }

    public static void openCreateSchedule(Context context, int resetType, int userScheduleId, int requestCode, boolean needToResult) {
        openUserScheduleTemplate(context, resetType, userScheduleId, requestCode, needToResult);
    }
}
