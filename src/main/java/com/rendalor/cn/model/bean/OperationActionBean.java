/*
 * Builds one analytics record describing a played lesson or project action, filled by one of four
 * static factories from different source models. Two session factories report a standalone lesson,
 * so the project id is "0" and the day is 0. Two plan factories set action_type from the type
 * argument and take the project id and day from the plan and its session. Fields a factory leaves
 * alone keep their field defaults, so callers assign anything else the record needs after it is
 * created.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.model.Plan;

import java.io.Serializable;

/**
 * 保存动作详情供埋点统计
 * */
public class OperationActionBean implements Serializable {
    private static final long serialVersionUID = -3120017844328037580L;

    // session—单节音乐课和制定了目标的用户 project—一般用户的项目课 project_KOL—非一般用户的项目课
    public String action_type = "";

    public String action_mediatype = "";// 动作类型audio— 音频   media— 视频

    public String action_name = "";// 单节音乐名称、项目课名称

    public String action_project_id = "";// 项目课id

    public String action_lesson_id = "";// 动作id

    public int action_days = 0;// 项目课动作第几天、单节音乐课填写0

    public boolean is_first_train = false;// 是否是入门课程 true-是 false-否

    public String action_effect = "";// 练习功效

    public int action_vip_info = 0;// 1-会员 0-非会员

    public int action_vip_limit = 0;// 项目课会员版本-只给项目课使用、单节音乐传动作的vip信息

    public float action_price = 0;// 没vip才显示 单节音乐 0

    public int action_times = 0;// 单节音乐课需要

    public int calorie = 0;// 动作消耗的大卡数

    /**
     * No factory here sets this, so it stays 0 unless a caller assigns it.
     */
    public int play_times = 0;// 单节音频课播放次数，视频传0

    public int action_total_days = 0;// 项目总天数 单节音乐课传0

    public int action_train_status = 0;// 完成状态

    public boolean is_finish = false;// 是否是最后一节课 单节音乐课传false

    /**
     * This is the only field with a non-zero default, and no factory changes it, so each new
     * record starts at 1.
     */
    public int exit_action_nums = 1;

    public int exit_action_pose_times = 0;

    /**
     * No factory fills this, so it stays an empty string until a caller sets it.
     */
    public String entrance = "";// 播放入口

    public int action_source = 0;

    /**
     * Takes action_type from the caller, while the plan factories derive it from a type number.
     */
    public static OperationActionBean createForSession(String action_type, com.rendalor.h2.model.Session session) {
        OperationActionBean operationActionBean = new OperationActionBean();

        operationActionBean.action_type = action_type;
        // Meditation sessions are reported as "audio", and every other session as "media".
        operationActionBean.action_mediatype = session.isMeditation() ? "audio" : "media";
        operationActionBean.action_name = session.getTitle();
        operationActionBean.action_project_id = "0";
        operationActionBean.action_lesson_id = session.getSessionId() + "";
        operationActionBean.action_days = 0;
        operationActionBean.action_effect = session.getPracticeEffect();
        // The boolean resource level becomes 1 when true and 0 when false; action_vip_limit is
        // left at 0 here.
        operationActionBean.action_vip_info = session.getResourceLevel() ? 1 : 0;
        operationActionBean.calorie = session.getCalorie();
        // The first-train flag comes from the user's properties, not from the session.
        operationActionBean.is_first_train = UserProperty.isFirstTrain();
        operationActionBean.action_source=session.getActionSource();
        return operationActionBean;
    }

    /**
     * Reads public fields of the Session type visible in this package, and, unlike
     * createForSession, also fills action_vip_limit and action_times, with the member levels
     * copied as plain ints.
     */
    public static OperationActionBean createForOldSession(String action_type, Session session) {
        OperationActionBean operationActionBean = new OperationActionBean();

        operationActionBean.action_type = action_type;
        operationActionBean.action_mediatype = session.isMeditation() ? "audio" : "media";
        operationActionBean.action_name = session.title;
        operationActionBean.action_project_id = "0";
        operationActionBean.action_lesson_id = session.sessionId + "";
        operationActionBean.action_days = 0;
        operationActionBean.action_effect = session.action_effect;
        operationActionBean.action_vip_info = session.member_level;
        operationActionBean.action_vip_limit = session.member_level_low;
        operationActionBean.action_times = session.action_times;
        operationActionBean.calorie = session.calorie;
        operationActionBean.is_first_train = session.is_first_train;
        operationActionBean.action_source=session.actionSource;
        return operationActionBean;
    }

    public static OperationActionBean createForPlan(int type, Plan plan, com.rendalor.h2.model.Session session) {
        OperationActionBean operationActionBean = new OperationActionBean();

        // Only type 2 gives "project"; any other value, such as 1 or 3, gives "project_KOL".
        if (type == 2) {
            operationActionBean.action_type = "project";
        } else {
            operationActionBean.action_type = "project_KOL";
        }

        operationActionBean.action_mediatype = session.isMeditation() ? "audio" : "media";
        operationActionBean.action_name = plan.getTitle();
        operationActionBean.action_project_id = plan.getProgramId()+"";
        operationActionBean.action_lesson_id = session.getSessionId() + "";
        // The day comes straight from the session index, with no offset added.
        operationActionBean.action_days = session.getIndex();
        operationActionBean.action_effect = session.getPracticeEffect();
        operationActionBean.action_vip_info = session.getResourceLevel() ? 1 : 0;
        // The same resource-level flag fills both the vip info and the vip limit.
        operationActionBean.action_vip_limit = session.getResourceLevel() ? 1 : 0;
        // Calories and the first-train flag come from the plan, not from the session.
        operationActionBean.calorie = plan.getCalorie();
        operationActionBean.is_first_train = plan.isFirstTrain();
        operationActionBean.action_source=plan.getActionSource();
        return operationActionBean;
    }

    /**
     * Only this factory fills action_total_days, action_train_status and is_finish.
     */
    public static OperationActionBean createForOldPlan(int type, YogaPlanData data, YogaPlanDetailData session) {
        OperationActionBean operationActionBean = new OperationActionBean();

        if (type == 2) {
            operationActionBean.action_type = "project";
        } else {
            operationActionBean.action_type = "project_KOL";
        }

        operationActionBean.action_mediatype = session.isMeditation() ? "audio" : "media";
        operationActionBean.action_name = data.getTitle();
        operationActionBean.action_project_id = data.getProgramId()+"";
        operationActionBean.action_lesson_id = session.sessionId + "";
        // A zero-based position becomes a one-based day, so position 0 is reported as day 1.
        operationActionBean.action_days = session.position + 1;
        operationActionBean.action_effect = session.action_effect;
        operationActionBean.action_vip_info = data.getmMemberLevel();
        operationActionBean.action_vip_limit = data.getmMemberLevelLow();
        operationActionBean.action_times = session.action_times;
        operationActionBean.calorie = data.getmCalorie();
        // An int flag of 1 maps to true; any other value maps to false.
        operationActionBean.is_first_train = data.getIs_first_train() == 1;
        operationActionBean.action_source=data.actionSource;
        operationActionBean.action_total_days = data.getmSessionCount();
        operationActionBean.action_train_status = data.getStatus();
        // With 7 sessions, position 6 gives 7 >= 7, so this is the last lesson; position 5 gives 6
        // < 7, so it is not.
        operationActionBean.is_finish = session.position + 1 >= data.getmSessionCount();
        return operationActionBean;
    }
}
