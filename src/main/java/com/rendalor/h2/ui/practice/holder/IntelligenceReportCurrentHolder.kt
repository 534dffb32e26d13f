/*
 * Shows the current-schedule report entry whenever the intelligence reportId is non-zero, and
 * wires its view-now button. On tap, a hasFutureSchedule of "1" produces only a toast. Any other
 * value converts the intelligence data into a jump bean and opens
 * IntelligenceScheduleReportActivity.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.databinding.IncludeUserCalendarIntelligenceReportCurrentBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.userCalendarIntelligence2JumpBean
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity

class IntelligenceReportCurrentHolder(
    private val mBinding: IncludeUserCalendarIntelligenceReportCurrentBinding,
    private val mContext: Context
) {
    fun bindForm(userCalendarForm: UserCalendarForm) {
        // A reportId of 0 hides the card; unlike the other holders, this check does not depend on
        // the selected date.
        if (userCalendarForm.userCalendarDateInfoBean.intelligence.reportId == 0) {
            mBinding.root.isVisible = false
            return
        }

        mBinding.root.isVisible = true
        // The listener captures this form, so a tap always reads the hasFutureSchedule value from
        // the most recent bind.
        ViewClickHelper.setClickListener({ onClickReport(userCalendarForm, it) }, mBinding.tvViewNowCurrent)
    }

    private fun onClickReport(userCalendarForm: UserCalendarForm, v: View) {
        // The toast replaces navigation entirely, so no report screen opens while
        // hasFutureSchedule equals "1".
        if (TextUtils.equals("1", userCalendarForm.userCalendarDateInfoBean.intelligence.hasFutureSchedule)) {
            ToastUtil.showToast(R.string.new_intelligence_has_create_tip)
        } else {
            val jumpBean =
                userCalendarIntelligence2JumpBean(userCalendarForm.userCalendarDateInfoBean.intelligence)
            val intent = IntelligenceScheduleReportActivity.createIntent(mContext, jumpBean)
            mContext.startActivity(intent)


        }
    }

    fun hide() {
        mBinding.root.isVisible = false
    }
}
