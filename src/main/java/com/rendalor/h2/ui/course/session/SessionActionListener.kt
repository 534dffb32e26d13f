/*
 * Declares the callbacks a session screen's parts use to report back to their host. It merges
 * topic, linked-video, WeChat-diversion, plan-adapter and login callbacks with session events such
 * as refresh, action taps, intensity choice, play state, action updates and the start and end of
 * practice.
 */
package com.rendalor.h2.ui.course.session

import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionDetail
import com.rendalor.h2.model.Intensity
import com.rendalor.h2.ui.course.adapter.LinkVideoListener
import com.rendalor.h2.ui.course.adapter.TopicListener
import com.rendalor.h2.ui.course.adapter.WechatDiversionInteraction
import com.rendalor.h2.ui.course.plan.adapter.PlanAdapterListener
import com.rendalor.h2.util.UserUtil

/**
 * Any implementer must also provide every member of the five inherited interfaces.
 */
interface SessionActionListener : TopicListener, LinkVideoListener, WechatDiversionInteraction, PlanAdapterListener, UserUtil.LoginCallback {
    fun onSessionRefresh()
    fun onActionDetailClick(actionDetail: ActionDetail, isFromAssist: Boolean, assistTip: String, materialGroupId: String)
    fun onIntensitySelected(intensity: Intensity, isRestart: Boolean)
    fun onPlayStateChanged(content: String, isStartPlay: Boolean)
    fun onActionsUpdated(actions: ArrayList<Action>, canHorizontalFlip: Boolean, assistTip: String)
    fun onPracticeStart()
    fun onPracticeEnd()
}
