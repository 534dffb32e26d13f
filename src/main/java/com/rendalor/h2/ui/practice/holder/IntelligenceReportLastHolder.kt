/*
 * Offers the previous schedule's report on today's page until the user dismisses it. Dismissal is
 * stored in DataStore under a fixed prefix plus the reportId, so each report is closed on its own
 * and a new reportId shows again. bindForm reads that flag before deciding visibility, then wires
 * the close and view-now buttons. View-now converts previousSchedule into a jump bean for
 * IntelligenceScheduleReportActivity.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.databinding.IncludeUserCalendarIntelligenceReportLastBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.previousSchedule2JumpBean
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity

class IntelligenceReportLastHolder(
    private val mBinding: IncludeUserCalendarIntelligenceReportLastBinding,
    private val mContext: Context
) {
    fun bindForm(userCalendarForm: UserCalendarForm) {
        val reportId = userCalendarForm.userCalendarDateInfoBean.previousSchedule.reportId
        // A missing entry reads as false, so a report that was never dismissed stays eligible; for
        // reportId 42 the key is the prefix followed by 42.
        val isClosed = DataStore.getInstance().get(
            USER_CALENDAR_INTELLIGENCE_REPORT_LAST + reportId,
            Boolean::class.java
        ) ?: false

        // Any one of these hides the card: a date other than today, no previous report, an earlier
        // dismissal, or sessions already present for the day.
        if (!userCalendarForm.selectDateIsToday()
            || reportId == 0
            || isClosed
            || userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions.isNotEmpty()
        ) {
            mBinding.root.isVisible = false
            return
        }

        mBinding.root.isVisible = true
        ViewClickHelper.setClickListener({ onClickDismiss(reportId, it) }, mBinding.ivCloseReportLast)
        ViewClickHelper.setClickListener({ onClickPreviousReport(userCalendarForm, it) }, mBinding.tvViewNowLast)
    }

    // 按报告记录已关闭，之后不再展示
    private fun onClickDismiss(reportId: Int, v: View) {
        // The flag is written and the card hidden at once, so it stays closed now and on every
        // later bind for this reportId.
        DataStore.getInstance().put(USER_CALENDAR_INTELLIGENCE_REPORT_LAST + reportId, true)
        mBinding.root.isVisible = false
    }

    private fun onClickPreviousReport(userCalendarForm: UserCalendarForm, v: View) {
        val jumpBean =
            previousSchedule2JumpBean(userCalendarForm.userCalendarDateInfoBean.previousSchedule)
        val intent = IntelligenceScheduleReportActivity.createIntent(mContext, jumpBean)
        mContext.startActivity(intent)
    }

    fun hide() {
        mBinding.root.isVisible = false
    }

    companion object {
        private const val USER_CALENDAR_INTELLIGENCE_REPORT_LAST = "USER_CALENDAR_INTELLIGENCE_REPORT_LAST"
    }
}
