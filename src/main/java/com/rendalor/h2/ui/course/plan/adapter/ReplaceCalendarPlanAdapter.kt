/*
 * Lists calendar plans with a single selection. selectedPosition records the choice, and each
 * holder reads it when bound to draw its check mark.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemReplaceCalendarPlanBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.UserCalendarPlanBean

class ReplaceCalendarPlanAdapter(private val listener: PositionListener?) : BasicAdapter<UserCalendarPlanBean>() {
    /**
     * Holds a programId, since the holder compares and sets it that way. The initial -1 bypasses
     * the setter, so no listener call happens; every later assignment notifies the listener and
     * redraws all rows.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            listener?.onPositionClick(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }


    fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicViewHolder<UserCalendarPlanBean> {
        val binding = ItemReplaceCalendarPlanBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ReplaceCalendarPlanViewHolder(binding, this)
    }
}
