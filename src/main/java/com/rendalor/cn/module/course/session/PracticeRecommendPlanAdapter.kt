/*
 * Backs the top recommendation list: it creates holders that carry the page name and sends an
 * exposure report each time an item view is attached to the window.
 */
package com.rendalor.cn.module.course.session

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemPracticeRecommendPlanBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Plan

/**
 * 顶部推荐内容列表适配器
 */
class PracticeRecommendPlanAdapter(
    private val pageName: String
) : BasicAdapter<Plan>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemPracticeRecommendPlanBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PracticeRecommendPlanViewHolder(binding, pageName)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Routes RecyclerView's attach callback into BasicAdapter's onViewAttached; the cast
        // throws if a holder is not a BasicViewHolder<Plan>.
        onViewAttached(holder as BasicAdapter.BasicViewHolder<Plan>)
    }

    override fun onViewAttached(holder: BasicAdapter.BasicViewHolder<Plan>) {
        super.onViewAttached(holder)
        // Only this adapter's own holder type sends the exposure report.
        if (holder is PracticeRecommendPlanViewHolder) {
            holder.reportRecommendView()
        }
    }
}
