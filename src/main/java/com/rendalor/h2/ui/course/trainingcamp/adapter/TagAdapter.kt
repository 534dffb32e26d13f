/*
 * Adapter for a row of tags. Each row gets a TagViewHolder that receives the two constructor
 * callbacks, one for a click and one for the holder's post-bind step, so the owner decides what
 * selection and analytics do.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemTrainingcampTagBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Tag

class TagAdapter(
    private val mOnTagItemClick: (tag: Tag, position: Int) -> Unit,
    private val mOnTagViewAttachedToWindow: (tag: Tag, position: Int) -> Unit,
) : BasicAdapter<Tag>() {

    private var selectedPosition = 0

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    /**
     * Each new list resets selectedPosition to 0 before the base class stores the items.
     */
    override fun setItems(dataCategories: List<Tag>) {
        selectedPosition = 0
        super.setItems(dataCategories)
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Tag> {
        val binding =
            ItemTrainingcampTagBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return TagViewHolder(binding, mOnTagItemClick, mOnTagViewAttachedToWindow)
    }

}
