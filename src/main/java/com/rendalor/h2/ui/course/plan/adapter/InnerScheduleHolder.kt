/*
 * Fills one schedule row for a Plan. It shows a progress bar and label for finished versus total
 * sessions, and a completion counter only when practiceTimes is nonzero. It sends an analytics
 * view event on every bind. PlanScheduleAdapter inflates the matching layout and creates this
 * holder.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemYogaPlanScheduleBinding
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.Plan

class InnerScheduleHolder(view: View) : BasicViewHolder<Plan>(view) {

    /**
     * Bound once per holder, so the view must come from the schedule row layout; ViewBinding's
     * bind throws if an expected id is missing.
     */
    val binding: ItemYogaPlanScheduleBinding = ItemYogaPlanScheduleBinding.bind(view)
    @SuppressLint("SetTextI18n")
    override fun bind2(plan: Plan, position: Int) {
        plan.run {
            binding.progressBar.max = sessionCount
            binding.progressBar.progress = getFinishSession()
            val totalSession = "${sessionCount}"
            val finishSession = "${getFinishSession()}"
            val content = "当前进度 $finishSession/$totalSession"
            val style = SpannableStringBuilder(content)
            // Start index 5 skips the four-character label and its space, so only the numbers are
            // colored; for example, 3 of 10 sessions gives "3/10" in the base color.
            style.setSpan(
                ForegroundColorSpan(resources2.getColor(R.color.yoga_base_color)),
                5,
                style.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvProgress.text = style

            // Zero hides the counter with GONE so it takes no space; any other value, for example
            // 3, shows the counter text ending in that number.
            if (practiceTimes == 0) {
                binding.tvComplete.visibility = View.GONE
            } else {
                binding.tvComplete.visibility = View.VISIBLE
                val practiceTimesString = "已完成x${practiceTimes}"
                binding.tvComplete.text = practiceTimesString
            }

            //电子监测
            BlockAnalytics.create(getTotalPageId(), 134)
                .setPageInfo(programId.toString())
                .setPageInfoExtra(getJoinInfo())
                .trackView()
        }
    }
}
