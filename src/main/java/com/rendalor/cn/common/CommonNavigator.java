package com.rendalor.cn.common;

import android.content.Context;

import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;

import java.util.ArrayList;

/** ActivityRouter under the names that the practice and discover screens call its pages by. */
public class CommonNavigator extends ActivityRouter {

    /** A shop's goods page. */
    public static void openWebPage(Context context, String url, int requestCode, boolean isForResult, boolean isShop) {
        openYouZanSpecial(context, url, requestCode, isForResult);
    }

    public static void openWebPage(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void openUrl(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void navigateToUrl(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    /** A video page given by its address. */
    public static void openVideo(Context context, String url, boolean isNeedLogin, String title, int columnId, int requestCode, boolean isForResult) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    /** The offline training sessions of the city. */
    public static void openSessionList(Context context, int order, boolean isForResult) {
        openUnderlineTraining(context, order, isForResult);
    }

    public static void openSessionDetail(Context context, int practiceType, int id, String categoryId, int activityId,
                                         int requestCode, boolean isForResult, ABTestBean abTestBean) {
        openTrainingDetail(context, practiceType, id, categoryId, activityId, requestCode, isForResult, abTestBean);
    }

    public static void openSchoolCourse(Context context, int practiceType, int id, String categoryId, int activityId,
                                        int requestCode, boolean isForResult, ABTestBean abTestBean) {
        openTrainingDetail(context, practiceType, id, categoryId, activityId, requestCode, isForResult, abTestBean);
    }

    public static void openSessionCourse(Context context, String sessionId, int position, int requestCode, boolean isForResult) {
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    /** The daily sign-in page, answering the given request code. */
    public static void openSignIn(Context context, int requestCode) {
        openSignedWebPageWithCallback(context, requestCode);
    }

    public static void startSignIn(Context context, int requestCode) {
        openSignedWebPageWithCallback(context, requestCode);
    }

    public static void openPlan(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void openCourse(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void navigateToProgram(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void startPlanDetail(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void openVipPage(Context context, int type) {
        openVipCenterIfLoggedIn(context, type);
    }

    public static void openVipSessionPage(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void startCreateUserSchedule(Context context, int requestCode, boolean needToResult) {
        openUserScheduleIntro(context, requestCode, needToResult);
    }

    public static void startUserSchedule(Context context, int resetType, int userScheduleId, int requestCode, boolean needToResult) {
        openUserScheduleTemplate(context, resetType, userScheduleId, requestCode, needToResult);
    }

    public static void openUserSchedule(Context context, int userScheduleTemplateId, ArrayList<Session> sessionList, int resetType,
                                        int userScheduleId, int requestCode, boolean needToResult) {
        openUserSchedulePlanDetail(context, userScheduleTemplateId, sessionList, resetType, userScheduleId, requestCode, needToResult);
    }

    /** More to practise: the home tab. */
    public static void startMorePractice(Context context, int requestCode, boolean isForResult) {
        openHomeTab(context);
    }
}
