/*
 * Feeds a mixed RecyclerView list of banners, section titles, hot challenges and a partner entry.
 * getItemViewType maps each item's class to a code from 1 to 4, with 0 for anything else, and
 * onCreateViewHolder inflates the matching binding for that code. Each holder's bind2 checks the
 * entity type again and ignores other types. It then fills the views and wires click handlers that
 * send click analytics event 504 before navigating.
 */
package com.rendalor.h2.ui.activitycenter.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemChallengeHotBinding
import com.rendalor.cn.databinding.ItemChallengePartnerBinding
import com.rendalor.cn.databinding.ItemChallengeSinglePicBinding
import com.rendalor.cn.databinding.ItemChallengeTitleBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.module.partner.PartnerMainActivity
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.StartupConfigManager
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.DefaultViewHolder
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.model.ChallengeActivityEntity
import com.rendalor.h2.model.ChallengePartnerEntity
import com.rendalor.h2.model.ChallengeTitleEntity
import com.rendalor.h2.ui.partnerchallenge.PartnerChallengeActivity
import com.rendalor.h2.util.UserUtil
import com.rendalor.kotlin.extensions.toPixel

class AllChallengeAdapter : BasicAdapter<Any>() {
    /**
     * The codes must match those from getItemViewType. Code 0 gets an empty plain View, so an
     * unknown item takes a row but shows nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicAdapter.BasicViewHolder<Any> =
        when (viewType) {
        1 -> {
            SinglePicViewHolder(
                ItemChallengeSinglePicBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        2 -> {
            ChallengeTitleViewHolder(
                ItemChallengeTitleBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        3 -> {
            ChallengeHotViewHolder(
                ItemChallengeHotBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        4 -> {
            ChallengePartnerViewHolder(
                ItemChallengePartnerBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        else -> {
            DefaultViewHolder<Any>(View(parent.context))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ChallengeActivityEntity.Banner -> 1
            is ChallengeTitleEntity -> 2
            is ChallengeActivityEntity.HotActivity -> 3
            is ChallengePartnerEntity -> 4
            else -> 0
        }
    }

    companion object {}

    inner class SinglePicViewHolder(private val binding: ItemChallengeSinglePicBinding) :
        BasicAdapter.BasicViewHolder<Any>(binding) {
        override fun bind2(entity: Any, position: Int) {
            if (entity is ChallengeActivityEntity.Banner) {
                FrescoImageLoader2.setImageUri(binding.coverImage, entity.img)
                // The click sends event 504 with block "banner" and the link's type and content,
                // then YogaJumpBean.jump opens the link with the holder's context.
                ViewClickHelper.setOnClickListeners({
                    ClickAnalytics.create(504)
                        .setClickSourceBlock("banner")
                        .setClickSourceType(entity.link.link_type)
                        .setClickSourceUrl(entity.link.link_content).track()
                    YogaJumpBean.jump(context2, entity.link)
                }, binding.coverImage)
            }
        }
    }

    inner class ChallengeTitleViewHolder(private val binding: ItemChallengeTitleBinding) :
        BasicAdapter.BasicViewHolder<Any>(binding) {
        override fun bind2(entity: Any, position: Int) {
            if (entity is ChallengeTitleEntity) {
                binding.titleText.setText(entity.title)
            }
        }
    }

    inner class ChallengeHotViewHolder(val binding: ItemChallengeHotBinding) :
        BasicAdapter.BasicViewHolder<Any>(binding) {
        override fun bind2(entity: Any, position: Int) {
            if (entity is ChallengeActivityEntity.HotActivity) {
                binding.run {
                    // Holders are recycled, so the tag is hidden explicitly for every other
                    // content type. For example, contentType 1 shows the newer tag, 3 shows the
                    // VIP tag, and 2 hides it.
                    when (entity.contentType) {
                        1 -> {
                            tagImage.visibility = View.VISIBLE
                            tagImage.setImageResource(R.drawable.ic_newer_challenge_tag)
                        }
                        3 -> {
                            tagImage.visibility = View.VISIBLE
                            tagImage.setImageResource(R.drawable.ic_vip_challenge_tag)
                        }
                        else -> {
                            tagImage.visibility = View.GONE
                        }
                    }
                    cardView.setContentPadding(0, 0, 0, 0)

                    FrescoImageLoader2.setImageUri(coverImage, entity.img)

                    titleText.text = entity.name
                    val startTime = CommonUtil.formatOffsetTimestamp(
                        entity.enrollStartTime, 0, "M月d日"
                    )
                    // An enrollEndTime of 0 means no end date: endTime stays empty and the
                    // single-date string challenge_start is used. Otherwise both dates fill
                    // challenge_start2. Both dates use the "M月d日" pattern with offset 0.
                    val endTime =
                        if (entity.enrollEndTime == 0L) "" else CommonUtil.formatOffsetTimestamp(
                            entity.enrollEndTime, 0, "M月d日"
                        )
                    joinTimeText.text = if (entity.enrollEndTime == 0L) {
                        context2.getString(R.string.challenge_start, startTime)
                    } else {
                        context2.getString(R.string.challenge_start2, startTime, endTime)
                    }
                    peopleNumText.text =
                        context2.getString(
                            R.string.join_challenge_people_num,
                            entity.enrollUserNumber.toString()
                        )
                    ViewClickHelper.setOnClickListeners({
                        // The analytics block depends on entity.type: 3 reports the hot challenge
                        // label and any other value reports the all challenge label. Both labels
                        // are read from string resources.
                        ClickAnalytics.create(504)
                            .setClickSourceBlock(
                                if (entity.type == 3) context2.getString(R.string.hot_challenge) else context2.getString(
                                    R.string.all_challenge
                                )
                            )
                            .setClickSourceType(entity.link.link_type)
                            .setClickSourceUrl(entity.link.link_content).track()
                        YogaJumpBean.jump(context2, entity.link)
                    }, root)
                }
                // isSw600 is a resource boolean, so every holder in one configuration takes the
                // same branch. tv_join is pinned to the top, bottom and end of constraint_layout,
                // which centres it vertically with a 20.toPixel() end inset.
                if (context2.resources.getBoolean(R.bool.isSw600)) {
                    //适配7寸平板
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(binding.constraintLayout)
                    constraintSet.connect(
                        R.id.tv_join, ConstraintSet.BOTTOM,
                        R.id.constraint_layout, ConstraintSet.BOTTOM, 0
                    )
                    constraintSet.connect(
                        R.id.tv_join, ConstraintSet.TOP,
                        R.id.constraint_layout, ConstraintSet.TOP, 0
                    )
                    constraintSet.connect(
                        R.id.tv_join, ConstraintSet.END,
                        R.id.constraint_layout, ConstraintSet.END, 20.toPixel()
                    )
                    constraintSet.applyTo(binding.constraintLayout)
                }

                // The cast succeeds only while cardView's parent is the RecyclerView itself.
                val layoutParams = binding.cardView.layoutParams as RecyclerView.LayoutParams
                // Only the bottom margin changes. It is set on every bind so a recycled row does
                // not keep a stale value: 12.toPixel() between items and 0 after the last item of
                // a module.
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    if (!entity.isLastInModule) 12.toPixel() else 0
                )
                binding.cardView.layoutParams = layoutParams
            }
        }
    }

    inner class ChallengePartnerViewHolder(private val binding: ItemChallengePartnerBinding) :
        BasicAdapter.BasicViewHolder<Any>(binding) {
        override fun bind2(entity: Any, position: Int) {
            if (entity is ChallengePartnerEntity) {
                ViewClickHelper.setOnClickListeners({
                    // Navigation happens only when UserUtil.ensureLogin returns true. Otherwise
                    // nothing opens and no analytics event is sent.
                    if (UserUtil.ensureLogin(context2)) {
                        // The client config switch onPartnerChallenge picks the target:
                        // PartnerChallengeActivity when it is on, PartnerMainActivity when it is
                        // off.
                        startActivitySafely(
                            if (StartupConfigManager.getClientConfig().configList.partnerChallengeSwitch.onPartnerChallenge) {
                                PartnerChallengeActivity.createIntent(context2)
                            } else {
                                Intent(context2, PartnerMainActivity::class.java)
                            }
                        )
                        // Tracked after the start call, with only the block label and no source
                        // type or URL.
                        ClickAnalytics.create(504)
                            .setClickSourceBlock(context2.getString(R.string.course_partner_inform))
                            .track()
                    }
                }, binding.root)
            }
        }
    }
}
