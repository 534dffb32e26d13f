/*
 * Builds the rows of a recommendation list that mixes sessions, plans, an equipment header and
 * equipment entries in one RecyclerView of Any. getItemViewType maps each item's runtime class to
 * a small integer, and onCreateViewHolder turns that integer back into the matching inflated
 * layout and holder. The dialog title given to the constructor is passed to every session, plan
 * and equipment holder. The header row has no holder of its own and shows only its static layout.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendEquipmentBinding
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendEquipmentTitleBinding
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendPlanBinding
import com.rendalor.cn.databinding.ItemExitHalfwayRecommendSessionBinding
import com.rendalor.cn.model.bean.EquipmentListBean
import com.rendalor.cn.model.bean.EquipmentListTitleBean
import com.rendalor.cn.module.course.play.exithalfway.holder.ExitHalfwayRecommendEquipmentViewHolder
import com.rendalor.cn.module.course.play.exithalfway.holder.ExitHalfwayRecommendPlanViewHolder
import com.rendalor.cn.module.course.play.exithalfway.holder.ExitHalfwayRecommendSessionViewHolder
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

/**
 * mDialogTitle is only forwarded to the holders of view types 4, 1 and 2, never read here.
 */
class ExitHalfwayRecommendAdapter(private val mDialogTitle: String) : BasicAdapter<Any>() {
    /**
     * Checks run in order and the first match wins, so an item is typed by the first class it is
     * an instance of: a Session gives 1, a Plan 2, an EquipmentListTitleBean 3 and an
     * EquipmentListBean 4.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is Session -> 1
            item is Plan -> 2
            item is EquipmentListTitleBean -> 3
            // Anything else falls through to the base adapter's own type number.
            item is EquipmentListBean -> 4
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The type numbers here must stay in step with getItemViewType, since a number that matches no
     * branch gets an empty placeholder row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Any?> {
        return when (viewType) {
            3 -> {
                // The header row is bound to nothing, so it shows the same inflated layout for any
                // EquipmentListTitleBean.
                DefaultViewHolder<Any?>(
                    ItemExitHalfwayRecommendEquipmentTitleBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    ).root
                )
            }

            4 -> {
                ExitHalfwayRecommendEquipmentViewHolder(
                    ItemExitHalfwayRecommendEquipmentBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), mDialogTitle
                )
            }

            1 -> {
                ExitHalfwayRecommendSessionViewHolder(
                    ItemExitHalfwayRecommendSessionBinding
                        .inflate(
                            LayoutInflater.from(
                                parent.context
                            ), parent, false
                        ), mDialogTitle
                )
            }

            2 -> {
                ExitHalfwayRecommendPlanViewHolder(
                    ItemExitHalfwayRecommendPlanBinding
                        .inflate(
                            LayoutInflater.from(
                                parent.context
                            ), parent, false
                        ), mDialogTitle
                )
            }

            else -> {
                // A bare View with no layout, which keeps an unknown item type from crashing the
                // list.
                DefaultViewHolder<Any?>(View(parent.context))
            }
        }
    }
}
