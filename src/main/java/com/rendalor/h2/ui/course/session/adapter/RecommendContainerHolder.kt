/*
 * Holds one recommendation section: a title over a vertical list fed by RecommendAdapter. The
 * container type given at creation fixes both the title text and which entity list bind2 reads.
 * Type 1 reads the session list, and any other type reads the combined plan list. Holders are
 * created per view type, so one holder keeps the same type across binds.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.databinding.ItemRecommendContentBinding
import com.rendalor.cn.model.bean.SessionRecommendEntity
import com.rendalor.cn.module.course.session.holder.RecommendAdapter
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicAdapter

class RecommendContainerHolder(
    private val binding: ItemRecommendContentBinding,
    private val containerType: Int,
    private val sessionId: String
) : BasicAdapter.BasicViewHolder<SessionRecommendEntity>(binding) {
    /**
     * Created once in init and reused; each bind only replaces its items.
     */
    private var recommendAdapter: RecommendAdapter

    init {
        binding.contentView.isNestedScrollingEnabled = false
        binding.contentView.layoutManager = LinearLayoutManager(context2)
        // The title is set once here, since the container type never changes for this holder.
        binding.titleBinding.title.text = if (containerType == 1) "课程推荐" else "进阶练习"
        recommendAdapter = RecommendAdapter(containerType, sessionId)
        binding.contentView.adapter = recommendAdapter
        binding.contentView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // The last item gets 16dp of bottom spacing and the others 8dp, so 3 items give 8,
                // 8, 16.
                if (childAdapterPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = CommonUtil.dpToPx(context2, 16f)
                } else {
                    outRect.bottom = CommonUtil.dpToPx(context2, 8f)
                }
            }
        })
    }

    override fun bind2(entity: SessionRecommendEntity, position: Int) {
        // Must agree with the adapter's view types: type 1 reads sessionList, and any other type
        // reads the combined plan list.
        if (containerType == 1) {
            recommendAdapter.setItems(entity.sessionList)
        } else {
            recommendAdapter.setItems(entity.getCombinedPlanList())
        }
    }
}
