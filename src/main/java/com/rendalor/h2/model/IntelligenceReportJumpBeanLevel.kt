/*
 * Builds IntelligenceReportJumpBean instances from three source models, copying the same seven
 * fields so each caller can open the report from its own data. Java code reaches these functions
 * through the IntelligenceReportJumpBeanLevel class. Fields are set through apply on a
 * default-constructed bean.
 */
@file:JvmName("IntelligenceReportJumpBeanLevel")
@file:JvmMultifileClass

package com.rendalor.h2.model

/**
 * 智能反馈报告跳转数据转换
 */

fun practiceIntelligenceForm2JumpBean(practiceIntelligenceForm: PracticeIntelligenceForm): IntelligenceReportJumpBean {
    return IntelligenceReportJumpBean().apply {
        userScheduleId = practiceIntelligenceForm.user_schedule_id
        currentWeight = practiceIntelligenceForm.current_weight
        goalWeight = practiceIntelligenceForm.goal_weight
        initWeight = practiceIntelligenceForm.init_weight
        createTime = practiceIntelligenceForm.create_time
        // Missing remind info yields an empty report id rather than null.
        reportId = practiceIntelligenceForm.getRemindInfo()?.report_id ?: ""
        memberLevel = practiceIntelligenceForm.memberLevel
    }
}

fun userCalendarIntelligence2JumpBean(userCalendarIntelligenceBean: UserCalendarIntelligenceBean): IntelligenceReportJumpBean {
    return IntelligenceReportJumpBean().apply {
        userScheduleId = userCalendarIntelligenceBean.userScheduleId
        currentWeight = userCalendarIntelligenceBean.currentWeight
        goalWeight = userCalendarIntelligenceBean.goalWeight
        initWeight = userCalendarIntelligenceBean.initWeight
        // createTime and reportId are passed through toLong and toString to fit this bean's Long
        // and String fields.
        createTime = userCalendarIntelligenceBean.createTime.toLong()
        reportId = userCalendarIntelligenceBean.reportId.toString()
        memberLevel = userCalendarIntelligenceBean.memberLevel
    }
}

fun previousSchedule2JumpBean(previousSchedule: PreviousSchedule): IntelligenceReportJumpBean {
    return IntelligenceReportJumpBean().apply {
        userScheduleId = previousSchedule.userScheduleId
        currentWeight = previousSchedule.currentWeight
        goalWeight = previousSchedule.goalWeight
        initWeight = previousSchedule.initWeight
        // The same conversions as the calendar mapping are applied to the previous-schedule
        // source.
        createTime = previousSchedule.createTime.toLong()
        reportId = previousSchedule.reportId.toString()
        memberLevel = previousSchedule.memberLevel
    }
}
