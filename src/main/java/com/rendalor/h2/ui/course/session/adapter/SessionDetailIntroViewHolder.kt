/*
 * Builds the header row of a session detail list from one Session. It fills the title and its tag
 * chips, the level, duration, calorie and practice-count texts, the label list, the effect text, a
 * horizontal list of suggestion and equipment items, a diversion plan card and a VIP strip. Both
 * click handlers are registered again on every bind, so they always refer to the session that is
 * currently bound. The strip click checks the same conditions, in the same order, as the strip
 * text in bind2, so the action matches the text shown.
 */
package com.rendalor.h2.ui.course.session.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.common.ActivityRouter
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemSessionDetailIntroBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.model.PlanEquipment
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.plan.adapter.InfoHorAdapter
import com.rendalor.h2.ui.course.session.SessionActionListener
import com.rendalor.h2.util.UserUtil
import com.rendalor.h2.util.sensor.VipSourceUtil
import com.rendalor.h2.widget.textview.adapter.FullViewAdapter

class SessionDetailIntroViewHolder(
    view: View,
    iSessionDetailInteraction: SessionActionListener
) : BasicViewHolder<Session>(view) {

    /**
     * The binding is created once per holder and reused for every session bound to it.
     */
    private val binding = ItemSessionDetailIntroBinding.bind(itemView)

    /**
     * The adapter is created once with the shared listener; only its items change on each bind.
     */
    private val infoAdapter = InfoHorAdapter(iSessionDetailInteraction)

    init {
        binding.recyclerView.run {
            // Nested scrolling is turned off so this inner horizontal list does not join in the
            // outer list's nested scrolling.
            this.isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@SessionDetailIntroViewHolder.context2, LinearLayoutManager.HORIZONTAL, false)
            adapter = infoAdapter
        }
    }

    override fun bind2(session: Session, position: Int) {

        // Tags are added in a fixed order: VIP, downloaded, the free-limit literal, then the timed
        // tag. The timed tag places permission.remain_num between the fixed prefix and the day
        // unit string.
        val tagList = ArrayList<String>().apply {
            if (session.isVip) add("VIP")
            if (session.downloadWrapper.completed()) add(context2.getString(R.string.cn_session_downloaded_text))
            if (session.showXmIcon()) add("限免")
            if (session.showYobiIcon()) add(
                String.format(
                    "限时%d%s",
                    session.permission.remain_num,
                    resources2.getString(R.string.signin_day)
                )
            )
        }
        binding.tvTitle.run {
            text = session.title
            // The tag list is drawn by FullViewAdapter using the title view's own textStyle.
            setTextTag(FullViewAdapter(this@SessionDetailIntroViewHolder.context2, tagList, textStyle))
        }


        binding.tvLevel.run {
            text = session.level
            // TextUtils.isEmpty also treats null as empty, so a missing level hides the view.
            visibility = if (TextUtils.isEmpty(session.level)) View.GONE else View.VISIBLE
        }
        binding.tvMinute.text = session.getDisplayDurationUnit("分钟")
        binding.tvCal.text = "${session.calorie}千卡"
        // The calorie text is hidden for meditation sessions.
        binding.tvCal.isVisible = !session.isMeditation
        binding.tvPeople.text = "${session.practicePerson}人练习"
        binding.courseTag.run {
            setTagList(session.labelList)
            isVisible = session.labelList.isNotEmpty()
        }
        binding.tvIntro.text = session.practiceEffect

        // The list mixes types: a String for the suggestion and a PlanEquipment for the equipment.
        // InfoHorAdapter receives both, with the suggestion first when present.
        val practiceSuggestAndEquipment = ArrayList<Any>()

        // 练习建议
        if (session.practiceSuggest.isNotEmpty()) {
            practiceSuggestAndEquipment.add(session.practiceSuggest)
        }

        // 所需器材
        if (session.equipmentList.isNotEmpty()) {
            practiceSuggestAndEquipment.add(
                PlanEquipment(
                    session.equipmentList,
                    8,
                    session.sessionId
                )
            )
        }

        // When both parts are empty, only the view is hidden; the adapter keeps whatever items it
        // had from an earlier bind.
        if (practiceSuggestAndEquipment.isNotEmpty()) {
            binding.recyclerView.isVisible = true
            infoAdapter.setItems(practiceSuggestAndEquipment)
        } else {
            binding.recyclerView.isGone = true
        }

        // 训练营卡片
        SpannableStringBuilder().run {
            //训练营标签:标签和课程间加两个空格
            val buttonTitleLengthWithSpace =
                append(session.diversionPlan.buttonTitle + "  ").length
            append("${session.diversionPlan.link.link_title}")
            // The colour span covers only the link title. Its start is the length after the button
            // title plus two spaces, and its end is the total length. For example, a 3-character
            // button title gives a start of 5, and a 4-character link title then gives an end of
            // 9.
            setSpan(
                ForegroundColorSpan(resources2.getColor(R.color.cn_textview_theme_color)),
                buttonTitleLengthWithSpace,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvPlanTitle.text = this
        }
        // The logo is loaded even when the card ends up hidden.
        FrescoImageLoader2.setImageUri(binding.sdvPlan, session.diversionPlan.logoCover)
        // Card visibility equals available(). The apply block tracks a page view only when that
        // value is true, and it does so on every bind, so rebinding tracks again.
        binding.clDiversionPlan.isVisible =
            session.diversionPlan.available().apply {
                if (this) {
                    PageviewAnalytics.create("345")
                        .setPageInfo("${session.sessionId}").track()
                }
            }
        // vip 权益
        binding.includeVip.root.isVisible = session.isVip

        // 详情页运营
        when {
            // Only the first matching branch runs. If none matches (no operation content, user not
            // VIP, session not VIP), the strip text and tvPeople visibility keep their earlier
            // values, but the strip is already hidden by session.isVip.
            session.detailPageOperate.available() -> {
                binding.tvPeople.isVisible = true
                binding.includeVip.content.text = session.detailPageOperate.title
            }
            UserUtil.isVip() -> {
                binding.tvPeople.isVisible = true
                binding.includeVip.content.text =
                    resources2.getString(R.string.vip_rights_text_session)
            }
            session.isVip -> {
                // The strip text already contains practicePerson in this case, so the separate
                // people count is hidden.
                binding.tvPeople.isVisible = false
                binding.includeVip.content.text =
                    String.format(
                        resources2.getString(R.string.no_vip_rights_text_session),
                        session.practicePerson
                    )
            }
        }


        ViewClickHelper.setOnClick(
            { onDiversionClick(session, it) },
            binding.clDiversionPlan
        )
        ViewClickHelper.setOnClick(
            { onDetailOperateClick(session, it) },
            binding.includeVip.root
        )
    }

    /**
     * Records the source with the session id, then sends the click event with the link content as
     * its URL, and only then jumps.
     */
    private fun onDiversionClick(session: Session, v: View){
        VipSourceUtil.getInstance().recordSourceId(30146, session.sessionId)
        ClickAnalytics.create(471)
            .setPageInfo("${session.sessionId}")
            .setClickSourceUrl(session.diversionPlan.link.link_content).track()
        YogaJumpBean.jump(context2, session.diversionPlan.link)
    }

    private fun onDetailOperateClick(session: Session, v: View) {
        // A VIP user with no operation content gets no action. Any other non-VIP user opens the
        // VIP centre after login, whether or not the session itself is VIP.
        when {
            session.detailPageOperate.available() -> {
                openDetailPageOperate(session)
            }
            UserUtil.isVip() -> {
                // 会员无需处理
            }
            else -> {
                VipSourceUtil.getInstance().recordSource(30108, "")
                AnalyticsUtil.trackClickGeneral("174", 408, 0, "", -1)
                ActivityRouter.openVipCenterAfterLogin(context2, 1, session.sessionId, 0, false, 0);
            }
        }
    }

    private fun openDetailPageOperate(session: Session) {
        VipSourceUtil.getInstance().recordSource(30108, "")
        // link_content is sent twice: once parsed by parseIntSafe as an id, and once raw, together
        // with link_type.
        AnalyticsUtil.trackClickGeneral("176", 408, CommonUtil.parseIntSafe(session.detailPageOperate.link.link_content), session.detailPageOperate.link.link_content, session.detailPageOperate.link.link_type)
        YogaJumpBean.jump(context2, session.detailPageOperate.link)
    }

}
