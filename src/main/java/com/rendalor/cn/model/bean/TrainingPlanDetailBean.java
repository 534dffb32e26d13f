/*
 * Holds a plan's detail block, partner data and today's status flags as Serializable data.
 * parseData turns a JSON string into the bean and, as a side effect, stores the detail block in
 * the local database before returning it. Get-or-create getters supply empty sub-objects when
 * absent.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.h2.database.YogaDatabase;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 训练营计划详情
 */
public class TrainingPlanDetailBean implements Serializable {

    private static final long serialVersionUID = -8282265045168698991L;
    public boolean today_is_practice;
    public boolean today_is_clock_in;
    public YogaPlanData detail_info;
    public PartnerInfo partner_info;
    public boolean wx_applet_clock_in;//是否展示小程序打卡 true (展示) false(不展示)
    public String wx_applet_rank_url;//小程序排行榜跳转 url
    public String wx_applet_clock_in_url;//小程序打卡跳转 url

    public YogaPlanData getDetailInfo() {
        if (detail_info == null) {
            detail_info = new YogaPlanData();
        }
        return detail_info;
    }

    public PartnerInfo getPartnerInfo() {
        if (partner_info == null) {
            partner_info = new PartnerInfo();
        }
        return partner_info;
    }


    /**
     * Non-static inner class: each instance holds a hidden reference to the enclosing bean, which
     * getPartnerInfo supplies implicitly when it creates one.
     */
    public class PartnerInfo implements Serializable {
        private static final long serialVersionUID = -7814834620609150605L;
        public SchoolSessionInfo o2_session_info;
        public UserSessionInfo user_session_info;
        public SchoolPartnerTeam partner_team;//公会基础信息
        public long current_server_time;//后台给到前端的当前服务时间时间戳，单位（s）不需要除1000

        public SchoolSessionInfo getO2SessionInfo() {
            if (o2_session_info == null) {
                o2_session_info = new SchoolSessionInfo();
            }
            return o2_session_info;
        }
    }

    /**
     * Parses with GsonUtil, then passes detail_info to savePlans as a one-element list, so the
     * database write happens on every parse.
     */
    public static TrainingPlanDetailBean parseData(String data) {
        TrainingPlanDetailBean bean = GsonUtil.parseJson(data, TrainingPlanDetailBean.class);
        //将详情模块的数据保存数据库
        YogaDatabase.getInstance().userScheduleDao().savePlans(Collections.singletonList(bean.detail_info));
        return bean;
    }

    /**
     * True only if the plan is marked unlock-all and the server time is strictly later than the
     * team's session start; e.g. a server time of 1000 against a start of 1000 stays false, while
     * 1001 passes.
     */
    public boolean isUnlockAll() {
        return detail_info.is_unlock_all && partner_info.current_server_time > partner_info.partner_team.session_start_time;
    }

    public class UserSessionInfo implements Serializable {
        private static final long serialVersionUID = 7198954475289543930L;
        public List<FinishDay> finished_day_list;
        //练习日期的时间戳表示，结合开营序列课，判断是第几次课程
        public long today_timestamp;
    }
}
