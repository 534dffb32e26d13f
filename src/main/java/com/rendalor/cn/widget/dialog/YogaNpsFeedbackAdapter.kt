/*
 * Supplies the feedback tag list's view holders. Each row inflates its item binding without
 * attaching it to the parent, then passes the listener and this adapter to the holder so that a
 * tap can refresh its own row.
 */
package com.rendalor.cn.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemYogaNpsFeedbackBinding
import com.rendalor.cn.model.bean.NpsTagDetailEntity
import com.rendalor.h2.basic.BasicAdapter

class YogaNpsFeedbackAdapter(private val listener: NpsFeedbackListener) : BasicAdapter<NpsTagDetailEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<NpsTagDetailEntity> {
        val binding = ItemYogaNpsFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return YogaNpsFeedbackViewHolder(binding, listener, this)
    }
}
