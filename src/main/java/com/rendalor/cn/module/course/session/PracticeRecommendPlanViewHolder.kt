/*
 * Binds one recommended plan into a card showing cover, tags, title, level and session count, and
 * opens the plan detail on click. The bound plan is kept in mPlan, so when the adapter calls
 * reportRecommendView on attach, the view report covers the plan currently shown. Both reports use
 * the same page name.
 */
package com.rendalor.cn.module.course.session

import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemPracticeRecommendPlanBinding
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.Plan
import java.util.Locale

/**
 * 顶部推荐内容列表 Item ViewHolder
 */
class PracticeRecommendPlanViewHolder(
    private val binding: ItemPracticeRecommendPlanBinding,
    private val pageName: String
) : BasicAdapter.BasicViewHolder<Plan>(binding) {

    /**
     * Holds the last bound plan; binding null clears it, and reportRecommendView then does
     * nothing.
     */
    private var mPlan: Plan? = null

    override fun bind2(plan: Plan?, position: Int) {
        mPlan = plan
        // A null plan leaves the previous views and click listener as they were, though mPlan is
        // cleared.
        if (plan == null) return

        // 封面
        if (TextUtils.isEmpty(plan.logoCover)) {
            // An empty cover URI falls back to the default shape drawable.
            FrescoImageLoader2.setResImage(binding.coverView, R.drawable.shape_default)
        } else {
            FrescoImageLoader2.setImageUri(binding.coverView, plan.logoCover)
        }

        // VIP 标签
        if (plan.showXmIcon()) {
            binding.tagView.visibility = View.GONE
            binding.xmTagView.visibility = View.VISIBLE
        } else {
            binding.tagView.visibility = if (plan.isVip()) View.VISIBLE else View.GONE
            binding.tagView.setImageResource(R.drawable.img_teaching_vip_right)
            binding.xmTagView.visibility = View.GONE
        }

        // 标签
        binding.newPlanTagView.visibility =
            if (plan.tag == 2) View.VISIBLE else View.GONE

        // 标题
        binding.titleView.text = plan.title

        // 级别
        binding.contentView.text = plan.getLevel()

        // Session数量
        binding.countView.text = String.format(Locale.CHINA, "%d节", plan.sessionCount)

        // The click lambda captures the plan from this bind, so a recycled holder opens the plan
        // it shows now.
        ViewClickHelper.setOnClickListener(ViewClickHelper.ClickConsumer { v: View ->
            // 点击埋点
            AnalyticsUtil.trackAdClickWithDefaults(
                pageName, 0, plan.programId.toString(), 0, "click_operation_recommend", "",
                0, "", "顶部推荐内容", "-1", "-1")
            // 跳转课程详情
            ActivityRouter.openPlanDetail(
                itemView.context,
                plan.programId.toString(),
                1, "", 0, false, null
            )
        }, itemView)
    }

    /**
     * 曝光上报
     */
    fun reportRecommendView() {
        // Sends the same fields as the click report but with view_operation_recommend, and does
        // nothing if no plan is bound.
        mPlan?.let { plan ->
            // 曝光埋点
            AnalyticsUtil.trackAdClickWithDefaults(
                pageName, 0, plan.programId.toString(), 0, "view_operation_recommend", "",
                0, "", "顶部推荐内容", "-1", "-1")

        }
    }
}
