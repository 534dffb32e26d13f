/*
 * Toggles a divider that is hidden only when the selected date is not today and either the
 * intelligence sessions or dateProgram is empty; on today it is always shown.
 */
package com.rendalor.h2.ui.practice.holder

import androidx.core.view.isVisible
import com.rendalor.cn.databinding.IncludeUserCalendarIntelligencePlanDividerBinding
import com.rendalor.h2.model.UserCalendarForm

class IntelligencePlanDividerHolder(private val mBinding: IncludeUserCalendarIntelligencePlanDividerBinding) {

    fun bindForm(userCalendarForm: UserCalendarForm) {
        if (!userCalendarForm.selectDateIsToday() && (userCalendarForm.userCalendarDateInfoBean.intelligence.sessionList.sessions.isEmpty() || userCalendarForm.userCalendarDateInfoBean.dateProgram.isEmpty())) {
            mBinding.root.isVisible = false
        } else {
            mBinding.root.isVisible = true
        }
    }

    fun hide() {
        mBinding.root.isVisible = false
    }

}
