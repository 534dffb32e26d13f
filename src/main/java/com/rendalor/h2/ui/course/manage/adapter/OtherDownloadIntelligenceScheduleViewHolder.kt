/*
 * Binds one downloaded intelligence practice form into a row with its file size and a progress
 * bar. A tap either toggles selection or opens the detail screen. The delete-mode lambda is asked
 * both when binding and again on each tap.
 */
package com.rendalor.h2.ui.course.manage.adapter

import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemDownloadIntelligenceScheduleBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.ui.course.manage.ResultCallback
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity
import com.rendalor.kotlin.extensions.FileLengthFormatter

class OtherDownloadIntelligenceScheduleViewHolder(
    private val mBinding: ItemDownloadIntelligenceScheduleBinding,
    private var mInteractionListener: ResultCallback,
    private val mOnDeleteSwitch: () -> Boolean
) :
    BasicAdapter.BasicViewHolder<Any>(mBinding) {
    override fun bind2(any: Any, position: Int) {
        val intelligence = any as PracticeIntelligenceForm
        mBinding.checkBox.visibility = if (mOnDeleteSwitch.invoke()) View.VISIBLE else View.GONE
        mBinding.checkBox.isSelected = intelligence.selected
        mBinding.sizeText.text = FileLengthFormatter.format(context2, intelligence.fileLength.toLong())
        val totalSession: Int = intelligence.calendarList.size
        // targetPosition is treated as zero-based, so adding one gives a count: targetPosition 2
        // with 5 calendar entries shows 3/5 and a bar three fifths full.
        val finishSession: Int = intelligence.targetPosition + 1
        mBinding.planEnrolledLayout.visibility = View.VISIBLE
        mBinding.planEnrolledProgress.max = totalSession
        mBinding.planEnrolledProgress.progress = finishSession
        mBinding.planEnrolledText.text =
            finishSession.toString() + "/" + totalSession + resources2.getString(R.string.partner_chart_txt3)
        // In delete mode the tap flips selected on the model object itself, mirrors it on the
        // checkbox and passes the item to the listener. The early return skips navigation.
        ViewClickHelper.setClick(setClick@{
            if (mOnDeleteSwitch.invoke()) {
                intelligence.selected = !intelligence.selected
                mBinding.checkBox.isSelected = intelligence.selected
                mInteractionListener.onResult(intelligence)
                return@setClick
            }
            startActivitySafely(IntelligenceDetailActivity.createIntent(context2, intelligence))
        }, itemView)
    }
}
