/*
 * Builds CoursePlay objects from each course source: single sessions, personalized schedules in
 * new and old bean shapes, plans, user schedules, kol plans and the older YogaPlanData pair. Each
 * builder copies identifiers, display text and media fields into a new CoursePlay, attaches an
 * UnifyUploadBean carrying the source objects and a jump type, and most then attach
 * PracticeAnalytics with a vip level of 1, 2 or 3. Fields a builder leaves unset keep the
 * CoursePlay defaults. The JvmName and JvmMultifileClass annotations make these top-level
 * functions appear to Java as static methods of a class named CoursePlayLevel.
 */
@file:JvmName("CoursePlayLevel")
@file:JvmMultifileClass

package com.rendalor.h2.model

import com.rendalor.cn.model.bean.TrainingToPlayBean
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.model.bean.YogaPlanDetailData
import com.rendalor.h2.components.analytics.PracticeAnalyticsFactory
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper

/**
 * Uses the caller's resourceType and the session's detail logo; recommendSourceId repeats the
 * session id.
 */
fun sessionToCoursePlay(preDownload: Boolean, resourceType: Int, playMajorInfo: String, session: Session): CoursePlay {
    val coursePlay = CoursePlay(resourceType, playMajorInfo).apply {
        this.preDownload = preDownload
        sessionId = session.sessionId
        recommendSourceId = session.sessionId
        sessionLogo = session.logoDetail
        sessionTitle = session.title
        resourceLevel = session.resourceLevel
        smartScreenUrl = session.streamMedia.streamMediaCn
        // Stream duration arrives in seconds and is stored in milliseconds: 45 becomes 45000.
        smartScreenDuration = session.streamMedia.streamMediaDuration * 1000L
        hasHead = session.hasHead
        hasFoot = session.hasFoot
        downloadWrapper = session.downloadWrapper
        intensity = session.intensity
        actList = session.actionList
        meditation = MeditationSessionMapper.toMeditationBean(session, playMajorInfo)
        hWWatchData = HWWatchData.initData(session, this.resourceType)
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = resourceType
            mSession = session
        }
    }
    val practiceType = "lesson"
    // 3: free for a limited time, 2: vip, 1: free
    val practiceLevel = when {
        // Order matters: a VIP session that is also free for a limited time reports 3, not 2.
        session.freeLimit.isSessionFreeLimit -> 3
        session.resourceLevel -> 2
        else -> 1
    }
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forSession(practiceType, session)
        .setActionVipInfo(practiceLevel)
    return coursePlay
}

/**
 * Same copying as sessionToCoursePlay, but it takes the cover logo and records intelligenceId. The
 * analytics type comes from the caller's isVip, while the level, 2 or 1, comes from session.isVip,
 * so level 3 never appears here.
 */
fun practiceIntelligenceToCoursePlay(
    preDownload: Boolean,
    resourceType: Int,
    playMajorInfo: String,
    session: Session,
    intelligenceId: String,
    isVip: Boolean
): CoursePlay {
    val coursePlay = CoursePlay(resourceType, playMajorInfo).apply {
        this.preDownload = preDownload
        sessionId = session.sessionId
        recommendSourceId = session.sessionId
        sessionLogo = session.logoCover
        sessionTitle = session.title
        resourceLevel = session.resourceLevel
        smartScreenUrl = session.streamMedia.streamMediaCn
        smartScreenDuration = session.streamMedia.streamMediaDuration * 1000L
        hasHead = session.hasHead
        hasFoot = session.hasFoot
        this.intelligenceId = intelligenceId
        downloadWrapper = session.downloadWrapper
        intensity = session.intensity
        actList = session.actionList
        meditation = MeditationSessionMapper.toMeditationBean(session, playMajorInfo)
        hWWatchData = HWWatchData.initData(session, this.resourceType)
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = resourceType
            mSession = session
        }
    }
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forSession(
        if (isVip) {
            "vip_schedule"
        } else {
            "normal_schedule"
        }, session
    ).setActionVipInfo(
        if (session.isVip) {
            2
        } else {
            1
        }
    )
    return coursePlay
}

/**
 * 新版个性化课程事件转换
 * */
