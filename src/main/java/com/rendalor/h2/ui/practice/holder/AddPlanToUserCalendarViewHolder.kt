/*
 * Binds one plan row in a list where the user picks a single plan to add to their calendar. The
 * plan card itself is drawn by MyPracticePlanHolder. The select icon and the click handling then
 * read the adapter's planNames and planData, so selection state lives on the adapter rather than
 * on the holder.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemAddPlanToUserCalendarBinding
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.ui.practice.adapter.AddPlanToUserCalendarAdapter

class AddPlanToUserCalendarViewHolder(private val binding: ItemAddPlanToUserCalendarBinding?, private val context: Context?, private val adapter: AddPlanToUserCalendarAdapter?) : BasicAdapter.BasicViewHolder<YogaPlanData?>(binding) {
    override fun bind2(data: YogaPlanData?, position: Int) {
        if (binding == null) return
        MyPracticePlanHolder(binding!!.planBinding, context).bindPlan(data)
        // A plan counts as already added when its programId, as a string, is in adapter.planNames.
        // Such rows get the gray selected icon and ignore clicks.
        val isExist = adapter != null && data != null && adapter.planNames.contains(data.programId.toString())
        ViewClickHelper.setClickListener(fun (_: View?) {
            if (isExist) return
            if (adapter != null && data != null) {
                // Tapping the plan that is already chosen does nothing. Otherwise planData is
                // replaced, and since it is a single field, at most one plan is picked at a time.
                if (adapter.planData != null && adapter.planData!!.programId == data.programId) return
                adapter.planData = data
            }
        }, binding!!.root
        )
        if (isExist) {
            binding!!.selectIcon.setImageResource(R.drawable.img_base_normal_selected_gray)
            return
        }
        if (adapter != null && data != null && adapter.planData != null && adapter.planData!!.programId == data.programId) {
            binding!!.selectIcon.setImageResource(R.drawable.ic_checked)
        } else {
            binding!!.selectIcon.setImageResource(R.drawable.ic_no_checked)
        }
    }
}
