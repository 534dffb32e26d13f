/*
 * Binds one exit-halfway reason row: the bean's name goes into the text view, and a tap on the row
 * hands that same bean back to the listener passed in by the owner.
 */
package com.rendalor.cn.module.course.play.exithalfway.holder

import com.rendalor.cn.databinding.ItemExitHalfwayReasonCollectBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.ClientConfig

class ExitHalfwayReasonCollectViewHolder(
    private val binding: ItemExitHalfwayReasonCollectBinding,
    private val itemClickListener: (ClientConfig.ExitHalfwayReasonCollectListBean) -> Unit,
) : BasicAdapter.BasicViewHolder<ClientConfig.ExitHalfwayReasonCollectListBean>(binding) {

    override fun bind2(data: ClientConfig.ExitHalfwayReasonCollectListBean?, position: Int) {
        // A null item binds nothing, so the row keeps whatever it showed before and gets no new
        // click listener.
        data?.let {
            binding.textView.text = it.name
            ViewClickHelper.setClickListener({ _ ->
                itemClickListener(it)
            }, binding.root)
        }
    }
}
