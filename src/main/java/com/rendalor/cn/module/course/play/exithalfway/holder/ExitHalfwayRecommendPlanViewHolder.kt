/*
 * Binds one recommended-plan card from any item that casts to Plan, and leaves the card untouched
 * for any other type. It sets the cover or a default shape, the VIP badge, the title and a
 * count-and-level subtitle. A tap logs a click with the plan id and the dialog title, then opens
 * the plan detail page.
 */
package com.rendalor.cn.module.course.play.exithalfway.holder

import android.text.TextUtils
import androidx.core.view.isVisible
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendPlanBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Plan
import java.util.Locale

class ExitHalfwayRecommendPlanViewHolder(
    private val binding: ItemExitHalfwayRecommendPlanBinding,
    private val dialogTitle: String,
) : BasicAdapter.BasicViewHolder<Any?>(binding) {

    override fun bind2(data: Any?, position: Int) {
        (data as? Plan)?.let { plan ->
            if (TextUtils.isEmpty(plan.logoCover)) {
                FrescoImageLoader2.setResImage(binding.sdvPlanCover, R.drawable.shape_default)
            } else {
                FrescoImageLoader2.setImageUri(binding.sdvPlanCover, plan.logoCover)
            }
            // The badge image is only assigned for VIP plans, and for any other plan the view is
            // just hidden.
            binding.ivVip.isVisible = plan.isVip()
            if (plan.isVip()) {
                binding.ivVip.setImageResource(R.drawable.ic_vip_new)
            }
            binding.tvPlanTitle.text = plan.title
            // For example, a sessionCount of 12 gives "12节 " followed by the level text, and
            // Locale.CHINA keeps the digits formatted the same on every device.
            binding.tvPlanSubtitle.text = String.format(
                Locale.CHINA,
                "%d节 %s",
                plan.sessionCount,
                plan.getLevel()
            )
            ViewClickHelper.setClickListener({ view ->
                ClickAnalytics.create(492)
                    .setClickSourceId(plan.programId)
                    .setClickSourceType(3)
                    .setPageInfo(dialogTitle)
                    .track()
                // Opens the detail page by the plan id as a string, and the remaining arguments
                // are the same fixed constants for every plan in this list.
                ActivityRouter.openPlanDetail(
                    getContext2(),
                    plan.programId.toString(),
                    1,
                    "",
                    0,
                    false,
                    null
                )
            }, binding.root)

        }
    }
}
