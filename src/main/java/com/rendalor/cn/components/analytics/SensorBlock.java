/*
 * Numbers the UI blocks, such as banners, tabs, icons and pop-ups, where analytics events occur.
 * They are int constants inside an annotation with no elements and source retention, so only the
 * inlined integers survive compilation. Early blocks take 0 to 32 in order. Later groups take
 * ranges by screen: the new home and new practice groups interleave across 84 to 127, and the plan
 * group spreads over 128 to 139. Every value here is distinct, so all of them can serve as case
 * labels in a single switch.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The compiler discards this annotation, and changing a constant needs callers recompiled because
 * the int is inlined into them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SensorBlock {
    /**
     * 默认
     */
    int DEFAULT = 0;
    /**
     * 搜索
     */
    int SEARCH = 1;
    /**
     * 签到
     */
    int SIGN = 2;
    /**
     * tab
     */
    int TAB = 3;
    /**
     * icon
     */
    int DH_ICON = 4;

    /**
     * 上次练习
     */
    int LAST_PRACTICE = 5;
    /**
     * 每日听音频
     */
    int DAILY_AUDIO = 6;

    /**
     * 智能排课
     */
    int INTELLIGENCE_SCHEDULE = 7;
    /**
     * kol
     */
    int KOL = 8;
    /**
     * plan
     */
    int PLAN = 9;
    /**
     * session
     */
    int SESSION = 10;

    /**
     * elective
     */
    int ELECTIVE = 11;

    /**
     * 新用户
     */
    int NEW_USER = 12;
    /**
     * 推荐
     */
    int RECOMMEND = 13;
    /**
     * 新用户待阅读
     */
    int NEW_USER_READ = 14;
    /**
     * 添加到练习
     */
    int ADD_PRACTICE = 15;
    /**
     * 课程表
     */
    int SCHEDULE = 16;
    /**
     * banner
     */
    int BANNER = 17;

    /**
     * pop
     */
    int POP = 18;

    /**
     * 底部vip引导
     */
    int BOTTOM_VIP_GUIDE = 19;
    /**
     * 添加到智能预约
     */
    int ADD_INTELLIGENCE = 20;

    /**
     * app底部
     */
    int APP_BOTTOM = 21;
    /**
     * 训练营
     */
    int TRAIN = 22;
    /**
     * 推荐热门活动
     */
    int RECOMMEND_HOT_ACTIVE = 23;
    /**
     * 推荐训练营
     */
    int RECOMMEND_TRAIN = 24;
    /**
     * 推荐RYT
     */
    int RECOMMEND_RYT = 25;

    /**
     * 礼包
     */
    int GIFT_BOX = 26;

    /**
     * 推荐卡片
     */
    int RECOMMEND_CARD = 27;
    /**
     * 我的队友
     */
    int MY_PARTNER = 28;
    /**
     * 我的挑战
     */
    int MY_CHALLENGE = 29;
    /**
     * 瑜伽挑战
     */
    int YOGA_CHALLENGE = 30;

    /**
     * 瑜伴
     */
    int PARTNER = 31;
    /**
     * 热门活动
     */
    int HOT_ACTIVE = 32;

    /**
     * No constant here uses 33 to 43 or 67 to 77. This group runs 44 to 51, and its live entry
     * jumps to 78.
     */
    int CHOSEN_COURSE_SEARCH = 44;
    int CHOSEN_COURSE_DAILY_VIDEO = 45;
    int CHOSEN_COURSE_TAB = 46;
    int CHOSEN_COURSE_BANNER = 47;
    int CHOSEN_COURSE_ICON = 48;
    int CHOSEN_COURSE_TARGET = 49;
    int CHOSEN_COURSE_H5_VIDEO = 50;
    int CHOSEN_COURSE_CONTENT = 51;
    int CHOSEN_COURSE_LIVE = 78;

    /**
     * The selection-train group is split: 52 to 57 here, then 66, then 140 to 143.
     */
    int SELECTION_TRAIN_BANNER = 52;
    int SELECTION_TRAIN_TEACHER_INTRO = 53;
    int SELECTION_TRAIN_KNOW_TRAIN = 54;
    int SELECTION_TRAIN_CONTENT = 55;
    int SELECTION_TRAIN_STUDENT = 56;
    int SELECTION_TRAIN_STUFF = 57;
    int SELECTION_TRAIN_POP = 66;
    int SELECTION_TRAIN_SINGLE_IMAGE = 140;
    int SELECTION_TRAIN_TAG_COURSES = 141;
    int SELECTION_TRAIN_IMAGE_TEXT = 142;
    int SELECTION_TRAIN_CARD = 143;

    /**
     * TRAIN_ codes mirror the selection-train ones shifted by six, for example banner 52 becomes
     * 58 and stuff 57 becomes 63, but pop breaks the pattern with 64 against 66.
     */
    int TRAIN_BANNER = 58;
    int TRAIN_TEACHER_INTRO = 59;
    int TRAIN_KNOW_TRAIN = 60;
    int TRAIN_CONTENT = 61;
    int TRAIN_STUDENT = 62;
    int TRAIN_STUFF = 63;
    int TRAIN_POP = 64;
    int TRAIN_MY_BUY = 65;

    /**
     * 付费课程-挑课上课
     */
    int PLAN_SESSION = 134;

    /**
     * 微信引导banner
     */
    int GUIDE_WX_BANNER = 81;
    /**
     * Pairs with GUIDE_WX_BANNER at 81; PRACTICE_BOTTOM_BANNER then takes 83.
     */
    int GUIDE_WX_DIVERSION = 82;

    /**
     * With PLAN_SETTING this begins the PLAN_ block, whose codes span 128 to 139 without 133 and
     * are declared out of order, such as 136, 137, 138, then 135.
     */
    int PLAN_SHARE = 128;

    int PLAN_SETTING = 129;

    /**
     * 相关动作
     */
    int PLAN_ACTIONS = 136;
    /**
     * 反馈
     */
    int PLAN_FEEDBACK = 137;

    /**
     * 相关练习
     */
    int PLAN_RELATIVE_PRACTICE = 138;

    /**
     * 微信引导图片
     */
    int PLAN_WECHAT = 135;

    /**
     * 课单封面信息模块
     */
    int PLAN_COVER = 130;

    /**
     * 课单封面会员引导
     */
    int PLAN_COVER_GUIDE_VIP = 132;

    /**
     * 效果、器材模块
     */
    int PLAN_EFFECT_EQUIPMENT = 131;

    /**
     * 底部按钮
     */
    int PLAN_BOTTOM_BTN = 139;

    /**
     * 练习页底部banner
     */
    int PRACTICE_BOTTOM_BANNER = 83;

    /**
     * 日历栏
     */
    int NEW_PRACTICE_USER_CALENDAR_DATE_BAR = 144;

    /**
     * 日历项
     */
    int NEW_PRACTICE_USER_CALENDAR_CONTENT = 145;

    /**
     * 添加练习
     */
    int NEW_PRACTICE_USER_CALENDAR_ADD_PLAN = 146;

    /**
     * 新人任务
     */
    int NEW_COMER_TASK = 147;

    /**
     * Sits at 148, between the new-comer task at 147 and the challenge entry at 149.
     */
    int PROMOTE_ACTIVE_TASK = 148;

    /**
     * 瑜伽挑战
     */
    int NEW_PRACTICE_CHALLENGE_ACTIVITY = 149;

    /**
     * 新版练习首页 banner
     */
    int NEW_PRACTICE_BANNER = 116;

    /**
     * 新版练习首页 课表
     */
    int NEW_PRACTICE_SCHEDULE = 115;

    /**
     * 新版练习页最近练习
     */
    int NEW_PRACTICE_LAST_PRACTICE = 106;

    /**
     * 新版练习页 智能排课
     */
    int NEW_PRACTICE_INTELLIGENCE_SCHEDULE = 108;

    /**
     * 首页 每日音频
     */
    int NEW_HOME_DAILY_AUDIO = 100;

    /**
     * 新版练习页 每日音频
     */
    int NEW_PRACTICE_DAILY_AUDIO = 107;

    /**
     * 新版练习页主要内容，进入课表
     */
    int NEW_PRACTICE_ADD_SCHEDULE = 118;

    /**
     * 新版练习页底部 appbottom
     */
    int NEW_PRACTICE_APP_BOTTOM = 119;

    /**
     * 新版练习页底部 SVIPbottom
     */
    int NEW_PRACTICE_BOTTOM_VIP_GUIDE = 117;

    /**
     * 新版练习页训练营
     */
    int NEW_PRACTICE_TRAIN = 120;

    /**
     * 新版练习页主要内容，添加智能排课
     */
    int NEW_PRACTICE_ADD_INTELLIGENCE = 123;

    /**
     * 新版练习页主要内容，自主挑课
     */
    int NEW_PRACTICE_ADD_PRACTICE = 114;
    /**
     * 新版练习页主要内容，我的挑战
     */
    int NEW_PRACTICE_MY_CHALLENGE = 122;

    /**
     * 新版练习页 推荐卡片
     */
    int NEW_PRACTICE_RECOMMEND_CARD = 121;

    /**
     * 推荐达人
     */
    int NEW_PRACTICE_KOL = 109;

    /**
     * 新版练习页 session
     */
    int NEW_PRACTICE_SESSION = 111;
    /**
     * 新版练习页 plan
     */
    int NEW_PRACTICE_PLAN = 110;
    /**
     * NEW_PRACTICE_ codes fill 106 to 123 and 125 to 127; the 124 in between belongs to
     * NEW_HOME_BOTTOM_VIP_GUIDE.
     */
    int NEW_PRACTICE_ELECTIVE = 112;
    int NEW_PRACTICE_RECOMMEND = 113;
    int NEW_PRACTICE_USER_PRACTICE_DATA = 125;
    /**
     * 新版练习页 推荐list
     */
    int NEW_PRACTICE_RECOMMEND_LIST = 126;
    int NEW_PRACTICE_ACTIVE_CENTER = 127;

    /**
     *首页
     */
    int NEW_HOME_SEARCH = 84;
    /**
     * NEW_HOME_ codes run 84 to 99 here, continue with 100 declared above as the daily audio
     * entry, then take 101 to 105 and 124 below.
     */
    int NEW_HOME_NOTICE = 85;
    int NEW_HOME_SIGN = 86;
    int NEW_HOME_BANNER = 87;
    int NEW_HOME_ICON = 88;
    int NEW_HOME_SESSION = 89;
    int NEW_HOME_PLAN = 90;
    int NEW_HOME_CUSTOM_PIC = 91;
    int NEW_HOME_LIVE = 92;
    int NEW_HOME_COURSE = 93;
    int NEW_HOME_TOPIC = 94;

    int NEW_HOME_TRAIN = 95;

    int NEW_HOME_KOL = 96;
    int NEW_HOME_RYT = 97;
    int NEW_HOME_ACTIVE = 98;

    int NEW_HOME_ADVERT = 99;
    /**
     * Declared in the order 102, 104, 105, 101, 103, so the next free number is not the last one
     * written.
     */
    int NEW_HOME_SLEEP_MEDIATION = 102;
    int NEW_HOME_COURSE_LIST = 104;
    int NEW_HOME_PIC_LIST = 105;
    int NEW_HOME_NOW_MEDIATION = 101;
    int NEW_HOME_YOU_ZAN = 103;
    /**
     * The only new-home code above 105, placed inside the new-practice range.
     */
    int NEW_HOME_BOTTOM_VIP_GUIDE = 124;
}
