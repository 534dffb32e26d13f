@file:JvmName("CoursePlayLevel")
@file:JvmMultifileClass

package com.rendalor.h2.model

import com.rendalor.cn.model.bean.MeditationBean
import com.rendalor.cn.model.bean.TrainingToPlayBean
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.model.bean.YogaPlanDetailData

/**
 * Shared builder; the other session-based builders call it and then override fields.
 */
fun planToCoursePlay(
    isInternal: Boolean,
    courseType: Int,
    playMajorInfo: String,
    plan: Plan,
    session: Session
): CoursePlay {
    return CoursePlay(courseType, playMajorInfo = playMajorInfo).apply {
        sessionId = session.sessionId
        o2CategoryId = session.resource.o2CategoryId
        o2SessionId = session.resource.o2SessionId
        planId = plan.planId
        resourceLevel = isInternal
        sessionIndex = session.sessionIndex
        hasHead = session.hasHead
        sessionLogo = session.resource.sessionLogo
        sessionTitle = session.resource.sessionTitle
        smartScreenUrl = session.resource.smartScreenUrl
        // The constructor sessionId, not session.sessionId, is read here; it was assigned above,
        // so both match.
        downloadWrapper =
            DownloadWrapper(courseType, plan, session, null, sessionId, session.updateTime)
        intensity = session.intensity
        actList = session.actList
        // Never leave meditation null; StreamingHelper reads it.
        meditation =
            if (session.meditation != null) {
                session.meditation!!
            } else {
                MeditationBean()
            }
        meditationList = session.meditationList
        actionEffect = session.actionEffect
        recommendSourceId = session.recommendSourceId
        smartScreenDuration = session.resource.smartScreenDuration
    }
}

/**
 * An empty Plan() stands for "no plan", so planId takes whatever Plan() defaults to.
 */
fun sessionToCoursePlay(
    isInternal: Boolean,
    courseType: Int,
    playMajorInfo: String,
    session: Session
) = planToCoursePlay(isInternal, courseType, playMajorInfo, Plan(), session)

fun practiceIntelligenceToCoursePlay(
    isInternal: Boolean,
    courseType: Int,
    playMajorInfo: String,
    session: Session,
    intelligenceId: String,
    isFirstTrain: Boolean
): CoursePlay {
    return planToCoursePlay(isInternal, courseType, playMajorInfo, Plan(), session).apply {
        this.intelligenceId = intelligenceId
        this.isFirstTrain = isFirstTrain
    }
}

/**
 * Builds only id, index and title; downloadWrapper stays unset, so reading it on this result
 * throws.
 */
fun practiceIntelligenceToCoursePlay(
    playMajorInfo: String,
    form: PracticeIntelligenceForm,
    session: com.rendalor.cn.model.bean.Session
): CoursePlay {
    return CoursePlay(RESOURCE_TYPE_SESSION, playMajorInfo).apply {
        intelligenceId = form.intelligenceId
        sessionId = session.sessionId
        sessionIndex = form.sessionIndex
        // Marks first training when this session is the one the form points at.
        isFirstTrain = sessionId == form.sessionId
        val relative = com.rendalor.cn.model.bean.Relative(intelligenceName = form.intelligenceName)
        sessionTitle = session.getUnitySessionTitle(relative)
    }
}

fun userScheduleToCoursePlay(
    playMajorInfo: String,
    data: UserScheduleData,
    session: UserScheduleData.UserScheduleSession,
    sessionIndex: Int,
    subSessionIndex: Int
): CoursePlay {
    return CoursePlay(
        resourceType = RESOURCE_TYPE_SESSION,
        playMajorInfo = playMajorInfo
    ).apply {
        sessionId = session.sessionId
        // Throws if the category id is null or cast yields null.
        o2CategoryId = session.resource.o2CategoryId?.cast()!!
        o2SessionId = session.resource.o2SessionId?.cast()!!
        planId = 0
        resourceLevel = true
        this.sessionIndex = sessionIndex
        this.subSessionIndex = subSessionIndex
        hasHead = false
        sessionLogo = session.resource.sessionLogo
        sessionTitle = session.resource.sessionTitle
        smartScreenUrl = ""
        smartScreenDuration = 0
        downloadWrapper =
            DownloadWrapper(
                resourceType = RESOURCE_TYPE_SESSION,
                plan = Plan(),
                session = session,
                fromWhere = null,
                sessionId = sessionId,
                updateTime = data.updateTime
            )
        intensity = session.intensity
        actList = session.actList
        // session.meditation为null时使用默认的MeditationBean
        meditation = session.meditation ?: MeditationBean()
        // Keeps only open items; a null list becomes empty instead of null.
        meditationList = session.meditationList?.filter { item -> item.isOpen }?.toMutableList()
            ?: mutableListOf()
        actionEffect = session.actionEffect
        recommendSourceId = session.recommendSourceId
    }
}

fun kolToCoursePlay(
    resourceType: Int,
    plan: Plan,
    session: Session,
    sessionIndex: Int,
    subSessionIndex: Int,
    recommendSourceId: Int,
    languageType: String,
    trainingToBean: TrainingToPlayBean
): CoursePlay {
    // languageType becomes the base playMajorInfo, which is then suffixed with the sub-plan id,
    // e.g. "zh" with subPlanId 12 gives "zh_12".
    return planToCoursePlay(false, resourceType, languageType, plan, session).apply {
        playMajorInfo += "_${plan.subPlanId}"
        // Overrides the false passed to planToCoursePlay above.
        this.resourceLevel = true
        this.recommendSourceId = recommendSourceId
        this.sessionIndex = sessionIndex
        this.subSessionIndex = subSessionIndex
        // Replaces the ids set from session.resource with the session's own ids.
        o2CategoryId = session.categoryId.cast()
        o2SessionId = session.o2SessionId.cast()
        uniqueBackgroundMusicPath = trainingToBean.backgroundMusicPath
    }
}

fun oldKolToCoursePlay(
    resourceType: Int,
    data: YogaPlanData,
    info: YogaPlanDetailData,
    sessionIndex: Int,
    subSessionIndex: Int,
    recommendSourceId: Int,
    languageType: String,
    trainingToBean: TrainingToPlayBean
): CoursePlay {
    // No session data here, so downloadWrapper stays unset and lists stay empty.
    return CoursePlay(resourceType, languageType).apply {
        playMajorInfo += "_${data.sub_plan_id}"
        this.resourceLevel = true
        this.recommendSourceId = recommendSourceId
        this.sessionIndex = sessionIndex
        this.subSessionIndex = subSessionIndex
        o2CategoryId = info.category_id.cast()
        o2SessionId = info.o2_session_id.cast()
        uniqueBackgroundMusicPath = trainingToBean.backgroundMusicPath
    }
}
