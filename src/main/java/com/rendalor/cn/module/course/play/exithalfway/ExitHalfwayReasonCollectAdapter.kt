/*
 * Builds the grid rows for exit reasons. Each row inflates the item layout without attaching it,
 * then wraps it in a holder that is given the constructor's click listener, so the hosting screen
 * decides what a tapped reason does.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.rendalor.cn.databinding.ItemExitHalfwayReasonCollectBinding
import com.rendalor.cn.module.course.play.exithalfway.holder.ExitHalfwayReasonCollectViewHolder
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.ClientConfig

/**
 * 退出问题
 */
class ExitHalfwayReasonCollectAdapter(private val mItemClickListener: ((ClientConfig.ExitHalfwayReasonCollectListBean) -> Unit)) :
    BasicAdapter<ClientConfig.ExitHalfwayReasonCollectListBean>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BasicAdapter.BasicViewHolder<ClientConfig.ExitHalfwayReasonCollectListBean> {
        // Passing false leaves attaching to the RecyclerView, which adds each item view to the
        // list itself later.
        val binding = ItemExitHalfwayReasonCollectBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ExitHalfwayReasonCollectViewHolder(binding, mItemClickListener)
    }
}
