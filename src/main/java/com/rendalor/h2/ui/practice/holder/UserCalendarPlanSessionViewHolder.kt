/*
 * Binds one planned session row in the user calendar: the plan title, a session label, a cover
 * with a per-session placeholder, VIP and finished badges, and the duration and calorie text. The
 * row reads shared state from its UserCalendarPlanSessionAdapter: practiceDate decides whether the
 * remove icon appears, firstTrain gates view analytics, and analyticsSource, sourceTag and
 * actionCallback feed clicks. Clicks on the title open the plan page, clicks on the session card
 * open session detail, and clicks on the remove icon go to the adapter's callback.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemUserCalendarPlanSessionBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.CalendarSessionJumpBean
import com.rendalor.h2.model.UserCalendarPlanBean
import com.rendalor.h2.ui.course.plan.YogaPlanActivity
import com.rendalor.h2.ui.course.session.SessionDetailActivity
import java.util.Locale

class UserCalendarPlanSessionViewHolder(private val binding: ItemUserCalendarPlanSessionBinding, private val adapter: UserCalendarPlanSessionAdapter, private val mContext: Context?) : BasicAdapter.BasicViewHolder<UserCalendarPlanBean?>(binding) {
    override fun bind2(bean: UserCalendarPlanBean?, position: Int) {
        // A null bean leaves every view as the previous bind left it.
        bean?.also {
            val tvTitle = binding.planTitle.title
            val tvCurrentDay = binding.planTitle.currentDay
            tvTitle.text = bean.programTitle
            // The session index is placed into the label through "%s", so any value type is
            // printed as text.
            tvCurrentDay.text = String.format(Locale.CHINA, "第%s节", bean.sessionIndex)
            // getSessionBackground returns a resource id, and 0 means none, which gives a null
            // placeholder. Otherwise the drawable is sized to its intrinsic width and height.
            val drawable = UiStyleUtils.getSessionBackground(bean.sessionId)
                    .takeIf { it != 0 }
                    ?.let { resources2.getDrawable(UiStyleUtils.getSessionBackground(bean.sessionId)) }?.also {
                        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                    }
            FrescoImageLoader2.setImageUriWithPlaceholder(binding.sessionInner.cover, bean.logoCover, drawable)
            binding.sessionInner.vipIcon.visibility = if (bean.isVip) View.VISIBLE else View.GONE
            binding.sessionInner.lockIcon.visibility = View.GONE
            binding.sessionInner.title.text = bean.sessionTitle
            // isFinish is compared as the string "1", and any other value, null included, hides
            // the badge.
            binding.sessionInner.hasPracticeIcon.visibility = if (TextUtils.equals("1", bean.isFinish)) View.VISIBLE else View.GONE
            // For example, duration 20 with calories 150 gives "20分钟  150千卡", while calories 0
            // gives just "20分钟".
            binding.sessionInner.content.text = if (bean.calories > 0) String.format(Locale.CHINA, "%d分钟  %d千卡", bean.duration, bean.calories) else String.format(Locale.CHINA, "%d分钟", bean.duration)

            // 设置页只在当天底线之后(含)可点击
            val todayStart = CommonUtil.getStartOfDayMillis(System.currentTimeMillis()) / 1000
            // A practiceDate before today's start hides the remove icon and attaches no click
            // listener. Today or any later date shows the icon.
            if (adapter.practiceDate < todayStart) {
                binding.planTitle.removeIcon.visibility = View.GONE
            } else {
                binding.planTitle.removeIcon.visibility = View.VISIBLE
                // View events are sent only while the adapter's firstTrain is set, but clicks are
                // always tracked.
                if (adapter.firstTrain) {
                    BlockAnalytics.create(20001, 145)
                            .setBlockContentFrame("设置")
                            .setBlockContentDetail("计划")
                            .trackView()
                }
                ViewClickHelper.setOnClickListener({
                    BlockAnalytics.create(20001, 145)
                            .setBlockContentFrame("设置")
                            .setBlockContentDetail("计划")
                            .setClickSourceUrl(adapter.analyticsSource)
                            .trackClick()
                    adapter.actionCallback?.onDateChanged(bean.programId.toString())
                }, binding.planTitle.removeIcon)
            }
            // The frame number is the 1-based row position, while a title click reports frame "0".
            if (adapter.firstTrain) {
                BlockAnalytics.create(20001, 145)
                        .setBlockContentFrame((position + 1).toString())
                        .setClickSourceId(bean.sessionId)
                        .setBlockContentDetail("计划")
                        .trackView()
            }
            // One listener serves both the title and the session card, and the two are told apart
            // by view id. A click whose id matches neither does nothing.
            ViewClickHelper.setOnClickListener({
                if (it.id == R.id.tv_plan_title) {
                    BlockAnalytics.create(20001, 145)
                        .setBlockContentFrame("0")
                        .setClickSourceId(bean.sessionId)
                        .setBlockContentDetail("计划")
                        .setClickSourceUrl(adapter.analyticsSource)
                        .trackClick()
                    val intent = Intent(context2, YogaPlanActivity::class.java)
                    intent.putExtra("id", bean.programId)
                    context2.startActivity(intent)
                } else if (it.id == R.id.cl_session) {
                    BlockAnalytics.create(20001, 145)
                        .setBlockContentFrame((position + 1).toString())
                        .setClickSourceId(bean.sessionId)
                        .setBlockContentDetail("计划")
                        .setClickSourceUrl(adapter.analyticsSource)
                        .trackClick()
                    // The jump bean carries the plan, session and index, plus the adapter's
                    // sourceTag as the entrance.
                    val calendarSessionJumpBean = CalendarSessionJumpBean().apply {
                        programId = bean.programId
                        sessionId = bean.sessionId
                        sessionIndex = bean.sessionIndex
                        entrance = adapter.sourceTag
                    }
                    val intent = SessionDetailActivity.createCalendarIntent(context2, calendarSessionJumpBean)
                    context2.startActivity(intent)
                }
            }, binding.planTitle.title, binding.sessionInner.root)
        }
    }
}
