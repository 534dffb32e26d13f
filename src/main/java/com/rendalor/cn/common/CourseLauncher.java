package com.rendalor.cn.common;

import android.content.Context;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SignInBean;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;

import java.util.ArrayList;

/**
 * ActivityRouter under the names that the course and personal screens call its pages by. A web page's
 * needBar flag stands in the page's own address (need_bar), so it is not handed on.
 */
public class CourseLauncher extends ActivityRouter {

    public static void openWebPage(Context context, String url, boolean isNeedLogin, String title, int columnId, boolean needBar,
                                   int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    public static void launch(Context context, String url, boolean isNeedLogin, String title, int columnId, boolean needBar,
                              int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    public static void launchWeb(Context context, String url, boolean isNeedLogin, String title, int columnId, boolean needBar,
                                 int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    public static void toWebBrowser(Context context, String url, boolean isNeedLogin, String title, int columnId, boolean needBar,
                                    int requestCode, boolean isForResult, boolean isLive) {
        openWebBrowserWithFlag(context, url, isNeedLogin, title, columnId, requestCode, isForResult, isLive);
    }

    /** The point task page; the sign-in it comes from is already shown by the caller. */
    public static void openWebPageWithSignIn(Context context, String url, boolean isNeedLogin, String title, int columnId,
                                             int requestCode, boolean isForResult, SignInBean signInBean) {
        openWebBrowser(context, url, isNeedLogin, title, columnId, requestCode, isForResult);
    }

    public static void openVipCenter(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void launch(Context context, int isMembershipTab, int planId, int activityId, boolean needLogin, int type, boolean isForResult) {
        openVipCenterAfterLogin(context, isMembershipTab, planId, activityId, needLogin, type);
    }

    public static void openCoupon(Context context, int position, int requestCode, boolean isForResult, boolean unused) {
        openMyCoupon(context, position, requestCode, isForResult);
    }

    /** The points shop. */
    public static void openShopPage(Context context, String url, int requestCode, boolean isForResult) {
        openCredit(context, url, requestCode, isForResult);
    }

    /** A list of practices: the category's (type 1), online (2), KOL (3), new (4), offline (5) or elective (6). */
    public static void launchCourse(Context context, int categoryId, String title, int type, int order, boolean isForResult, boolean unused) {
        openCategoryPractice(context, title, categoryId, type, order, isForResult);
    }

    public static void launchCategory(Context context, int categoryId, String title, int type, int order, boolean isForResult, boolean unused) {
        openCategoryPractice(context, title, categoryId, type, order, isForResult);
    }

    public static void openProgram(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, boolean unused) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, null);
    }

    public static void toPlanDetail(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, boolean unused) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, null);
    }

    public static void openSession(Context context, String sessionId, int position, int requestCode, boolean isForResult, boolean unused) {
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    public static void toSessionDetail(Context context, String sessionId, int position, int requestCode, boolean isForResult, boolean unused) {
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    /** An online training session's detail. */
    public static void launch(Context context, int id, String categoryId, int activityId, int requestCode, boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 1, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    public static void launchSession(Context context, int id, String categoryId, int activityId, int requestCode, boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 1, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    /** An offline (yoga school) training session's detail. */
    public static void openYogaSchool(Context context, int id, String categoryId, int activityId, int requestCode, boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 2, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    public static void toYogaSchoolDetail(Context context, int id, String categoryId, int activityId, int requestCode, boolean isForResult, boolean isUserSchedule) {
        openTrainingDetailWithFlag(context, 2, id, categoryId, activityId, requestCode, isForResult, isUserSchedule, null);
    }

    public static void playVideo(Context context, String planName, String planIntro, String avatar, String imageBg, int serieType,
                                 YogaPlanData yogaPlanData, YogaPlanDetailData planDetailData, int planId, int dayId, int sessionPos,
                                 String sessionMark, TrainingToPlayBean trainToPlayBean, int requestCode, boolean isForResult) {
        openVideo(context, planName, planIntro, avatar, imageBg, serieType, yogaPlanData, planDetailData, planId, dayId, sessionPos,
                sessionMark, trainToPlayBean, requestCode, isForResult);
    }

    public static void toScheduleIntro(Context context, int requestCode, boolean needToResult) {
        openUserScheduleIntro(context, requestCode, needToResult);
    }

    public static void toCreateSchedule(Context context, int resetType, int userScheduleId, int requestCode, boolean needToResult) {
        openUserScheduleTemplate(context, resetType, userScheduleId, requestCode, needToResult);
    }

    public static void toScheduleDetail(Context context, int userScheduleTemplateId, ArrayList<Session> sessionList, int resetType,
                                        int userScheduleId, int requestCode, boolean needToResult) {
        openUserSchedulePlanDetail(context, userScheduleTemplateId, sessionList, resetType, userScheduleId, requestCode, needToResult);
    }
}