fun practiceIntelligenceToCoursePlay(
    playMajorInfo: String,
    practiceIntelligence: PracticeIntelligenceForm,
    session: com.rendalor.cn.model.bean.Session

): CoursePlay {
    val downloadWrapper = session.downloadWrapper
    // Takes the older session bean, so resource type and jump type are both fixed at 9. The int
    // flags hasHead and hasFoot become true only when they equal 1.
    val coursePlay = CoursePlay(9, playMajorInfo).apply {
        // Files are needed when they are incomplete or outdated: completed and current gives
        // false, every other case gives true.
        preDownload = !downloadWrapper.completed() || downloadWrapper.needUpdate()
        sessionId = session.sessionId
        recommendSourceId = session.sessionId
        sessionLogo = session.logo_top
        sessionTitle = session.title
        // The vip flag comes from the schedule form, while the analytics level below uses
        // session.isShowVip().
        resourceLevel = practiceIntelligence.isVip()
        smartScreenUrl = session.stream_media_cn
        smartScreenDuration = session.stream_media_duration * 1000L
        hasHead = session.hasHead == 1
        hasFoot = session.hasFoot == 1
        intelligenceId = practiceIntelligence.user_schedule_id
        this.downloadWrapper = downloadWrapper
        // Intensity, and the session passed to analytics, are converted from the old bean shape.
        intensity = transformIntensity(session)
        actList = session.actions
        meditation = MeditationSessionMapper.toMeditationBean(session, playMajorInfo)
        hWWatchData = HWWatchData.initData(session, resourceType)
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = 9
            mOldSession = session
        }
    }
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forSession(
        if (practiceIntelligence.isVip()) {
            "vip_schedule"
        } else {
            "normal_schedule"
        }, transformSession(session)
    ).setActionVipInfo(
        if (session.isShowVip()) {
            2
        } else {
            1
        }
    )
    return coursePlay
}

/**
 * Both recommendSourceId and planId take the plan's programId, and the logo comes from the plan.
 * smartScreenDuration is never set here, so it stays 0.
 */
fun planToCoursePlay(preDownload: Boolean, resourceType: Int, playMajorInfo: String, plan: Plan, session: Session): CoursePlay {
    val coursePlay = CoursePlay(resourceType, playMajorInfo).apply {
        this.preDownload = preDownload
        sessionId = session.sessionId
        recommendSourceId = plan.programId
        planId = plan.programId
        sessionLogo = plan.logoDetail
        sessionTitle = session.title
        sessionIndex = session.index
        // resourceType 2 gives subSessionIndex 0; any other value, for example 3, gives 1.
        subSessionIndex = if (this.resourceType == 2) 0 else 1
        // The vip flag comes from plan.isVip(), while the analytics level reads
        // plan.resourceLevel.
        resourceLevel = plan.isVip()
        smartScreenUrl = session.streamMedia.streamMediaCn
        hasHead = session.hasHead
        hasFoot = session.hasFoot
        downloadWrapper = session.downloadWrapper
        intensity = session.intensity
        actList = session.actionList
        meditation = MeditationSessionMapper.toMeditationBean(session, playMajorInfo)
        hWWatchData = HWWatchData.initData(session, this.resourceType, 2)
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = resourceType
            mPlan = plan
            mSession = session
            mIsPlanLastSession = plan.isLastSession(session)
        }
    }
    // 3: free for a limited time, 2: vip, 1: free
    val practiceLevel = when {
        // Free-limit is checked before resourceLevel; resourceLevel 1 maps to level 2, anything
        // else to 1.
        plan.freeLimit.isPlanFreeLimit -> 3
        plan.resourceLevel == 1 -> 2
        else -> 1
    }
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forPlan(coursePlay.resourceType, plan, session)
        .setActionVipInfo(practiceLevel)
    return coursePlay
}

/**
 * Resource and jump type are fixed at 5. preDownload stays false and practiceAnalytics stays null,
 * unlike the other builders. isLastPosition and userScheduleId pass unchanged into the upload
 * bean.
 */
fun userScheduleToCoursePlay(
    playMajorInfo: String,
    userScheduleData: UserScheduleData,
    userScheduleSession: UserScheduleData.UserScheduleSession,
    isLastPosition: Int,
    userScheduleId: Int
): CoursePlay {
    val coursePlay = CoursePlay(5, playMajorInfo).apply {
        sessionId = userScheduleSession.sessionId
        recommendSourceId = userScheduleSession.sessionId
        planId = userScheduleData.userSchedule.id
        sessionId = userScheduleSession.sessionId
        sessionLogo = userScheduleSession.logo_cover
        sessionTitle = userScheduleSession.title
        // position is shifted by one: position 0 becomes subSessionIndex 1.
        subSessionIndex = userScheduleSession.position + 1
        resourceLevel = userScheduleSession.isShowVip()
        smartScreenUrl = userScheduleSession.stream_media_cn
        smartScreenDuration = userScheduleSession.stream_media_duration * 1000L
        hasHead = userScheduleSession.hasHead == 1
        hasFoot = userScheduleSession.hasFoot == 1
        downloadWrapper = userScheduleSession.downloadWrapper
        intensity = transformIntensity(userScheduleSession)
        actList = userScheduleSession.actions
        meditation = MeditationSessionMapper.toMeditationBean(userScheduleSession, playMajorInfo)
        hWWatchData = HWWatchData.initData(userScheduleSession, resourceType)
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = 5
            mUserScheduleData = userScheduleData
            mUserScheduleSession = userScheduleSession
            mIsPlanLastSession = isLastPosition
            user_schedule_id = userScheduleId
        }
    }
    return coursePlay
}

