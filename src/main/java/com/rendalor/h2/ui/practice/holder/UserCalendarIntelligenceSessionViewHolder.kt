/*
 * Binds one session card of a generated practice schedule and routes its tap. The card shows the
 * cover, the VIP, lock and finished marks, and a duration and calorie line. A tap logs an
 * analytics click, then shows a toast, opens the meditation or the regular session player, or
 * handles a locked session. Routing settings are read from UserCalendarIntelligenceSessionAdapter
 * when the tap happens, so changing those adapter fields affects holders that are already bound.
 */
package com.rendalor.h2.ui.practice.holder

import android.content.Context
import android.view.View
import com.rendalor.cn.R
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemUserCalendarSessionInnerBinding
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity
import com.rendalor.cn.utils.UiStyleUtils
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.practiceIntelligenceToCoursePlay
import com.rendalor.h2.model.Session
import com.rendalor.h2.ui.course.play.SessionPlayActivity
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetAb5SkuPayActivity
import com.rendalor.h2.util.sensor.VipSourceUtil
import java.util.Locale

class UserCalendarIntelligenceSessionViewHolder(private val binding: ItemUserCalendarSessionInnerBinding, private val adapter: UserCalendarIntelligenceSessionAdapter, private val context: Context) : BasicAdapter.BasicViewHolder<Session?>(binding) {
    override fun bind2(session: Session?, position: Int) {
        if (session == null) return
        // A nonzero id from getSessionBackground becomes the placeholder, and zero means none, so
        // the loader gets null. Bounds are set to the drawable's intrinsic size so it has a
        // drawing size.
        val coverPlaceHolder = if (UiStyleUtils.getSessionBackground(session.sessionId) == 0) null else resources2.getDrawable(UiStyleUtils.getSessionBackground(session.sessionId))
        if (coverPlaceHolder != null) {
            coverPlaceHolder.setBounds(0, 0, coverPlaceHolder.intrinsicWidth, coverPlaceHolder.intrinsicHeight)
        }
        FrescoImageLoader2.setImageUriWithPlaceholder(binding.cover, session.logoCover, coverPlaceHolder)
        binding.vipIcon.visibility = if (session.isVip) View.VISIBLE else View.GONE
        // The lock shows unless the schedule has been practiced and the session is available, the
        // same two checks the click handler makes.
        binding.lockIcon.visibility = if (adapter.practiced && session.available()) View.GONE else View.VISIBLE
        binding.title.text = session.title
        binding.hasPracticeIcon.visibility = if (session.isFinish) View.VISIBLE else View.GONE
        // When calories are positive, the duration text gets a wider separator followed by a
        // kilocalorie count. Otherwise only the duration with its unit is shown.
        binding.content.text = if (session.calorie > 0) session.getDisplayDurationUnit("分钟  ") + String.format(Locale.CHINA, "%d千卡", session.calorie) else session.getDisplayDurationUnit("分钟")
        if (adapter.trackAnalytics) {
            // View events are sent only when trackAnalytics is set, but clicks below are always
            // tracked. Both use a 1-based frame index, so the first card reports 1.
            BlockAnalytics.create(20001, 145).setBlockContentFrame((position + 1).toString()).setClickSourceId(session.sessionId).setBlockContentDetail("智能课表").trackView()
        }
        ViewClickHelper.setClickListener(fun (_: View?) {
            BlockAnalytics.create(20001, 145).setBlockContentFrame((position + 1).toString()).setClickSourceId(session.sessionId).setBlockContentDetail("智能课表").setClickSourceUrl(adapter.analyticsPage).trackClick()

            //未练习
            if (!adapter.practiced) {
                ToastUtil.show(R.string.intelligence_un_practice_toast_2)
                return
            }

            //可以练习
            if (session.available()) {
                // The shared Session object is stamped with its 1-based index, the schedule date
                // and the first-train flag before the play bean is built from it.
                session.sessionIndex = position + 1
                session.practiceDate = adapter.practiceDate
                session.isFirstTrain = adapter.firstTrain
                if (session.isMeditation) {
                    // Meditation uses the first media language, and other sessions use the first
                    // intensity's durationXml(). Both read index 0, so the list must not be empty.
                    val coursePlayBean: CoursePlay = practiceIntelligenceToCoursePlay(true, 9, session.mediaLanguageArray[0], session, adapter.sourceTag, adapter.autoPlay)
                    // The entrance source is set only when the bean carries a practiceAnalytics
                    // object.
                    if (null != coursePlayBean.practiceAnalytics) {
                        coursePlayBean.practiceAnalytics?.setEntrance(adapter.analyticsSource)
                    }
                    context.startActivity(MeditationSessionPlayActivity.createIntent(this@UserCalendarIntelligenceSessionViewHolder.context, coursePlayBean))
                } else {
                    val coursePlayBean: CoursePlay = practiceIntelligenceToCoursePlay(true, 9, session.intensity[0].durationXml(), session, adapter.sourceTag, adapter.autoPlay)
                    if (null != coursePlayBean.practiceAnalytics) {
                        coursePlayBean.practiceAnalytics?.setEntrance(adapter.analyticsSource)
                    }
                    context.startActivity(SessionPlayActivity.newIntent(this@UserCalendarIntelligenceSessionViewHolder.context, coursePlayBean, false))
                }
            } else {
                // For an unavailable session, state 3 records the session id as a VIP source and
                // opens the unlock purchase screen. Any other state passes the session id to
                // actionCallback, and nothing happens if the callback is null.
                when (adapter.availabilityState) {
                    3 -> {
                        VipSourceUtil.getInstance().recordSourceId(30176, session.sessionId)
                        context.startActivity(PerfectTargetAb5SkuPayActivity.createUnlockIntelligenceIntent(context, true))
                    }
                    else -> adapter.actionCallback?.onEntranceChanged(session.sessionId, 30063)
                }
            }
        }, binding.root)
    }
}
