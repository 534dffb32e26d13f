/*
 * Receives the presenter's results for a session screen. Most setters default to no-ops, so
 * implementers override only what they display.
 */
package com.rendalor.h2.ui.course.session

import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.cn.model.bean.Topic
import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.WechatDiversion

interface SessionView : LifecycleView {
    fun onError(type: Int, message: String?) = Unit

    fun setRecommend(recommendEntity: SessionRecommendEntity) = Unit

    fun setSession(session: Session) = Unit

    /**
     * Has no default body, so every implementer must handle share completion.
     */
    fun setDiversion(diversion: WechatDiversion.Diversion)

    fun setPlanSession(pair: Pair<Plan, Session?>?) = Unit

    fun setPracticeVideo(practiceIntensiveVideo: PracticeIntensiveVideo) = Unit

    /**
     * Also abstract; it receives the session after its join flag has flipped.
     */
    fun onJoinChanged(session: Session)

    fun setFeedbackList(topicList: List<Topic>) = Unit
}
