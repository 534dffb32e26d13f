/*
 * Binds a downloaded Plan into a row with cover, badges, optional size and practice-count labels,
 * and a session progress bar. A tap either toggles the plan's selection for deletion or opens the
 * plan detail screen, depending on what the delete-mode lambda returns at tap time.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.annotation.SuppressLint
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemDownloadKolBinding
import com.rendalor.cn.model.bean.ABTestBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.kotlin.extensions.FileLengthFormatter

class OtherDownloadKolViewHolder(
    private val mBinding: ItemDownloadKolBinding,
    private var mInteractionListener: ResultCallback,
    private val mOnDeleteSwitch: () -> Boolean
) :
    BasicAdapter.BasicViewHolder<Any>(mBinding) {
    @SuppressLint("SetTextI18n", "StringFormatMatches")
    override fun bind2(any: Any?, position: Int) {
        val plan = any as Plan
        mBinding.checkBox.visibility = if (mOnDeleteSwitch.invoke()) View.VISIBLE else View.GONE
        mBinding.checkBox.isSelected = plan.selected
        FrescoImageLoader2.setImageUri(mBinding.cover, plan.logoCover)
        mBinding.coursePartnerImage.visibility = if (plan.partnerInfo.activityGoing) View.VISIBLE else View.GONE
        mBinding.newImage.visibility = if (plan.isNew) View.VISIBLE else View.GONE
        // A zero length hides the size label without touching its text. Otherwise the formatted
        // size is written before the label is made visible.
        mBinding.sizeText.visibility = if (plan.fileLength == 0L) {
            View.GONE
        } else {
            mBinding.sizeText.text = FileLengthFormatter.format(context2, plan.fileLength)
            View.VISIBLE
        }
        val practiceTimes = plan.practiceTimes
        // A practice count of zero hides the label. Any other count is substituted into the
        // practice_circle format string, so 3 fills its placeholder with 3.
        if (practiceTimes == 0) {
            mBinding.completedCountText.visibility = View.GONE
        } else {
            mBinding.completedCountText.visibility = View.VISIBLE
            mBinding.completedCountText.text =
                String.format(resources2.getString(R.string.practice_circle), practiceTimes)
        }
        val totalSession = plan.sessionCount
        // The finished count comes from the plan's own getFinishSession and the total from
        // sessionCount. A value of 4 with sessionCount 10 shows 4/10, a space, then the
        // p_finish_session_v text.
        val finishSession = plan.getFinishSession()
        mBinding.planEnrolledLayout.visibility = View.VISIBLE
        mBinding.planEnrolledProgress.max = totalSession
        mBinding.planEnrolledProgress.progress = finishSession
        mBinding.planEnrolledText.text =
            finishSession.toString() + "/" + totalSession + " " + resources2.getString(R.string.p_finish_session_v)
        // In delete mode the tap only flips selected on the Plan object, updates the checkbox and
        // reports the plan to the listener. The plan detail screen is not opened.
        ViewClickHelper.setClick(setClick@{
            if (mOnDeleteSwitch.invoke()) {
                plan.selected = !plan.selected
                mBinding.checkBox.isSelected = plan.selected
                mInteractionListener.onResult(plan)
                return@setClick
            }
            // programId is passed as a string. The remaining arguments are fixed literals used as
            // they stand.
            ActivityRouter.openPlanDetail(
                context2,
                plan.programId.toString(),
                2,
                "",
                0,
                false,
                ABTestBean.getInstance("-1")
            )
        }, itemView)
    }
}
