/*
 * Binds one recommendation card that may hold a Plan, a CampRecommend or a KolRecommend. Each
 * branch sets the title, cover, level text and which tags show. It then installs a click handler
 * that records a VIP source with the current session id, sends a click event with the item's id,
 * and opens a detail screen. Plans and KOL items both open the plan detail screen and differ only
 * in the third argument, while camps open the training detail screen. Title, description and cover
 * are written after the branches.
 */
package com.rendalor.cn.module.course.session.holder

import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader
import com.rendalor.cn.databinding.ItemRecommendDetailsPlanBinding
import com.rendalor.cn.model.bean.ABTestBean
import com.rendalor.cn.model.bean.CampRecommend
import com.rendalor.cn.model.bean.KolRecommend
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.Plan
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil

class RecommendPlanHolder(
    private val viewBinding: ItemRecommendDetailsPlanBinding,
    val mSessionId: String
) :
    BasicAdapter.BasicViewHolder<Any>(viewBinding) {

    override fun bind2(
        any: Any,
        position: Int
    ) {
        // These start empty, so an item that matches no branch still writes blank strings into the
        // fields below.
        var name = ""
        var logo = ""
        var levelTag = ""
        if (any is Plan) {
            name = any.title
            logo = any.logoCover
            // Joins the session count, a fixed unit text, two spaces and the plan's level; for
            // example, a sessionCount of 12 gives 12, then the unit text, then the level.
            levelTag = "${any.sessionCount}节  ${any.getLevel()}"
            // These views are hidden by the camp and KOL branches, so they are made visible again
            // here for a recycled holder that last showed one of those cards.
            viewBinding.tvTitle.visibility = View.VISIBLE
            viewBinding.tvDescribe.visibility = View.VISIBLE
            viewBinding.ivPlanTag.visibility = View.VISIBLE
            viewBinding.ivVipTag.setImageResource(R.drawable.ic_vip_new)
            viewBinding.ivVipTag.visibility = if (any.isVip()) View.VISIBLE else View.GONE
            // A free-limit tag above zero shows the limited-free badge in place of the VIP tag,
            // but only when the current user is not VIP.
            if (any.freeLimitTag > 0) {
                if (!UserUtil.getCurrentUser().userIsVip()) {
                    viewBinding.ivPlanXm.visibility = View.VISIBLE
                    viewBinding.ivVipTag.visibility = View.GONE
                }
            } else {
                viewBinding.ivPlanXm.visibility = View.GONE
            }
            // A tag value of 2 shows the new marker; any other value hides it.
            viewBinding.ivPlanTagNew.visibility = if (any.tag == 2) View.VISIBLE else View.GONE
            ViewClickHelper.setClickListener({
                VipSourceUtil.getInstance()
                    .recordSource(30150, mSessionId)
                ClickAnalytics.create(276)
                    .setClickSourceUrl("${any.programId}")
                    .setPageInfo(mSessionId).track()
                ActivityRouter.openPlanDetail(
                    getContext2(),
                    "${any.programId}",
                    1,
                    "",
                    0,
                    false,
                    ABTestBean.getInstance("-1")
                )
            }, itemView)
        } else if (any is CampRecommend) {
            // Camp cards reuse the VIP tag view to show a training camp image, and hide the title,
            // the description and the plan badges.
            name = any.title
            logo = any.logoCover
            levelTag = ""
            viewBinding.tvTitle.visibility = View.GONE
            viewBinding.ivVipTag.setImageResource(R.drawable.ic_tarining_camp_tag)
            viewBinding.tvDescribe.visibility = View.GONE
            viewBinding.ivPlanTag.visibility = View.GONE
            viewBinding.ivPlanXm.visibility = View.GONE
            ViewClickHelper.setClickListener({
                VipSourceUtil.getInstance()
                    .recordSource(30150, mSessionId)
                ClickAnalytics.create(276)
                    .setClickSourceUrl("${any.o2SessionId}")
                    .setPageInfo(mSessionId).track()
                // Camps are opened by their o2SessionId, the same id reported in the click event
                // above.
                ActivityRouter.openTrainingDetail(
                    itemView.context, 1, any.o2SessionId, any.title, 0, 0, false,
                    ABTestBean.getInstance("-1")
                )
            }, itemView)
        } else if (any is KolRecommend) {
            name = any.title
            logo = any.logoCover
            levelTag = ""
            viewBinding.tvTitle.visibility = View.GONE
            viewBinding.tvDescribe.visibility = View.GONE
            viewBinding.ivPlanTag.visibility = View.GONE
            viewBinding.ivPlanXm.visibility = View.GONE
            viewBinding.ivVipTag.setImageResource(R.drawable.ic_kol_tag)
            ViewClickHelper.setClickListener({
                VipSourceUtil.getInstance()
                    .recordSource(30150, mSessionId)
                ClickAnalytics.create(276)
                    .setClickSourceUrl("${any.programId}")
                    .setPageInfo(mSessionId).track()
                // This is the same route used for plans, but with 2 instead of 1 as the third
                // argument.
                ActivityRouter.openPlanDetail(
                    getContext2(),
                    "${any.programId}",
                    2,
                    "",
                    0,
                    false,
                    ABTestBean.getInstance("-1")
                )
            }, itemView)
        }
        // Written for every item type, but the title and level text only show on Plan cards,
        // because the other branches set these views to GONE.
        viewBinding.tvTitle.text = name
        viewBinding.tvDescribe.text = levelTag
        FrescoImageLoader.setImageUri(viewBinding.sdvCover, logo)
    }
}
