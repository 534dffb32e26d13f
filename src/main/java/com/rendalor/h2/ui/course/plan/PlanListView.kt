/*
 * Callback contract for the plan list screen that gathers the adapter, topic, video link, WeChat
 * diversion, recommendation, session click and login callbacks into one interface. It adds
 * abstract hooks for session check and lock state, the share dialog, pre-download completion and
 * switching between content and error display.
 */
package com.rendalor.h2.ui.course.plan

import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.adapter.LinkVideoListener
import com.rendalor.h2.ui.course.adapter.TopicListener
import com.rendalor.h2.ui.course.adapter.WechatDiversionInteraction
import com.rendalor.h2.ui.course.plan.adapter.PlanAdapterListener
import com.rendalor.h2.ui.course.plan.adapter.PlanRecommendListener
import com.rendalor.h2.ui.course.plan.adapter.SessionClickListener
import com.rendalor.h2.util.UserUtil

/**
 * Plan 页面的视图回调接口。
 */
public interface PlanListView : TopicListener,
    LinkVideoListener,
    WechatDiversionInteraction,
    PlanAdapterListener,
    PlanRecommendListener,
    SessionClickListener,
    UserUtil.LoginCallback {

    public fun setSessionChecked(session: Session, checked: Boolean)

    public fun showShareDialog(showShare: Boolean)
    public fun setSessionLocked(session: Session, locked: Boolean)

    public fun onPreDownloadFinish()

    public fun showContent()

    public fun showError()
}