/**
 * playMajorInfo is empty. downloadWrapper, actList, meditation, stream URL and intensity are never
 * set, so actList stays empty and meditation keeps a default MeditationBean. The o2 ids go both
 * onto the object and into the upload bean, and effect text, first-train and trial flags come from
 * the session and plan.
 */
fun kolToCoursePlay(
    resourceType: Int,
    plan: Plan,
    session: Session,
    o2SessionId: Int,
    o2CategoryId: Int,
    isLastPosition: Int,
    qrUrl: String,
    trainingToPlayBean: TrainingToPlayBean?
): CoursePlay {
    val coursePlay = CoursePlay(resourceType, "").apply {
        this.o2SessionId = o2SessionId
        this.o2CategoryId = o2CategoryId
        hWWatchData = HWWatchData.initData(session, resourceType, 2)
        planId = plan.programId
        sessionLogo = plan.logoDetail
        sessionId = session.sessionId
        sessionIndex = session.index
        sessionTitle = session.title
        actionEffect = session.practiceEffect
        isFirstTrain = plan.isFirstTrain
        isTrail = plan.isTrail
        subSessionIndex = if (this.resourceType == 2) 0 else 1
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = resourceType
            mPlan = plan
            mSession = session
            mIsPlanLastSession = isLastPosition
            mQRUrl = qrUrl
            mTrainingToPlayBean = trainingToPlayBean
            o2_session_id = o2SessionId
        }
    }
    // The vip level for this source is always 2.
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forPlan(coursePlay.resourceType, plan, session)
        .setActionVipInfo(2)
    return coursePlay
}

//==========================================旧版所有课程： start==========================================
fun oldKolToCoursePlay(
    resourceType: Int,
    yogaPlanData: YogaPlanData,
    yogaPlanDetailData: YogaPlanDetailData,
    o2SessionId: Int,
    o2CategoryId: Int,
    isLastPosition: Int,
    qrUrl: String,
    trainingToPlayBean: TrainingToPlayBean?
): CoursePlay {
    // Old-bean counterpart of kolToCoursePlay. sessionIndex is position plus one, so position 2
    // gives 3, and is_first_train is an int flag where only 1 means true.
    val coursePlay = CoursePlay(resourceType, "").apply {
        this.o2SessionId = o2SessionId
        this.o2CategoryId = o2CategoryId
        hWWatchData = HWWatchData.initData(yogaPlanDetailData, resourceType, 2)
        planId = yogaPlanData.programId
        sessionLogo = yogaPlanDetailData.logo_detail
        sessionId = yogaPlanDetailData.sessionId
        sessionIndex = yogaPlanDetailData.position + 1
        sessionTitle = yogaPlanDetailData.title
        actionEffect = yogaPlanDetailData.action_effect
        isFirstTrain = yogaPlanData.getIs_first_train() == 1
        isTrail = yogaPlanData.is_trial
        subSessionIndex = if (this.resourceType == 2) 0 else 1
        uploadBean = UnifyUploadBean()
        uploadBean?.apply {
            mJumpType = resourceType
            mYogaPlanData = yogaPlanData
            mYogaPlanDetailData = yogaPlanDetailData
            mIsPlanLastSession = isLastPosition
            mQRUrl = qrUrl
            mTrainingToPlayBean = trainingToPlayBean
            o2_session_id = o2SessionId
        }
    }
    // Analytics are built from the old plan beans, with the vip level fixed at 2.
    coursePlay.practiceAnalytics = PracticeAnalyticsFactory.forYogaPlanDetail(coursePlay.resourceType, yogaPlanData, yogaPlanDetailData)
        .setActionVipInfo(2)
    return coursePlay
}
//==========================================旧版所有课程： end==========================================
