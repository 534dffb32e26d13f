/*
 * Picks the row layout from the item count: with more than one item every row uses the multi-item
 * layout, type 200, and otherwise the single layout, type 100. The holder receives the same type
 * so that it binds the matching view binding.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter

class InfoHorAdapter(private var listener: PlanAdapterListener) : BasicAdapter<Any>() {

    override fun getItemViewType(position: Int): Int {
        return if (items.size > 1) {
            200
        } else {
            100
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Any> {
        return if (viewType == 200) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_yoga_plan_intro_info, parent, false)
            InnerPlanHorHolder(itemView, viewType, listener)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_yoga_plan_intro_info_single, parent, false)
            InnerPlanHorHolder(itemView, 100, listener)
        }
    }
}
