package com.rendalor.cn.common;

import android.content.Context;

import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Session;

import java.util.ArrayList;

/** ActivityRouter under the one name that the last-practice card opens a session, plan or schedule by. */
public class CommonJumpUtil extends ActivityRouter {

    public static void jump(Context context, String sessionId, int position, int requestCode, boolean isForResult, boolean unused) {
        openSessionDetail(context, sessionId, position, requestCode, isForResult);
    }

    public static void jump(Context context, String planId, int planType, String pachong_act_id, int requestCode, boolean isForResult, ABTestBean testBean) {
        openPlanDetail(context, planId, planType, pachong_act_id, requestCode, isForResult, testBean);
    }

    public static void jump(Context context, int userScheduleTemplateId, ArrayList<Session> sessionList, int resetType,
                            int userScheduleId, int requestCode, boolean needToResult) {
        openUserSchedulePlanDetail(context, userScheduleTemplateId, sessionList, resetType, userScheduleId, requestCode, needToResult);
    }
}
