/*
 * Shows each ActionMediaSource of a session as a row with a thumbnail, formatted play time and
 * title, and marks one row as selected. The selection is held only in selectedPosition:
 * setSelectedPosition redraws every row, and bind2 compares each row's position with it to pick
 * the larger image size and a colored border. Clicking a row passes its item to mOnSelectAct.
 */
package com.rendalor.h2.ui.course.play.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemSessionActionNewBinding
import com.rendalor.cn.utils.DurationFormatter
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.ui.course.play.common.ActionMediaSource
import java.io.File

class ActPlayAdapter : BasicAdapter<ActionMediaSource>() {
    /**
     * Must be assigned before any row is clicked; invoking it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnSelectAct: (ActionMediaSource) -> Unit

    /**
     * Defaults to 0, the first item, and isn't checked against the item count.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // A full refresh, so the previously selected row shrinks back while the new one grows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createBasicViewHolder(parent, viewType)
    }

    fun createBasicViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<ActionMediaSource> {
        val binding = ItemSessionActionNewBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_session_action_new, parent, false)
        )
        return ActPlayViewHolder(binding)
    }

    inner class ActPlayViewHolder(private val binding: ItemSessionActionNewBinding) :
        BasicViewHolder<ActionMediaSource>(binding) {
        override fun bind2(mediaSource: ActionMediaSource, position: Int) {
            val normalSize =
                resources2.getDimension(R.dimen.session_actions_image_size_normal)
            val size = if (selectedPosition == position) {
                resources2.getDimension(R.dimen.session_actions_image_size_select)
            } else {
                normalSize
            }

            // Width and image size are set on every bind, not only for the selected row, so a
            // recycled holder never keeps another row's enlarged size.
            val layoutParams = binding.root.layoutParams
            layoutParams.width = size.toInt()
            binding.root.layoutParams = layoutParams

            val params = binding.sivAct.layoutParams
            params.width = size.toInt()
            params.height = size.toInt()
            binding.sivAct.layoutParams = params

            val action = mediaSource.action
            // isFile decides whether logo is read as a local file path or as a URI string.
            if (action.isFile) {
                FrescoImageLoader2.setFileImage(binding.sivAct, File(action.logo))
            } else {
                FrescoImageLoader2.setImageUri(binding.sivAct, action.logo)
            }

            // Both branches use the same radius and border width and differ only in color, so a
            // recycled row loses the highlight by getting a transparent border.
            if (selectedPosition == position) {
                FrescoImageLoader2.setRoundedBorder(
                    binding.sivAct,
                    resources2.getDimensionPixelOffset(R.dimen.dp_8).toFloat(),
                    resources2.getColor(R.color.yoga_base_color),
                    resources2.getDimensionPixelOffset(R.dimen.dp_2).toFloat()
                )
            } else {
                FrescoImageLoader2.setRoundedBorder(
                    binding.sivAct,
                    resources2.getDimensionPixelOffset(R.dimen.dp_8).toFloat(),
                    resources2.getColor(R.color.transparent),
                    resources2.getDimensionPixelOffset(R.dimen.dp_2).toFloat()
                )
            }

            val playTime = action.playTime
            binding.tvActTime.text = DurationFormatter.formatDuration(playTime)
            binding.tvActTitle.text = action.title

            // The listener is set again on each bind so it captures this row's current item.
            ViewClickHelper.setOnClickListeners({ v: View? -> mOnSelectAct(mediaSource) }, binding.root)
        }
    }
}
