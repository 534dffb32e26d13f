/*
 * Binds a downloaded user schedule into a row with banner, name, file size and a day-based
 * progress bar. A tap toggles the schedule's selection while the delete-mode lambda returns true.
 * Otherwise it opens the schedule's detail screen by id.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemDownloadUserScheduleBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.UserScheduleData
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.kotlin.extensions.FileLengthFormatter

class OtherDownloadUserScheduleViewHolder(
    private val mBinding: ItemDownloadUserScheduleBinding,
    private var mInteractionListener: ResultCallback,
    private val mOnDeleteSwitch: () -> Boolean
) :
    BasicAdapter.BasicViewHolder<Any>(mBinding) {
    override fun bind2(any: Any, position: Int) {
        val userSchedule = any as UserScheduleData.UserSchedule
        mBinding.checkBox.visibility = if (mOnDeleteSwitch.invoke()) View.VISIBLE else View.GONE
        mBinding.checkBox.isSelected = userSchedule.selected
        FrescoImageLoader2.setImageUri(mBinding.cover, userSchedule.banner_image)
        mBinding.sizeText.text = FileLengthFormatter.format(context2, userSchedule.fileLength)
        mBinding.titleText.text = userSchedule.name
        val totalSession = userSchedule.user_schedule_template_day
        // day_index is used directly as the finished count, with no one added. A day_index of 4
        // with 21 template days shows 4/21.
        val finishSessionSession = userSchedule.underway.day_index
        mBinding.planEnrolledLayout.visibility = View.VISIBLE
        mBinding.planEnrolledProgress.max = totalSession
        mBinding.planEnrolledProgress.progress = finishSessionSession
        mBinding.planEnrolledText.text =
            finishSessionSession.toString() + "/" + totalSession + resources2.getString(R.string.partner_chart_txt3)
        // Selection lives on the model object, so the flipped flag persists when the row is
        // rebound. The listener is told of every toggle, whether on or off.
        ViewClickHelper.setClick(setClick@{
            if (mOnDeleteSwitch.invoke()) {
                userSchedule.selected = !userSchedule.selected
                mBinding.checkBox.isSelected = userSchedule.selected
                mInteractionListener.onResult(userSchedule)
                return@setClick
            }
            // Only the schedule id varies here. Every other argument is a fixed value.
            ActivityRouter.openUserSchedulePlanDetail(context2, 0, null, 0, userSchedule.id, 0, false)
        }, itemView)
    }
}
