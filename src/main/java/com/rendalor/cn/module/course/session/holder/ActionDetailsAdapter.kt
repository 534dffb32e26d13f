/*
 * Builds rows for a list of Action items. Every row, whatever its viewType, inflates the floating
 * action item layout into an ActionDetailsHolder that gets the adapter's click callback, so a tap
 * on a row goes to whoever created the adapter, along with the action's detail and id.
 */
package com.rendalor.cn.module.course.session.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemSessionFloatActionBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.ActionDetail

class ActionDetailsAdapter(
    private val onItemClick: (actionDetail: ActionDetail, actionId: String) -> Unit,
) : BasicAdapter<Action>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = createHolder(parent, viewType)

    fun createHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BasicAdapter.BasicViewHolder<Action> {
        val binding =
            ItemSessionFloatActionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActionDetailsHolder(
            binding,
            onItemClick,
        )
    }

}
