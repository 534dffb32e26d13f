/*
 * Binds a plan's intro card: the title with status tags, the counts, the labels, the effect text,
 * a horizontal row for the practice suggestion and equipment, and a VIP rights banner. The row's
 * adapter is created once per holder in init and only refilled in bind2. Visibility, banner text
 * and the banner click are recomputed on every bind. The banner click drives analytics, a link
 * jump or listener.showContent().
 */
package com.rendalor.h2.ui.course.plan.adapter

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemYogaPlanIntroBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PlanEquipment
import com.rendalor.h2.ui.course.plan.PlanListView
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.textview.adapter.FullViewAdapter

class YogaPlanIntroHolder(view: View, val listener: PlanListView) :
    BasicAdapter.BasicViewHolder<Plan>(view) {

    private val binding = ItemYogaPlanIntroBinding.bind(itemView)
    lateinit var infoAdapter: InfoHorAdapter

    init {
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The same listener object must also implement PlanAdapterListener, otherwise this cast
        // throws when the holder is created.
        infoAdapter = InfoHorAdapter(listener as PlanAdapterListener)
        recyclerView.adapter = infoAdapter
    }

    override fun bind2(plan: Plan, i: Int) {

        // Tags render before the title in this order; for example, a VIP plan with an ongoing
        // partner activity gets two tags.
        val labelList = buildList {
            if (plan.isVip()) {
                add("VIP")
            }
            if (plan.showXmIcon()) {
                add("限免")
            }
            if (plan.partnerInfo.activityGoing) {
                add("结伴")
            }
            // Shown only while remain_num is positive; a value of 3 is formatted with the
            // signin_day string right after the number.
            if (plan.showYobiExchange() && plan.permission.remain_num > 0) {
                add(String.format("限时%d%s", plan.permission.remain_num, resources2.getString(R.string.signin_day)))
            }
        }

        binding.titleView.apply {
            text = plan.title
            setTextTag(FullViewAdapter(this@YogaPlanIntroHolder.context2, labelList, textStyle))
        }
        binding.classView.text = "${plan.sessionCount}节"
        val level = plan.getLevel()
        binding.levelView.text = level
        binding.levelView.isVisible = level.isNotEmpty()
        binding.calView.isVisible = plan.calorie > 0
        binding.calView.text = "${plan.calorie}千卡"
        binding.peopleView.text = "${plan.practicePerson}人练习"
        binding.courseTag.setTagList(plan.labelList)
        binding.courseTag.isVisible = plan.labelList.isNotEmpty()
        binding.introView.text = plan.practiceEffect
        // The suggestion goes first and the equipment second; when both are empty the row is
        // hidden and the adapter keeps its previous items.
        val list = ArrayList<Any>()
        if (plan.practiceSuggest.isNotEmpty()) {
            list.add(plan.practiceSuggest)
        }
        if (plan.equipmentList.isNotEmpty()) {
            list.add(PlanEquipment(plan.equipmentList, 9, plan.programId))
        }
        if (list.isNotEmpty()) {
            binding.recyclerView.isVisible = true
            infoAdapter.setItems(list)

        } else {
            binding.recyclerView.isVisible = false
        }

        // The banner exposure is tracked on every bind of a VIP plan, not once per plan.
        if (plan.isVip()) {
            BlockAnalytics.create(plan.getTotalPageId(), 132).setPageInfo(plan.programId.toString()).setPageInfoExtra(plan.getJoinInfo()).trackView()
            binding.vipRightsBinding.root.isVisible = true
            // Banner text follows this priority: operate title first, then the signed-in user's
            // VIP status, where a missing user counts as non-VIP. Only a non-VIP user without an
            // operate title loses the people view, and the practice count is passed into the
            // banner text instead.
            if (plan.detailPageOperate.title.isNotEmpty()) {
                binding.vipRightsBinding.content.text = plan.detailPageOperate.title
                binding.peopleView.isVisible = true
            } else {
                if (UserUtil.getCurrentUser()?.userIsVip() == true) {
                    binding.peopleView.isVisible = true
                    binding.vipRightsBinding.content.text = itemView.context.getString(R.string.vip_rights_text_plan)
                } else {
                    binding.peopleView.isVisible = false
                    binding.vipRightsBinding.content.text = String.format(
                        itemView.context.getString(R.string.no_vip_rights_text_plan),
                        plan.practicePerson
                    )
                }
            }
        } else {
            binding.vipRightsBinding.root.isVisible = false
            binding.peopleView.isVisible = true
        }

        // Rebound on each bind so the closure uses the plan now shown; with no operate title, a
        // VIP user gets analytics only.
        ViewClickHelper.bindClicks({
            BlockAnalytics.create(plan.getTotalPageId(), 132).setPageInfo(plan.programId.toString())
                .setPageInfoExtra(plan.getJoinInfo()).trackClick()
            VipSourceUtil.getInstance().recordSource(30107, "")
            if (plan.detailPageOperate.title.isNotEmpty()) {
                YogaJumpBean.jump(itemView.context, plan.detailPageOperate.link)
            } else {
                if (UserUtil.getCurrentUser()?.userIsVip() != true){
                    listener.showContent()
                }
            }
            ClickAnalytics.create(if (plan.isVip()) { "176" }else {"175"}, 408).track()
           }, binding.vipRightsBinding.root)

    }
}
