/*
 * Adapter for a recommendation list whose row type is fixed when it is built. Type 1 builds a
 * session card and type 2 builds a plan card, and both holders get the current session id for
 * analytics and routing. Any other type gives a holder wrapping an empty plain View, so every row
 * in such a list is blank.
 */
package com.rendalor.cn.module.course.session.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemRecommendDetailsPlanBinding
import com.rendalor.cn.databinding.ItemRecommendSessionBinding
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.DefaultViewHolder

class RecommendAdapter(
    private val mItemType: Int,
    private val mSessionId: String
) : BasicAdapter<Any>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = createHolder(parent, viewType)

    fun createHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Any> {
        return when (viewType) {
            1 -> {
                val binding = ItemRecommendSessionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                val holder = RecommendSessionHolder(binding, mSessionId)
                holder
            }

            2 -> {
                val binding = ItemRecommendDetailsPlanBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return RecommendPlanHolder(binding, mSessionId)
            }

            else -> DefaultViewHolder<Any>(View(parent.context))
        }
    }

    /**
     * Returns mItemType for every position, so createHolder picks one holder class for the whole
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        return mItemType
    }

    companion object {}
}
