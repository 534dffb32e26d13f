/*
 * Binds the root of the user calendar page from a UserCalendarForm that has at least one calendar
 * item. Any other data hides the root. The constructor wraps ten child holders around included
 * bindings and hands the same PlanSessionListener to five of them. bind2 then either shows only
 * the no-practice section or binds all the others. Two guide icons wobble on infinitely repeating
 * animators, which pause on detach or when their guide hides, and resume on reattach while their
 * guide is visible.
 */
package com.rendalor.h2.ui.practice.holder

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import com.rendalor.cn.databinding.ItemUserCalendarRootBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.model.UserCalendarForm
import com.rendalor.h2.ui.course.session.TaskManager

class UserCalendarRootViewHolder(
        private val binding: ItemUserCalendarRootBinding,
        context: Context,
        private val listener: PlanSessionListener,
) : BasicAdapter.BasicViewHolder<Any>(binding) {

    companion object

    private var titleHolder: IntelligenceTitleHolder
    private var reportCurrentHolder: IntelligenceReportCurrentHolder
    private var sessionHolder: IntelligenceSessionListHolder
    private var reportLastHolder: IntelligenceReportLastHolder
    private var createHolder: IntelligenceCreateHolder
    private val dividerHolder: IntelligencePlanDividerHolder

    private var planSessionHolder: UserCalendarPlanHolder
    private var planEmptyHolder: PlanEmptyTitleHolder
    private var noPracticeHolder: NoPracticeHolder
    private var planAddHolder: PlanAddHolder

    /**
     * These are created once in init and reused across binds, so their state outlives any single
     * form.
     */
    private val guideAnimator: ObjectAnimator
    private val calendarGuideAnimator: ObjectAnimator

    init {
        titleHolder = IntelligenceTitleHolder(binding.intelligenceTitle, context)
        reportCurrentHolder = IntelligenceReportCurrentHolder(binding.intelligenceReportCurrent, context)
        sessionHolder = IntelligenceSessionListHolder(binding.intelligenceSessionList, context)
        reportLastHolder = IntelligenceReportLastHolder(binding.intelligenceReportLast, context)
        createHolder = IntelligenceCreateHolder(binding.intelligenceCreate, context)
        dividerHolder = IntelligencePlanDividerHolder(binding.intelligencePlanDivider)
        planSessionHolder = UserCalendarPlanHolder(binding.planSessionList, context)
        planEmptyHolder = PlanEmptyTitleHolder(binding.planEmptyTitle, context)
        noPracticeHolder = NoPracticeHolder(binding.noPractice, context)
        planAddHolder = PlanAddHolder(binding.planAdd, context)

        planAddHolder.callback = listener
        planSessionHolder.setListener(listener)
        sessionHolder.callback = listener
        titleHolder.callback = listener
        createHolder.callback = listener

        // The ten keyframes are evenly spaced over 1000 ms, which gives nine steps of about 111
        // ms. The icon tilts to 5, back to 0, to -5 and back to 0 within the first 444 ms, then
        // rests for about 556 ms before the next repeat.
        guideAnimator = ObjectAnimator.ofFloat(
                binding.intelligenceGuide,
                View.ROTATION,
                0f,
                5f,
                0f,
                -5f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
        }
        calendarGuideAnimator = ObjectAnimator.ofFloat(
                binding.calendarPlanGuide,
                View.ROTATION,
                0f,
                5f,
                0f,
                -5f,
                0f,
                0f,
                0f,
                0f,
                0f,
                0f,
        ).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000
        }
        // Pausing on detach stops the animation while the row is offscreen. On reattach only a
        // guide that is still visible resumes, so a hidden guide's animator stays paused.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (binding.intelligenceGuide.visibility == View.VISIBLE) {
                    guideAnimator.resume()
                }
                if (binding.calendarPlanGuide.visibility == View.VISIBLE) {
                    calendarGuideAnimator.resume()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                guideAnimator.pause()
                calendarGuideAnimator.pause()
            }
        })
    }

    override fun bind2(data: Any?, position: Int) {
        // A form with no calendar items, or data that is not a UserCalendarForm, hides the whole
        // root. A form with calendar items makes it visible again.
        if (data is UserCalendarForm &&
                data.calendarItemList.size > 0) {
            binding.userCalendarRoot.visibility = View.VISIBLE
            // Clicking the guide cancels the TaskManager tasks with id 18 and clears the form
            // flag, so later binds take the else branch. It then hides the guide and reports
            // onTodayChanged(true). The else branch also cancels those tasks on every bind.
            if (data.showIntelligenceGuide) {
                binding.intelligenceGuide.visibility = View.VISIBLE
                guideAnimator.start()
                ViewClickHelper.setOnClickListener({
                    TaskManager.getInstance().cancelTasks(18)
                    data.showIntelligenceGuide = false
                    hideIntelligenceGuide()
                    listener.onTodayChanged(true)
                }, binding.intelligenceGuide)
            } else {
                TaskManager.getInstance().cancelTasks(18)
                hideIntelligenceGuide()
            }
            // This works like the intelligence guide, except that it cancels no tasks and reports
            // onTodayChanged(false).
            if (data.showCalendarPlanGuide) {
                binding.calendarPlanGuide.visibility = View.VISIBLE
                calendarGuideAnimator.start()
                ViewClickHelper.setOnClickListener({
                    data.showCalendarPlanGuide = false
                    hideCalendarGuide()
                    listener.onTodayChanged(false)
                }, binding.calendarPlanGuide)
            } else {
                hideCalendarGuide()
            }

            reportLastHolder.bindForm(data)
            val todayStart = CommonUtil.getStartOfDayMillis(System.currentTimeMillis()) / 1000
            // The selected stamp is in seconds, and only a stamp exactly equal to today's start
            // takes the "today" labels. For example, todayStart + 3600 takes the future branch.
            // The labels are written onto the form before the child holders receive it.
            if (data.userCalendarSelectDateStamp > todayStart) {
                data.mEntrance = "日历_未来日"
                data.mClickSourceUrl = "未来"
            } else if (data.userCalendarSelectDateStamp < todayStart) {
                data.mEntrance = "日历_过去日"
                data.mClickSourceUrl = "过去"
            } else {
                data.mEntrance = "日历_当日"
                data.mClickSourceUrl = "当天"
            }
            // Any non-today date with dateType 2, or any date with dateType 3, hides the other
            // nine holders, binds only noPracticeHolder and stops there.
            if ((!data.selectDateIsToday() && data.userCalendarDateInfoBean.dateType == 2) ||
                    data.userCalendarDateInfoBean.dateType == 3) {
                titleHolder.hide()
                reportCurrentHolder.hide()
                sessionHolder.hide()
                reportLastHolder.hide()
                createHolder.hide()
                dividerHolder.hide()
                planSessionHolder.hide()
                planEmptyHolder.hide()
                planAddHolder.hide()
                noPracticeHolder.bindForm(data)
                return
            }
            // Every other case binds all nine content holders and hides the no-practice section.
            // planSessionHolder takes the form through showCalendarForm.
            titleHolder.bindForm(data)
            reportCurrentHolder.bindForm(data)
            sessionHolder.bindForm(data)
            reportLastHolder.bindForm(data)
            createHolder.bindForm(data)
            dividerHolder.bindForm(data)
            planSessionHolder.showCalendarForm(data)
            planEmptyHolder.bindForm(data)
            planAddHolder.bindForm(data)
            noPracticeHolder.hide()
        } else {
            binding.userCalendarRoot.visibility = View.GONE
        }
    }

    /**
     * The check makes a second call do nothing. The animator is paused rather than cancelled, and
     * bind2 starts it again when the guide shows.
     */
    private fun hideIntelligenceGuide() {
        if (binding.intelligenceGuide.visibility == View.VISIBLE) {
            binding.intelligenceGuide.visibility = View.GONE
            guideAnimator.pause()
        }
    }

    private fun hideCalendarGuide() {
        if (binding.calendarPlanGuide.visibility == View.VISIBLE) {
            binding.calendarPlanGuide.visibility = View.GONE
            calendarGuideAnimator.pause()
        }
    }
}
