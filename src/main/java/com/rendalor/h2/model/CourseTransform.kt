/*
 * Maps the bean-layer Session and YogaPlanData objects onto this package's Session and Plan
 * models. transformPLan fills the Plan fields, then converts each of its sessions through
 * transformSession, which calls transformIntensity for the intensity list. The functions share no
 * state and only copy or reshape values; a null logoDetail becomes an empty string.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.model.bean.YogaPlanDetailData

fun transformSession(session: com.rendalor.cn.model.bean.Session):Session{
    // Flags are normalised here: free_limit true yields FreeLimit type 2 and false yields 0, while
    // the integer hasHead and hasFoot become true only when exactly 1, so a value of 2 maps to
    // false.
    val session1 = Session(
        intensity = transformIntensity(session),
        calorie = session.calorie,
        logoCover = session.logo_cover,
        logoDetail = session.logo_detail ?: "",
        practiceTimes = session.practice_times,
        resourceLevel = session.isShowVip,
        isJoin = session.isJoined,
        sessionId = session.sessionId,
        contentType = session.content_type,
        isTrail = session.is_trial,
        title = session.title,
        isFreeLimit = session.free_limit,
        download = Download(session.vc, session.session_package, session.links),
        permission = session.permission,
        freeLimit = FreeLimit(if (session.free_limit) 2 else 0, session.free_limit_start_time, session.free_limit_end_time),
        streamMedia = StreamMedia(session.stream_media_cn, session.stream_media_duration, session.stream_media_en),
        hasHead = session.hasHead == 1,
        hasFoot = session.hasFoot == 1,
        isNew = session.isNew
    )
    return session1
}

/**
 * 转换专辑
 */
fun transformPLan(plan: YogaPlanData):Plan{
   // isShowVip becomes resourceLevel 1 or 0, and the plan's free-limit start and end times are
   // widened with toLong.
   val plan1 = Plan(
       programId = plan.programId,
       logoDetail = plan.logo_detail ?: "",
       title = plan.title,
       sessionCount = plan.session_count,
       calorie = plan.calorie,
       practiceTimes = plan.practice_times,
       resourceLevel = if (plan.isShowVip) 1 else 0,
       freeLimit = FreeLimit(plan.limit_free_type, plan.free_limit_start_time.toLong(), plan.free_limit_end_time.toLong()),
       permission = plan.permission,
       isTrail = plan.is_trial,
       logoCover = plan.logo_cover,
       seriesType = plan.series_type,
       contentType = plan.content_type,
       isNew = plan.isNew
   )
    // Sessions are assigned after construction and keep the source order; an empty source list
    // gives an empty list.
    val sessions = arrayListOf<Session>()
    plan.sessions.forEach {
        sessions.add(transformSession(it))
    }
    plan1.sessions = sessions
    return plan1
}

fun transformIntensity(session: com.rendalor.cn.model.bean.Session): ArrayList<Intensity>{
    val list = arrayListOf<Intensity>()
    session.getIntensity().forEach {
        list.add(Intensity(it.duration, it.display_duration))
    }
    return list
}
