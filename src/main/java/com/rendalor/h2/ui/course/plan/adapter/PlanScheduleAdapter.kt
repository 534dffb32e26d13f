/*
 * Adapter for schedule rows. Every view type inflates the schedule layout and binds it through
 * InnerScheduleHolder, whose binding needs exactly this layout.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.Plan

class PlanScheduleAdapter : BasicAdapter<Plan>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * viewType is ignored; one holder type serves every Plan row.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Plan> {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_yoga_plan_schedule, parent, false)
        return InnerScheduleHolder(view)
    }
}
