/*
 * Binds module details to calendar cells: a cover image, a month label with a dot, a left
 * connector line, tag badges and a click that opens the detail's link. Each bind sets every
 * toggled view in both directions, which matters because holders are reused for other positions.
 */
package com.rendalor.h2.ui.teaching.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemKolCalendarDetailBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.KolListEntity
import com.rendalor.kotlin.extensions.dpToPx

class CalendarAdapter : BasicAdapter<KolListEntity.Module.Category.ModuleDetail>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return createCalendarHolder(parent, viewType)
    }

    inner class CalendarViewHolder(val mBinding: ItemKolCalendarDetailBinding) :
        BasicViewHolder<KolListEntity.Module.Category.ModuleDetail>(mBinding) {
        override fun bind2(detail: KolListEntity.Module.Category.ModuleDetail, position: Int) {
            FrescoImageLoader2.setImageUri(mBinding.cover, detail.imageUrl)
            mBinding.today.text = detail.month
            // The dot appears only for details that carry a month label.
            if (detail.month.isNotEmpty()) {
                mBinding.dot.visibility = View.VISIBLE
            } else {
                mBinding.dot.visibility = View.GONE
            }
            val layoutParams = mBinding.dot.layoutParams as ConstraintLayout.LayoutParams
            // The first cell has nothing before it to connect to, so its left line is hidden.
            if (position == 0) {
                mBinding.leftLine.visibility = View.GONE
            } else {
                mBinding.leftLine.visibility = View.VISIBLE
            }

            // A selected detail gets a 12dp dot and any other detail an 8dp dot.
            if (detail.isSelected) {
                layoutParams.width = 12.dpToPx()
                layoutParams.height = 12.dpToPx()
            } else {
                layoutParams.width = 8.dpToPx()
                layoutParams.height = 8.dpToPx()
            }
            // Reassigning the params through the setter makes the view request a new layout;
            // changing the fields alone would not.
            mBinding.dot.layoutParams = layoutParams
            // The click first records the link and module title for tracking, then jumps to that
            // same link.
            ViewClickHelper.bindClick({
                trackLinkClick(detail.link, detail.moduleTitle)
                YogaJumpBean.jump(context2, detail.link)
            }, itemView)

            // An empty tag URL hides the badge instead of loading nothing into it.
            if (detail.imageTagUrl.isNotEmpty()) {
                mBinding.tag.visibility = View.VISIBLE
                FrescoImageLoader2.setImageUri(mBinding.tag, detail.imageTagUrl)
            } else {
                mBinding.tag.visibility = View.GONE
            }
            // Only the exact value 1 shows the free badge; any other number hides it.
            mBinding.freeTag.visibility =
                if (detail.isDisplayLimitFree == 1) View.VISIBLE else View.GONE

        }
    }

    /**
     * Inflates without attaching to the parent so RecyclerView can add the item view itself;
     * viewType is ignored because every row uses one layout.
     */
    fun createCalendarHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<KolListEntity.Module.Category.ModuleDetail> {
        return CalendarViewHolder(
            ItemKolCalendarDetailBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }
}
