/*
 * Shows the intelligence title row whenever sessions exist, with a detail link and a day counter.
 * When hasFutureSchedule equals "1", the detail link is hidden and gets no new listener. Otherwise
 * the link is shown, a view event is tracked for today only, and a tap records a click and opens
 * IntelligenceDetailActivity. The day label is set in both cases from dayOrder.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.databinding.IncludeUserCalendarIntelligenceTitleBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity
import java.util.Locale

class IntelligenceTitleHolder(
    private val mBinding: IncludeUserCalendarIntelligenceTitleBinding,
    private val mContext: Context
    ) {
    var callback: PlanSessionListener? = null

    fun bindForm(userCalendarForm: UserCalendarForm) {
        // Without sessions the whole row is hidden before any text or listener is touched.
        if (userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions.isEmpty()) {
            mBinding.root.isVisible = false
            return
        }

        mBinding.root.isVisible = true
        if (TextUtils.equals("1", userCalendarForm.userCalendarDateInfoBean.intelligence.hasFutureSchedule)) {
            mBinding.detailLayout.isVisible = false
        } else {
            mBinding.detailLayout.isVisible = true
            if (userCalendarForm.selectDateIsToday()) {
                BlockAnalytics
                    .create(20001, 145)
                    .setBlockContentFrame("详情")
                    .setBlockContentDetail("智能课表")
                    .trackView()
            }
            ViewClickHelper.setClickListener({ onClickDetail(userCalendarForm, it) }, mBinding.detailLayout)
        }
        // %d is filled with dayOrder, so a dayOrder of 3 yields 第3天; the fixed locale keeps the
        // digit formatting the same on every device.
        mBinding.currentDay.text =
            String.format(Locale.CHINA, "第%d天", userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.dayOrder)
    }

    /**
     * The click is tracked with mClickSourceUrl from the form captured at the last bind, before
     * the detail screen opens.
     */
    private fun onClickDetail(userCalendarForm: UserCalendarForm, v: View) {
        BlockAnalytics.create(20001, 145)
            .setBlockContentFrame("详情")
            .setBlockContentDetail("智能课表")
            .setClickSourceUrl(userCalendarForm.mClickSourceUrl)
            .trackClick()
        val intent = IntelligenceDetailActivity.createIntent(mContext, null, true)
        mContext.startActivity(intent)
    }

    fun hide() {
        mBinding.root.isVisible = false
    }
}
