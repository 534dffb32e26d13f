/*
 * Drives a daily check-in task card: bind reads a PromoteActiveTaskBean, logs a view event, and
 * shows one of four states (not started, in progress, finished but unclaimed, claimed) by toggling
 * view groups in the binding. The binder keeps no state besides the context and binding, so each
 * state branch sets every group's visibility itself. bindProgress fills the gift image, progress
 * bar and progress text for the first three states, and a click on the card root logs an event and
 * opens the bean's link.
 */
package com.rendalor.h2.ui.teaching.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.IncludeTeachingPromoteActiveTaskV9Binding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.PromoteActiveTaskBean
import com.rendalor.h2.ui.teaching.TeachingPresenter
import java.util.Locale

class PromoteActiveTaskBinder(
    private val mContext: Context,
    private val mBinding: IncludeTeachingPromoteActiveTaskV9Binding
) {
    fun bind(bean: PromoteActiveTaskBean?) {
        // A missing bean or a total of 0 days hides the whole card and skips analytics and the
        // click listener.
        if (bean == null || bean.totalDayNum == 0) {
            hide()
            return
        }
        // The source URL is current and total days joined by an underscore, e.g. 3 of 7 days gives
        // 3_7; this view event is logged on every bind.
        BlockAnalytics.create(20000, 148)
            .setClickSourceUrl(String.format(Locale.CHINA, "%d_%d", bean.currentDayNum, bean.totalDayNum))
            .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
            .trackView()

        mBinding.root.visibility = View.VISIBLE
        val isSw600 = mContext.resources.getBoolean(R.bool.isSw600)
        FrescoImageLoader2.setResImage(
            mBinding.sdvCover,
            if (isSw600) R.drawable.bg_promote_active_task_pad else R.drawable.bg_promote_active_task
        )

        // Branches are checked in order, so a currentDayNum of 0 always shows the start state
        // whatever isFinish or hasReceived say, and the claimed state is reached only when
        // isFinish is "1" and hasReceived is not "0".
        when {
            bean.currentDayNum == 0 -> {
                mBinding.groupNotGetGift.visibility = View.VISIBLE
                mBinding.groupHasGetGift.visibility = View.GONE
                mBinding.groupProgress0.visibility = View.VISIBLE
                mBinding.tvProgressingTop.visibility = View.GONE
                mBinding.groupProgressingNotDone.visibility = View.GONE
                mBinding.groupProgressingDoneOdd.visibility = View.GONE
                mBinding.tvProgressingDoneEven.visibility = View.GONE
                mBinding.groupProgress100.visibility = View.GONE
                bindProgress(bean)
                mBinding.tvPracticeOrGetGift.text = mContext.getString(R.string.course_selection_practice)
                mBinding.tvProgress0TargetNum.text = bean.totalDayNum.toString()
                mBinding.tvProgress0Price.text = bean.price
                mBinding.tvProgress0GiftName.text = bean.giftName
            }
            // Any isFinish other than "1", including null, means the task is still running.
            TextUtils.equals("1", bean.isFinish).not() -> {
                mBinding.groupNotGetGift.visibility = View.VISIBLE
                mBinding.groupHasGetGift.visibility = View.GONE
                mBinding.groupProgress0.visibility = View.GONE
                mBinding.tvProgressingTop.visibility = View.VISIBLE
                mBinding.groupProgress100.visibility = View.GONE
                bindProgress(bean)
                mBinding.tvPracticeOrGetGift.text = mContext.getString(R.string.course_selection_practice)
                if (TextUtils.equals("1", bean.isDoneToday)) {
                    // 任务完成中，今日打卡完成
                    mBinding.groupProgressingNotDone.visibility = View.GONE
                    // With today done, parity picks the view: even days show the even text, odd
                    // days show the odd group with the gift name.
                    if (bean.currentDayNum % 2 == 0) {
                        mBinding.tvProgressingTop.text = mContext.getString(R.string.you_are_awesome)
                        mBinding.groupProgressingDoneOdd.visibility = View.GONE
                        mBinding.tvProgressingDoneEven.visibility = View.VISIBLE
                    } else {
                        mBinding.tvProgressingTop.text = mContext.getString(R.string.congratulations_for_completing_today_training)
                        mBinding.groupProgressingDoneOdd.visibility = View.VISIBLE
                        mBinding.tvProgressingDoneEven.visibility = View.GONE
                        mBinding.tvProgressingDoneOddGift.text = bean.giftName
                    }
                } else {
                    // 任务完成中，今日打卡未完成
                    mBinding.groupProgressingNotDone.visibility = View.VISIBLE
                    mBinding.groupProgressingDoneOdd.visibility = View.GONE
                    mBinding.tvProgressingDoneEven.visibility = View.GONE
                    // Remaining days are total minus current, e.g. 3 of 7 leaves 4; odd day 3 then
                    // uses the keep-going wording, even days the about-to-succeed wording.
                    mBinding.tvProgressingNotDoneRemainDay.text = (bean.totalDayNum - bean.currentDayNum).toString()
                    mBinding.tvProgressingNotDoneGift.text = bean.giftName
                    if (bean.currentDayNum % 2 == 0) {
                        mBinding.tvProgressingTop.text = mContext.getString(R.string.it_is_about_to_succeed)
                        mBinding.tvProgressingNotDoneRemainDayPre.text = mContext.getString(R.string.practice_more)
                        mBinding.tvProgressingNotDoneGiftPre.text = mContext.getString(R.string.days_to_get)
                    } else {
                        mBinding.tvProgressingTop.text = mContext.getString(R.string.keep_going)
                        mBinding.tvProgressingNotDoneRemainDayPre.text = mContext.getString(R.string.also_left)
                        mBinding.tvProgressingNotDoneGiftPre.text = mContext.getString(R.string.days_have_change_get)
                    }
                }
            }
            // Reached only when isFinish is "1"; a hasReceived of "0" means the gift is still
            // unclaimed, so the button offers to get it.
            TextUtils.equals("0", bean.hasReceived) -> {
                // 任务全部完成，待领取
                mBinding.groupNotGetGift.visibility = View.VISIBLE
                mBinding.groupHasGetGift.visibility = View.GONE
                mBinding.groupProgress0.visibility = View.GONE
                mBinding.tvProgressingTop.visibility = View.GONE
                mBinding.groupProgressingNotDone.visibility = View.GONE
                mBinding.groupProgressingDoneOdd.visibility = View.GONE
                mBinding.tvProgressingDoneEven.visibility = View.GONE
                mBinding.groupProgress100.visibility = View.VISIBLE
                bindProgress(bean)
                mBinding.tvPracticeOrGetGift.text = mContext.getString(R.string.go_to_get_gift)
            }
            else -> {
                // 任务全部完成，已完成
                mBinding.groupNotGetGift.visibility = View.GONE
                mBinding.groupHasGetGift.visibility = View.VISIBLE
                mBinding.groupProgress0.visibility = View.GONE
                mBinding.tvProgressingTop.visibility = View.GONE
                mBinding.groupProgressingNotDone.visibility = View.GONE
                mBinding.groupProgressingDoneOdd.visibility = View.GONE
                mBinding.tvProgressingDoneEven.visibility = View.GONE
                mBinding.groupProgress100.visibility = View.GONE
                mBinding.tvThisWeekHasTrainingNum.text = bean.currentDayNum.toString()
            }
        }
        // Set in every shown state; logs a click with the same underscore URL before jumping with
        // bean.link.
        ViewClickHelper.setOnClickListener({
            BlockAnalytics.create(20000, 148)
                .setClickSourceUrl(String.format(Locale.CHINA, "%d_%d", bean.currentDayNum, bean.totalDayNum))
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .trackClick()
            YogaJumpBean.jump(mContext, bean.link)
        }, mBinding.root)
    }

    fun hide() {
        // Only visibility changes here; the next bind with a usable bean makes the card visible
        // again.
        mBinding.root.visibility = View.GONE
    }

    private fun bindProgress(bean: PromoteActiveTaskBean) {
        // An empty or null gift image falls back to the shape_default drawable, so a reused view
        // does not keep an earlier gift picture.
        if (!TextUtils.isEmpty(bean.giftImage)) {
            FrescoImageLoader2.setImageUri(mBinding.sdvGift, bean.giftImage)
        } else {
            FrescoImageLoader2.setResImage(mBinding.sdvGift, R.drawable.shape_default)
        }
        // Max is set before progress because the bar clamps progress to its current max; with 3 of
        // 7 the bar is three sevenths full and the text formats 3 and 7 into the progress string.
        mBinding.pbTask.max = bean.totalDayNum
        mBinding.pbTask.progress = bean.currentDayNum
        mBinding.tvProgressTask.text = String.format(
            Locale.CHINA,
            mContext.getString(R.string.promote_active_task_progress),
            bean.currentDayNum,
            bean.totalDayNum
        )
    }
}
