/*
 * Groups the int page-id constants used for analytics. With SOURCE retention the annotation exists
 * only in source, but its fields are compile-time int constants that any code can read as plain
 * values.
 */
package com.rendalor.cn.components.analytics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TotalPageId {
    int DEFAULT = 0;

    /**
     * 首页首页-练习列表
     */
    int HOME_PRACTICE = 10000;
    /**
     * 首页首页-活动列表
     */
    int HOME_ACTIVE = 10002;
    /**
     * 首页课程详情
     */
    int COURSE_CHOSEN = 10004;

    int TRAIN_LIST = 10005;
    /**
     * 训练营 - 详情页
     */
    int TRAIN_SINGLE = 10021;
    /**
     * 训练营 - 普通课程的详情页
     */
    int PLAN_DETAIL_NORMAL = 10023;
    /**
     * 训练营 - VIP课程的详情页
     */
    int PLAN_DETAIL_VIP = 10022;

    /**
     * 初级课程到课2.首页
     */
    int NEW_HOME = 20000;

    /**
     * 初级课程到课2.计划页
     */
    int NEW_PRACTICE = 20001;

    int YOGA_PLAN_VIP = 20002;
    int YOGA_PLAN_NORMAL = 20003;
}
