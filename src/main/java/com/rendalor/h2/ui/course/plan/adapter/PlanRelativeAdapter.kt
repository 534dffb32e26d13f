/*
 * Shows a mixed list of related-plan items. getItemViewType picks a number from each item's class,
 * and createHolder turns that number back into a layout and holder. The two methods must keep the
 * same numbers, or rows get the wrong holder. When a row's view is attached, onViewAttached
 * reports it to the PlanRecommendListener with an index label, a program id and a number that
 * depends on the holder.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.PlanRelatedExercises
import com.rendalor.cn.model.bean.PlanRelatedTitleBean
import com.rendalor.cn.model.bean.RelatedSubBottomBean
import com.rendalor.cn.model.bean.RelatedSubTitleBean
import com.rendalor.cn.model.bean.YogaPlanData
import com.rendalor.cn.module.course.plan.RelatedBottomHolder
import com.rendalor.cn.module.course.plan.RelatedExercisesContentHolder
import com.rendalor.cn.module.course.plan.RelatedExercisesLevelHolder
import com.rendalor.cn.module.course.plan.RelatedExercisesTitleHolder
import com.rendalor.cn.module.course.plan.RelatedKolO2Holder
import com.rendalor.cn.module.course.plan.RelatedSubBottoHolder
import com.rendalor.cn.module.course.plan.RelatedSubTitleHolder
import com.rendalor.cn.module.course.plan.RelatedTotalTitleHolder
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.model.PlanRelatedBottomBean

class PlanRelativeAdapter(private val interaction: PlanRecommendListener) : BasicAdapter<Any>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Routes every attach to onViewAttached; the cast holds because createHolder returns only
     * BasicViewHolder subclasses.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        onViewAttached(holder as BasicViewHolder<Any>)
    }

    /**
     * Checks run in order and match by class. An item matching none falls back to the base class's
     * type, which createHolder sends to the default layout unless it equals a listed number.
     */
    override fun getItemViewType(position: Int): Int {
        val itemData: Any = items[position]
        if (itemData is PlanRelatedExercises.RelateExercisesTitle) {
            return 115
        } else if (itemData is YogaPlanData) {
            // One YogaPlanData class takes two layouts: the flagged item gets the level layout
            // (116) and the others get the content layout (117).
            if (itemData.isFirstPosition) {
                return 116
            }
            return 117
        } else if (itemData is PlanRecommendBean.RecommendPracticeDetail) {
            return 119
        } else if (itemData is PlanRelatedTitleBean) {
            return 114
        } else if (itemData is RelatedSubTitleBean) {
            return 118
        } else if (itemData is RelatedSubBottomBean) {
            return 120
        } else if (itemData is PlanRelatedBottomBean) {
            return 121
        }
        return super.getItemViewType(position)
    }

    /**
     * Each branch inflates with attachToRoot false and returns the holder for the number that
     * getItemViewType gave. Holders built with interaction share the adapter's listener.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<*> {
        val view: View
        return when (viewType) {
            119 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_relate_o2_kol, parent, false)
                RelatedKolO2Holder(view, interaction)
            }
            115 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_related_exercises_title, parent, false)
                RelatedExercisesTitleHolder(view)
            }
            116 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_related_exercises_level, parent, false)
                RelatedExercisesLevelHolder(view, interaction)
            }
            117 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_related_exercises_content, parent, false)
                RelatedExercisesContentHolder(view, interaction)
            }
            114 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_related_total_title, parent, false)
                RelatedTotalTitleHolder(view)
            }
            118 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_relate_sub_title, parent, false)
                RelatedSubTitleHolder(view)
            }
            120 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_relate_sub_bottom, parent, false)
                RelatedSubBottoHolder(view)
            }
            121 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_relate_bottom, parent, false)
                RelatedBottomHolder(view)
            }
            else -> {
                // Numbers with no branch get a plain layout and a DefaultViewHolder, so
                // unrecognized items still get a row.
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_plan_detail_adapter, parent, false)
                DefaultViewHolder<Any>(view)
            }
        }
    }

    /**
     * Runs on every attach, including when a row scrolls back into view, so the same item can be
     * reported more than once.
     */
    override fun onViewAttached(holder: BasicViewHolder<Any>) {
        super.onViewAttached(holder)
        if(holder is RelatedKolO2Holder){
            // A holder with no bound data is skipped without a report.
            val infoItem = holder.detail?:return
            // O2 items report 21 and others report 30, with the index as the label; for example,
            // an O2 item at index 4 sends "4", its program_id and 21.
            interaction.onRecommendSectionClick(
                infoItem.index.toString(),
                infoItem.program_id, if (infoItem.isO2()) 21 else 30)

        } else if(holder is RelatedExercisesContentHolder){
            val infoItem = holder.planData?:return
            // Content rows and level rows both report their list_index and programId with 3.
            interaction.onRecommendSectionClick(
                infoItem.list_index.toString(),
                infoItem.programId, 3)

        } else if(holder is RelatedExercisesLevelHolder){
            val infoItem = holder.plan?:return
            interaction.onRecommendSectionClick(
                infoItem.list_index.toString(),
                infoItem.programId, 3)
        } else if(holder is RelatedSubBottoHolder){
            // The sub-bottom row carries no data, so it reports a fixed label with a zero id and a
            // zero number.
            interaction.onRecommendSectionClick(
                "查看更多",
                0, 0)
        }
    }
}
