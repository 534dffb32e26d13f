/*
 * Binds one session row of a plan: its number, name and intensity, tags for completion, calories,
 * download and intensive sessions, a partner marker, and an icon decided by the session against
 * the plan. Row taps are forwarded to SessionClickListener.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemYogaPlanSessionBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.PartnerInfo
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

/**
 * 计划课节列表中的 item
 */

class InnerPlanSessionHolder(
    view: View,
    val interaction: SessionClickListener,
    private val plan: Plan?,
    val partnerInfo: PartnerInfo?,
) : BasicAdapter.BasicViewHolder<Session>(view){

    val binding = ItemYogaPlanSessionBinding.bind(view)

    override fun bind2(item: Session, position: Int) {
        // Pads a single-digit index to two characters, so 3 shows as 03 while 12 stays 12.
        var index = item.index.toString()
        if (index.length == 1) {
            index = "0$index"
        }
        binding.tvCount.text = index
        binding.tvStatus.visibility = if (item.isFinish) View.VISIBLE else View.GONE
        binding.tvName.text = item.title
        binding.tvTime.text = item.intensityName
        // Calories are hidden when 0 or less, though the text below is still set.
        binding.tvCal.visibility = if (item.calorie > 0) View.VISIBLE else View.GONE
        binding.tvDownload.visibility = if (item.downloadWrapper.completed()) View.VISIBLE else View.GONE
        binding.tvCal.text = "${item.calorie}千卡"
        binding.tvIntensive.visibility = if (item.isIntensive) View.VISIBLE else View.GONE
        // The partner icon appears only while partnerInfo reports an ongoing activity and its
        // partnerIndex equals this session's index. A null partnerInfo counts as no activity.
        if (partnerInfo?.activityGoing == true && partnerInfo.partnerIndex == item.index) {
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_yoga_plan_session_partner, 0)
        } else {
            // The drawable is cleared here because reused holders could otherwise keep another
            // row's partner icon.
            binding.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        binding.ivXm.visibility = if (item.showPlanSessionXmIcon(plan)) View.VISIBLE else View.GONE
        ViewClickHelper.setOnClickListener({ onSessionClick(item) }, itemView)
    }

    private fun onSessionClick(session: Session) {
        interaction.onSessionClick(session)
    }

}
