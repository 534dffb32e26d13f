/*
 * Shows the create-schedule card only when the selected date is today and the intelligence session
 * list is empty, and picks between a tomorrow-open layout and a create button. bindForm decides
 * visibility and installs the click listeners, so it must run again whenever the form changes,
 * because each listener captures the form from its own call. Tapping create records a click and
 * then either passes the previous schedule's userScheduleId to callback or starts
 * IntelligenceCreateActivity.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.databinding.IncludeUserCalendarIntelligenceCreateBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceCreateActivity

class IntelligenceCreateHolder(
    private val mBinding: IncludeUserCalendarIntelligenceCreateBinding,
    private val mContext: Context
) {
    /**
     * Optional; when it is null, a create tap always falls through to launching
     * IntelligenceCreateActivity.
     */
    var callback: PlanSessionListener? = null

    fun bindForm(userCalendarForm: UserCalendarForm) {
        // Either condition hides the whole card, so any day other than today, or a day that
        // already has sessions, never shows it.
        if (!userCalendarForm.selectDateIsToday() || userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions.isNotEmpty()) {
            mBinding.root.isVisible = false
            return
        }

        mBinding.root.isVisible = true
        // After this branch exactly one of the two child layouts is visible; only the exact string
        // "1" selects the tomorrow-open layout, and null or any other value selects the create
        // layout.
        if (TextUtils.equals("1", userCalendarForm.userCalendarDateInfoBean.intelligence.hasFutureSchedule)) {
            mBinding.clTomorrowOpen.isVisible = true
            mBinding.clCreate.isVisible = false
            ViewClickHelper.setClickListener({ openDetail(it) }, mBinding.llIntelligenceTitleDetailTomorrowOpen)
        } else {
            mBinding.clTomorrowOpen.isVisible = false
            mBinding.clCreate.isVisible = true
            if (userCalendarForm.selectDateIsToday()) {
                BlockAnalytics
                    .create(20001, 145)
                    .setBlockContentFrame("创建")
                    .setBlockContentDetail("智能课表")
                    .trackView()
            }
            ViewClickHelper.setClickListener({ onClickCreate(userCalendarForm, it) }, mBinding.clCreate)
        }
    }

    //跳转到详情页
    private fun openDetail(v : View){
       val intent = IntelligenceDetailActivity.createIntent(mContext, null, true)
        mContext.startActivity(intent)
    }

    /**
     * The callback is used only when all three conditions hold: a non-zero previous reportId, a
     * set callback, and a non-empty previous userScheduleId. For example, reportId 5 with an empty
     * userScheduleId still opens the create screen.
     */
    private fun onClickCreate(userCalendarForm: UserCalendarForm, v: View) {
        BlockAnalytics.create(20001, 145)
            .setBlockContentFrame("创建")
            .setBlockContentDetail("智能课表")
            .setClickSourceUrl(userCalendarForm.mClickSourceUrl)
            .trackClick()
        //上一期课表已有报告时交给回调处理，否则跳转到创建课表
        if (userCalendarForm.userCalendarDateInfoBean.previousSchedule.reportId != 0 && callback != null && !TextUtils.isEmpty(
                userCalendarForm.userCalendarDateInfoBean.previousSchedule.userScheduleId
            )
        ) {
            // The callback null check in the condition above is what makes this non-null assertion
            // hold.
            callback!!.onClickSourceChanged(userCalendarForm.userCalendarDateInfoBean.previousSchedule.userScheduleId)
        } else {
            val intent = IntelligenceCreateActivity.createIntent(mContext)
            mContext.startActivity(intent)
        }
    }

    fun hide() {
        mBinding.root.isVisible = false
    }
}
