/*
 * Shows the add-plan button on today's page while currentProgram has at most four entries, and
 * styles it by whether currentProgram has more than one entry. A view event is tracked on every
 * visible bind. A tap records the source id and tracks a click. It then calls callback.onRetry
 * when there is more than one program and the user is not VIP, and onClearSessions otherwise.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.databinding.IncludeUserCalendarPlanAddBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil

class PlanAddHolder(
    private val mBinding: IncludeUserCalendarPlanAddBinding,
    private val mContext: Context?
) {
    var callback: PlanSessionListener? = null

    fun bindForm(userCalendarForm: UserCalendarForm) {
        // Five or more entries hide the button, so sizes 0 through 4 can show it.
        if (mContext == null
            || !userCalendarForm.selectDateIsToday()
            || userCalendarForm.userCalendarBean.currentProgram.size > 4
        ) {
            mBinding.root.isVisible = false
            return
        }
        BlockAnalytics.create(20001, 146).trackView()
        mBinding.root.isVisible = true
        // Two or more entries select the VIP colours, icon and badge; zero or one select the base
        // styling.
        val isVip = userCalendarForm.userCalendarBean.currentProgram.size > 1
        val background = mBinding.addLayout.background
        // The colour changes only when the background is a GradientDrawable; any other drawable
        // keeps its current colours.
        if (background is GradientDrawable) {
            background.setColor(mContext.resources.getColor(if (isVip) R.color.vip_end_color_20 else R.color.yoga_base_10_color))
            mBinding.addLayout.background = background
        }
        mBinding.icon.setImageResource(if (isVip) R.drawable.icon_add_784720 else R.drawable.icon_add_7391ff)
        mBinding.label.setTextColor(mContext.resources.getColor(if (isVip) R.color.btn_text_vip_color else R.color.yoga_base_color))
        mBinding.vipIcon.isVisible = isVip
        ViewClickHelper.setClickListener({ onClickAddPlan(userCalendarForm, it) }, mBinding.addLayout)
    }

    private fun onClickAddPlan(userCalendarForm: UserCalendarForm, v: View) {
        VipSourceUtil.getInstance().recordSourceId(30149, 0)
        BlockAnalytics.create(20001, 146)
            .setClickSourceType(if (UserUtil.isVip()) 1 else 0)
            .trackClick()
        if (userCalendarForm.userCalendarBean.currentProgram.size > 1 && !UserUtil.isVip()) {
            // With a null callback, neither path does anything beyond the tracking above.
            callback?.onRetry()
        } else {
            callback?.onClearSessions()
        }
    }

    fun hide() {
        mBinding.root.isVisible = false
    }
}
