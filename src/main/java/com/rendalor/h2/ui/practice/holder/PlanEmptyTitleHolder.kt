/*
 * Shows an empty-plan title only on today's page when currentProgram is empty. A null context also
 * hides it, and hide() hides it whatever the form holds.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import androidx.core.view.isVisible
import com.rendalor.cn.databinding.IncludeUserCalendarPlanEmptyTitleBinding
import com.rendalor.h2.model.UserCalendarForm

class PlanEmptyTitleHolder(
    private val mBinding: IncludeUserCalendarPlanEmptyTitleBinding,
    private val mContext: Context?
) {
    fun bindForm(userCalendarForm: UserCalendarForm) {
        // 仅在今日且当前没有计划时显示
        if (mContext == null || !userCalendarForm.selectDateIsToday() || userCalendarForm.userCalendarBean.currentProgram.isNotEmpty()) {
            mBinding.root.isVisible = false
            return
        }
        mBinding.root.isVisible = true
    }

    fun hide() {
        mBinding.root.isVisible = false
    }
}
