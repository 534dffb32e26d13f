/*
 * Lists YogaPlanData items so the user can pick one plan, and keeps the chosen plan in planData.
 * Each view holder gets the context and this adapter. Setting planData first tells the optional
 * listener, then redraws every row so the selection shows; setting null reports a cleared choice
 * the same way.
 */
package com.rendalor.h2.ui.practice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.rendalor.cn.databinding.ItemAddPlanToUserCalendarBinding
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.ui.practice.holder.AddPlanToUserCalendarViewHolder

class AddPlanToUserCalendarAdapter(
    private val listener: OnPlanChangedListener?,
    private val context: Context?,
) : BasicAdapter<YogaPlanData>() {

    var planData: YogaPlanData? = null
        set(value) {
            field = value
            listener?.onPlanChanged(value)
            notifyDataSetChanged()
        }

    var planNames: List<String> = emptyList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<YogaPlanData?> {
        val binding = ItemAddPlanToUserCalendarBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AddPlanToUserCalendarViewHolder(binding, context, this)
    }
}
