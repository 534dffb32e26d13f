package com.rendalor.h2.components.analytics

import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.model.bean.YogaPlanDetailData
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

/**
 * Builds the practice events of a course about to be played: a single session, a session of a
 * plan (type 2 is a project, any other a KOL project), or an old plan's session.
 */
object PracticeAnalyticsFactory {

    private fun mediaType(isMeditation: Boolean) = if (isMeditation) "audio" else "media"

    private fun projectType(type: Int) = if (type == 2) "project" else "project_KOL"

    @JvmStatic
    fun forSession(actionType: String, session: Session): PracticeAnalytics =
        PracticeAnalytics(actionType, mediaType(session.isMeditation))
            .setActionName(session.title)
            .setActionProjectId("0")
            .setActionLessonId(session.sessionId.toString())
            .setActionDays(0)

    @JvmStatic
    fun forPlan(type: Int, plan: Plan, session: Session): PracticeAnalytics =
        PracticeAnalytics(projectType(type), mediaType(session.isMeditation))
            .setActionName(plan.title)
            .setActionProjectId(plan.programId.toString())
            .setActionLessonId(session.sessionId.toString())
            .setActionDays(session.index)
            .setActionTotalDays(plan.sessionCount)
            .setFirstTrain(plan.isFirstTrain)

    @JvmStatic
    fun forYogaPlanDetail(type: Int, plan: YogaPlanData, session: YogaPlanDetailData): PracticeAnalytics =
        PracticeAnalytics(projectType(type), mediaType(session.isMeditation))
            .setActionName(plan.title)
            .setActionProjectId(plan.programId.toString())
            .setActionLessonId(session.sessionId.toString())
            // position is zero-based; the first lesson is day 1
            .setActionDays(session.position + 1)
            .setActionTotalDays(plan.getmSessionCount())
            .setFirstTrain(plan.getIs_first_train() == 1)

    /**
     * A now-meditation session, alone or in its plan.
     */
    fun forNowMeditation(plan: YogaPlanData?, session: Session): PracticeAnalytics =
        if (plan == null) {
            forSession("now_meditation", session)
        } else {
            PracticeAnalytics("now_meditation_project", mediaType(session.isMeditation))
                .setActionName(plan.title)
                .setActionProjectId(plan.programId.toString())
                .setActionLessonId(session.sessionId.toString())
                .setActionTotalDays(plan.getmSessionCount())
        }
}
