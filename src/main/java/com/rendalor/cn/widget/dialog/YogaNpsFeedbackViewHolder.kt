/*
 * Renders one feedback tag as a selectable chip and flips its selection on tap. The entity's
 * isSelected flag is the only state. A tap changes it, asks the adapter to rebind that row, and
 * reports the new value to the listener only for the tag whose id is 0.
 */
package com.rendalor.cn.widget.dialog

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemYogaNpsFeedbackBinding
import com.rendalor.cn.model.bean.NpsTagDetailEntity
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter

class YogaNpsFeedbackViewHolder(
    private val binding: ItemYogaNpsFeedbackBinding,
    private val listener: NpsFeedbackListener,
    private val adapter: YogaNpsFeedbackAdapter
) : BasicAdapter.BasicViewHolder<NpsTagDetailEntity>(binding) {

    override fun bind2(entity: NpsTagDetailEntity?, position: Int) {
        entity?.let {
            binding.root.text = it.name
            // mutate() keeps the color and stroke changes from reaching other views that share
            // this background's state; a background that is not a GradientDrawable keeps its look,
            // and only the text color changes.
            val drawable = binding.root.background?.mutate()
            if (drawable is GradientDrawable) {
                val selectedBg = if (it.isSelected) R.color.yoga_base_20_color else R.color.cn_white_base_color
                drawable.setColor(itemView.resources.getColor(selectedBg))
                // A selected chip gets a zero-width transparent stroke, which hides its border; an
                // unselected chip gets a dp_0_5 stroke in color_e5.
                drawable.setStroke(
                    itemView.resources.getDimension(if (it.isSelected) R.dimen.dp_0 else R.dimen.dp_0_5).toInt(),
                    itemView.resources.getColor(if (it.isSelected) R.color.transparent else R.color.color_e5)
                )
                binding.root.background = drawable
            }
            val textColor = if (it.isSelected) R.color.yoga_base_color else R.color.cn_textview_theme_color
            binding.root.setTextColor(itemView.resources.getColor(textColor))

            ViewClickHelper.setClickListener(ViewClickHelper.ClickCallback<View> { _ ->
                it.isSelected = !it.isSelected
                // Rebinding redraws the chip from the toggled flag, so the new colors come from
                // bind2 and not from this callback.
                adapter.notifyItemChanged(position)
                if (it.id == 0) {
                    listener.onSelectionChanged(it.isSelected)
                }
            }, binding.root)
        }
    }
}
