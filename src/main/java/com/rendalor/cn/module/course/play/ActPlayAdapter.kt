/*
 * Shows a player's acts as rows with an icon, a formatted play time and a title, and marks one row
 * as selected. Setting selectedPosition rebinds every row. A bound row enlarges its icon and draws
 * a coloured stroke only when its position matches. Taps pass the bound position to the optional
 * listener.
 */
package com.rendalor.cn.module.course.play

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemSessionActionBinding
import com.rendalor.cn.utils.DurationFormatter
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter

class ActPlayAdapter : BasicAdapter<RendaLorPlayer.Act>() {

    /**
     * Full refresh so both the old and the new selected row redraw; moving from 1 to 3 repaints
     * both rows.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: ActionClickListener? = null

    /**
     * Inflated without attaching to parent, so the list can attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<RendaLorPlayer.Act> {
        val binding = ItemSessionActionBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_session_action, parent, false)
        )
        return ActPlayViewHolder(binding)
    }

    inner class ActPlayViewHolder(private val mBinding: ItemSessionActionBinding) :
        BasicAdapter.BasicViewHolder<RendaLorPlayer.Act>(mBinding) {

        override fun bind2(item: RendaLorPlayer.Act?, position: Int) {
            // A null item leaves the recycled row showing its previous content.
            item?.let { act ->
                // 计算选中状态的尺寸和颜色
                val isSelected = selectedPosition == position
                // Dimensions come back as float pixels and are truncated by toInt.
                val imageSize = if (isSelected) {
                    getResources2().getDimension(R.dimen.session_actions_image_size_select)
                } else {
                    getResources2().getDimension(R.dimen.session_actions_image_size_normal)
                }.toInt()

                val strokeColor = if (isSelected) {
                    R.color.yoga_base_color
                } else {
                    R.color.transparent
                }

                // 一次性设置视图参数
                mBinding.root.layoutParams = mBinding.root.layoutParams.apply {
                    // Row width follows the icon size, so the selected row takes more horizontal
                    // space.
                    width = imageSize
                }

                mBinding.sivAct.layoutParams = mBinding.sivAct.layoutParams.apply {
                    width = imageSize
                    height = imageSize
                }

                // 设置描边颜色
                mBinding.sivAct.setStrokeColorResource(strokeColor)

                // 设置图片
                mBinding.sivAct.setImageBitmap(act.getIconBitmap())

                // 设置其他内容
                mBinding.tvActTime.text = DurationFormatter.formatDuration(act.getPlayTime())
                mBinding.tvActTitle.text = act.getTitle()

                // 设置点击监听器
                ViewClickHelper.bindClick({
                    // Reports the position captured at bind time; with no listener the tap does
                    // nothing.
                    listener?.onActionClick(position)
                }, mBinding.root)
            }
        }
    }
}
