/*
 * Adapter for plan intro rows. Every view type inflates the same intro layout and gets a
 * YogaPlanIntroHolder wired to the given PlanListView, so viewType plays no part.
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
import com.rendalor.h2.ui.course.plan.PlanListView

class PlanInfoAdapter(private val listener: PlanListView) : BasicAdapter<Plan>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Inflates with attachToRoot false, leaving RecyclerView to add the view to its parent itself.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Plan> {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_yoga_plan_intro, parent, false)
        return YogaPlanIntroHolder(view, listener)
    }
}
