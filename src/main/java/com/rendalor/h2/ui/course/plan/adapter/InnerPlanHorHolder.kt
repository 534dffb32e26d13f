/*
 * Binds one info row that is either a practice suggestion string or a PlanEquipment, choosing
 * icon, title and content by the item's runtime type. Taps go to PlanAdapterListener with 1-based
 * positions: for a suggestion, the title or content opens a scale dialog, and for equipment, the
 * whole row reports the item.
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemYogaPlanIntroInfoBinding
import com.rendalor.cn.databinding.ItemYogaPlanIntroInfoSingleBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaScaleDialog
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.PlanEquipment

class InnerPlanHorHolder(
    view: View,
    viewType: Int,
    val listener: PlanAdapterListener
) : BasicAdapter.BasicViewHolder<Any>(view) {

    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var content: TextView

    /**
     * Only types 200 and 100 assign the lateinit views. InfoHorAdapter passes no other type, and
     * any other value would leave them unset and fail on the first bind.
     */
    init {
        when (viewType) {
            200 -> ItemYogaPlanIntroInfoBinding.bind(view).let {
                this.icon = it.iconView
                this.title = it.titleView
                this.content = it.contentView
            }
            100 -> ItemYogaPlanIntroInfoSingleBinding.bind(view).let {
                this.icon = it.iconView
                this.title = it.titleView
                this.content = it.contentView
            }
        }
    }

    /**
     * Items of any other type leave the views as they were last bound, which matters when holders
     * are reused.
     */
    override fun bind2(item: Any, position: Int) {
        if (item is String) {
            icon.setImageResource(R.drawable.icon_yoga_plan_practice_suggest)
            title.text = "练习建议"
            content.text = item
            val drawable = itemView.context.resources.getDrawable(R.drawable.icon_yoga_course_equipment_right_arrow)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            ViewClickHelper.setOnClickListener({ showSuggestDialog(item, position) }, content, title)
            // Binding alone reports the row to the listener, with 1 for a suggestion or 2 for
            // equipment, plus position + 1.
            listener.onSessionChanged(1, position + 1)
        } else if (item is PlanEquipment) {
            icon.setImageResource(R.drawable.icon_yoga_plan_equipment)
            title.text = "推荐装备"
            val drawable = itemView.context.resources.getDrawable(R.drawable.icon_yoga_course_equipment_right_arrow)
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            var equStr = ""
            // Titles are joined with 、 and skipped when already contained in the text built so
            // far, so mat, block, mat gives mat、block. Because this is a substring check, a title
            // that appears inside an earlier one is skipped too.
            item.equipmentList.forEach {
                if (!equStr.contains(it.showTitle)) {
                    equStr += "${it.showTitle}、"
                }
            }
            // An empty equipmentList leaves equStr empty, and there is nothing to drop.
            equStr = equStr.removeSuffix("、")
            content.text = equStr
            listener.onSessionChanged(2, position + 1)
        }
        // The row click is set for every item, but onEquipmentClick ignores strings; suggestion
        // taps come from the content and title listeners instead.
        ViewClickHelper.setOnClickListener({ onEquipmentClick(item, position) }, itemView)
    }

    private fun showSuggestDialog(suggest: String, position: Int) {
        val contentList = ArrayList<CharSequence>()
        contentList.add(suggest)
        YogaScaleDialog.Builder(context2)
            .setContentList(contentList)
            .setType(30)
            .setTopBgRes(R.drawable.ic_plan_details_suggest)
            .setSubmitText(context2.getString(R.string.know_la))
            .build().show()
        // position + 1 keeps the reported index 1-based, as in bind2.
        listener.onPracticeSuggestClick(suggest, position + 1)
    }

    private fun onEquipmentClick(item: Any, position: Int) {
        if (item is PlanEquipment) {
            listener.onEquipmentClick(item, position + 1)
        }
    }
}
