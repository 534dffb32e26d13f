/*
 * Fills the no-practice card with one of three looks: leave, to-be-added for a future date, or no
 * practice for today or a past day. bindForm always makes the card visible. Each branch overwrites
 * the icon, title size, colour and text, and the subtitle, so a reused view keeps nothing from an
 * earlier branch. The future check compares the selected date stamp, in seconds, with the start of
 * today.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.util.TypedValue
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.databinding.IncludeUserCalendarNoPracticeBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.UserCalendarForm

class NoPracticeHolder(
    private val mBinding: IncludeUserCalendarNoPracticeBinding,
    private val mContext: Context
) {
    fun bindForm(userCalendarForm: UserCalendarForm) {
        mBinding.root.isVisible = true
        // Dividing by 1000 turns the millisecond start of today into seconds for the comparison
        // with userCalendarSelectDateStamp below.
        val currentDayStartTime = CommonUtil.getStartOfDayMillis(System.currentTimeMillis()) / 1000
        // A dateType of 3 wins over the date comparison, so a leave day shows the leave look even
        // on a future date.
        if (userCalendarForm.userCalendarDateInfoBean.dateType == 3) {
            if (userCalendarForm.selectDateIsToday()) {
                BlockAnalytics
                    .create(20001, 145)
                    .setBlockContentDetail("请假")
                    .trackView()
            }
            mBinding.icon.setImageResource(R.drawable.img_user_calendar_leave_today)
            mBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            mBinding.title.setTextColor(mContext.resources.getColor(R.color.cn_textview_remind_color))
            mBinding.title.text = mContext.getString(R.string.leave_today)
            mBinding.subtitle.isVisible = false
        } else if (userCalendarForm.userCalendarSelectDateStamp > currentDayStartTime) {
            mBinding.icon.setImageResource(R.drawable.img_user_calendar_practice_to_be_added)
            mBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            mBinding.title.setTextColor(mContext.resources.getColor(R.color.cn_textview_theme_color))
            mBinding.title.text = mContext.getString(R.string.no_practice_temp)
            mBinding.subtitle.isVisible = true
            mBinding.subtitle.text = mContext.getString(R.string.can_add_plan_in_today)
        } else {
            mBinding.icon.setImageResource(R.drawable.img_user_calendar_no_practice_on_the_day)
            mBinding.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            mBinding.title.setTextColor(mContext.resources.getColor(R.color.cn_textview_remind_color))
            mBinding.title.text = mContext.getString(R.string.no_practice_on_the_day)
            mBinding.subtitle.isVisible = false
        }
    }

    fun hide() {
        mBinding.root.isVisible = false
    }

}
