/*
 * Lists the intelligence sessions in a RecyclerView, copying per-day settings from the form onto
 * one adapter created with the holder. The RecyclerView is set up once in init. bindForm either
 * hides the list when there are no sessions, or pushes every setting and then hands the sessions
 * to the adapter. Setting callback also forwards it to the adapter's actionCallback, so the two
 * stay in step.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.h2.model.UserCalendarForm

class IntelligenceSessionListHolder(
    private val mRecyclerView: RecyclerView,
    mContext: Context
) {
    private val adapter: UserCalendarIntelligenceSessionAdapter = UserCalendarIntelligenceSessionAdapter(mContext)
    /**
     * Only assignment through this setter updates adapter.actionCallback; assigning null clears
     * both.
     */
    var callback: PlanSessionListener? = null
        set(value) {
            field = value
            adapter.actionCallback = value
        }

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.adapter = adapter
    }

    fun bindForm(userCalendarForm: UserCalendarForm) {
        // An empty list only hides the view, so the adapter keeps the settings and items from the
        // previous bind.
        if (userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions.isEmpty()) {
            mRecyclerView.isVisible = false
        } else {
            mRecyclerView.isVisible = true
            adapter.practiced = userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.yesterdayDone
            adapter.sourceTag = userCalendarForm.userCalendarDateInfoBean.intelligence.userScheduleId
            adapter.practiceDate = userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.practiceDate
            adapter.firstTrain = userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.isFirstTrain
            // Auto-play is on only when memberLevel is above 1, so levels 0 and 1 both turn it
            // off.
            adapter.autoPlay = userCalendarForm.userCalendarDateInfoBean.intelligence.memberLevel > 1
            adapter.analyticsSource = userCalendarForm.mEntrance
            adapter.analyticsPage = userCalendarForm.mClickSourceUrl
            adapter.trackAnalytics = userCalendarForm.selectDateIsToday()
            adapter.availabilityState = userCalendarForm.userCalendarDateInfoBean.intelligence.pageFrom
            // The fields are assigned before setItems, so they are already in place when the new
            // list reaches the adapter.
            adapter.setItems(userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions)
        }
    }

    fun hide() {
        mRecyclerView.isVisible = false
    }
}
