/*
 * Binds a Plan into a manageable row with cover, VIP-style badge, partner and new markers, size,
 * practice count and session progress. In delete mode a tap toggles the plan's selected flag and
 * reports it to the callback. Otherwise the tap starts YogaPlanActivity for that plan.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemManagePlanBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.h2.ui.course.plan.YogaPlanActivity
import com.rendalor.kotlin.extensions.FileLengthFormatter

class PlanManagerViewHolder(
    private val mBinding: ItemManagePlanBinding,
    private var mInteractionListener: ResultCallback,
    private val mOnDeleteSwitch: () -> Boolean
) :
    BasicAdapter.BasicViewHolder<Plan>(mBinding) {
    @SuppressLint("SetTextI18n", "StringFormatMatches")
    override fun bind2(plan: Plan, position: Int) {
        mBinding.checkBox.visibility = if (mOnDeleteSwitch.invoke()) View.VISIBLE else View.GONE
        mBinding.checkBox.isSelected = plan.selected
        FrescoImageLoader2.setImageUri(mBinding.cover, plan.logoCover)
        // showXmIcon takes priority: if it holds, the badge shows ic_xm_new. Otherwise a non-VIP
        // plan hides the badge and a VIP plan shows ic_vip_new. Each also block sets the drawable
        // before the visibility is assigned.
        mBinding.vipBadge.visibility = if (plan.showXmIcon()) View.VISIBLE.also {
            mBinding.vipBadge.setImageResource(R.drawable.ic_xm_new)
        } else if (!plan.isVip()) View.GONE.also { } else View.VISIBLE.also {
            mBinding.vipBadge.setImageResource(R.drawable.ic_vip_new)
        }
        mBinding.coursePartner.visibility = if (plan.partnerInfo.activityGoing) View.VISIBLE else View.GONE
        mBinding.newBadge.visibility = if (plan.isNew) View.VISIBLE else View.GONE
        // With a zero length the size label is hidden and its text left as it was. A non-zero
        // length is formatted and shown.
        mBinding.sizeText.visibility = if (plan.fileLength == 0L) {
            View.GONE
        } else {
            mBinding.sizeText.text = FileLengthFormatter.format(context2, plan.fileLength)
            View.VISIBLE
        }
        mBinding.title.text = plan.title

        val practiceTimes = plan.practiceTimes
        // A count of zero hides the label. Any other count is formatted through the
        // practice_circle string, so 5 puts 5 into its placeholder.
        if (practiceTimes == 0) {
            mBinding.completedCount.visibility = View.GONE
        } else {
            mBinding.completedCount.visibility = View.VISIBLE
            mBinding.completedCount.text =
                String.format(resources2.getString(R.string.practice_circle), practiceTimes)
        }
        val totalSession = plan.sessionCount
        // If getFinishSession returns 2 and sessionCount is 8, the bar is a quarter full and the
        // text reads 2/8 followed by the p_finish_session_v string.
        val finishSession = plan.getFinishSession()
        mBinding.enrolledLayout.visibility = View.VISIBLE
        mBinding.enrolledProgress.max = totalSession
        mBinding.enrolledProgress.progress = finishSession
        mBinding.enrolledText.text =
            finishSession.toString() + "/" + totalSession + " " + resources2.getString(R.string.p_finish_session_v)
        // The delete-mode lambda is read at tap time. The selected flag is stored on the Plan
        // itself, so it survives rebinding, and the listener hears every toggle.
        ViewClickHelper.setClick(setClick@{
            if (mOnDeleteSwitch.invoke()) {
                plan.selected = !plan.selected
                mBinding.checkBox.isSelected = plan.selected
                mInteractionListener.onResult(plan)
                return@setClick
            }
            // The plan is identified to the screen only through the "id" extra holding programId.
            val intent = Intent(context2, YogaPlanActivity::class.java)
            intent.putExtra("id", plan.programId)
            startActivitySafely(intent)
        }, itemView)
    }
}
