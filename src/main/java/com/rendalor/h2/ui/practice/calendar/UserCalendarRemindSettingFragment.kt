/*
 * Shows a bottom sheet that offers to copy practice reminders into the system calendar and lets
 * the user change the reminder time in a picker panel that slides in from the right. A child
 * fragment, found or added under its class name, holds the dates and reminder state. This sheet
 * forwards clicks to that child and listens for the child's fragment results. The picker's
 * horizontal offset acts as the sheet's mode: at zero the picker is visible, and at screen width
 * it is hidden. Every close goes through dismissAllowingStateLoss.
 */
package com.rendalor.h2.ui.practice.calendar

import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentUserCalendarRemindSettingBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.ui.course.session.TaskManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet for configuring calendar reminders.
 * Contains synchronization options and entry into the reminder-time picker.
 */
class UserCalendarRemindSettingFragment : BasicBottomSheetFragment() {

    /**
     * Assigned in onActivityCreated, and it must be set before updateRemindTimeText or any
     * listener runs.
     */
    private lateinit var mFragmentVirtual: UserCalendarRemindSettingFragmentVirtual
    private lateinit var mBinding: FragmentUserCalendarRemindSettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentUserCalendarRemindSettingBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun cancel() {
                // While the time picker is shown, cancelling slides it out instead of closing the sheet
                if (mBinding.timeSelectContainer.translationX == 0f) {
                    slideOut()
                } else {
                    this@UserCalendarRemindSettingFragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        // Closing the sheet in any way reports analytics, notifies the parent through
        // USER_CALENDAR_REMIND_SETTING_DISMISS and finishes task 20.
        super.dismissAllowingStateLoss()
        // Click analytics
        ClickAnalytics.create(511)
            .setClickSourceUrl("关闭")
            .track()
        parentFragmentManager.setFragmentResult("USER_CALENDAR_REMIND_SETTING_DISMISS", Bundle())
        TaskManager.getInstance().operate(20)
    }

    override fun onStart() {
        super.onStart()
        // Starting expanded with skipCollapsed set means a downward drag hides the sheet without
        // stopping at a collapsed height.
        bottomSheetBehavior?.run {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Page analytics
        PageviewAnalytics.create("386").track()

        // The cast throws if the argument is missing, so the sheet must be built through
        // newInstance.
        val hasContentDate = arguments?.getStringArrayList("HAS_CONTENT_DATE") as ArrayList<String>

        // Reusing the child found by tag keeps its state after recreation, and avoids adding a
        // second copy.
        mFragmentVirtual = childFragmentManager.findFragmentByTag(UserCalendarRemindSettingFragmentVirtual.className)
            as? UserCalendarRemindSettingFragmentVirtual
            ?: UserCalendarRemindSettingFragmentVirtual.create(hasContentDate)
                .also { childFragmentManager.beginTransaction().add(it, UserCalendarRemindSettingFragmentVirtual.className).commitAllowingStateLoss() }

        // The picker is replaced every time the view is built, and it starts with the runnable's
        // current hour preselected.
        val remindTimeFragment = mFragmentVirtual.createRemindTimeFragment(true)
        childFragmentManager.beginTransaction().replace(mBinding.timeSelectContainer.id, remindTimeFragment).commitAllowingStateLoss()
        // Parks the picker one screen width to the right, for example 1080 px on a 1080 px wide
        // screen. It starts hidden, and cancel() treats the sheet as being on its main page.
        mBinding.timeSelectContainer.translationX = resources.displayMetrics.widthPixels.toFloat()

        // Bind the summary description
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(resources.getText(R.string.set_practice_remind_sub1)).append("\n")
        // start marks where sub2 begins, so only sub2 is colored. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // sub3, appended afterwards, outside the span.
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(resources.getText(R.string.set_practice_remind_sub2))
        spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.yoga_sub_color)), start, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(resources.getText(R.string.set_practice_remind_sub3))
        mBinding.contentText.text = spannableStringBuilder

        // Reads hour and minute through mFragmentVirtual, so this must come after the child is
        // resolved above.
        updateRemindTimeText()
        bindListeners()
    }

    /**
     * Bind listeners:
     * - close reminder settings
     * - dismiss from the time picker
     * - select reminder time
     * - sync to calendar
     */
    private fun bindListeners() {
        // close reminder settings.
        childFragmentManager.setFragmentResultListener(
            "SYNC_SYSTEM_CALENDAR", this
        ) { _, _ ->
            dismissAllowingStateLoss()
        }
        // receive the reminder-time selection callback
        childFragmentManager.setFragmentResultListener("RESULT_SELECT_REMIND_TIME", this
        ) { _: String, result: Bundle ->
            mFragmentVirtual.applyRemindTime(result)
            // Runs after applyRemindTime so the label shows the values just saved.
            updateRemindTimeText()
            slideOut()
        }
        // Dismiss the reminder-time page.
        childFragmentManager.setFragmentResultListener("SELECT_REMIND_TIME_BACK", this
        ) { _, _ ->
            slideOut()
        }
        // Close the reminder settings.
        ViewClickHelper.setClickListener({
            dismissAllowingStateLoss()
        }, mBinding.closeButton)
        // Select a sync option
        ViewClickHelper.setClickListener({
            // One listener serves both buttons, told apart by id. The cancel path posts
            // SYNC_SYSTEM_CALENDAR on this fragment's child manager, and the listener above turns
            // that into a dismiss.
            if (it.id == R.id.tv_confirm) {
                ClickAnalytics.create(511)
                    .setClickSourceUrl("同步日历")
                    .track()
                // Uses the default needsResultCallback of false. Once events are replaced, the
                // child posts SYNC_SYSTEM_CALENDAR, which closes the sheet.
                mFragmentVirtual.syncCalendar()
            } else if (it.id == R.id.tv_cancel) {
                ClickAnalytics.create(511)
                    .setClickSourceUrl("暂不同步")
                    .track()
                mFragmentVirtual.notifyCalendarSync()
            }
        }, mBinding.confirmText, mBinding.cancelText)
        // Select a reminder time
        ViewClickHelper.setClickListener({
                                             // While the picker is shown, the sheet cannot be
                                             // dragged away. slideOut makes it hideable again.
                                             bottomSheetBehavior.isHideable = false
                                             // Page analytics
                                             PageviewAnalytics.create("387").track()
                                             ClickAnalytics.create(511)
                                                 .setClickSourceUrl("提醒时间")
                                                 .track()
                                             val animator =
                                                 ObjectAnimator.ofFloat(mBinding.timeSelectContainer, View.TRANSLATION_X, 0f)
                                             // Uses the same 350 ms as slideOut, so both
                                             // directions move at the same pace.
                                             animator.duration = 350
                                             animator.start()
                                         }, mBinding.remindTimeText)
    }

    /**
     * Update the reminder-time label
     */
    private fun updateRemindTimeText() {
        // Fills the format string with the runnable's integer hour and minute.
        mBinding.remindTimeText.text = String.format(
            getString(R.string.format_time_hour_minute),
            mFragmentVirtual.mPracticeRunnable.hour,
            mFragmentVirtual.mPracticeRunnable.minute
        )
    }

    /**
     * Slide out of the reminder-time picker.
     */
    private fun slideOut() {
        bottomSheetBehavior.isHideable = true
        // Moves the picker back to screen width. Because the offset is non-zero from the first
        // animation frame, a cancel during the slide already dismisses the whole sheet.
        val animator = ObjectAnimator.ofFloat(
            mBinding.timeSelectContainer,
            View.TRANSLATION_X,
            resources.displayMetrics.widthPixels.toFloat()
        )
        animator.duration = 350
        animator.start()
    }

    companion object FragmentFactory {
        @JvmStatic
        fun newInstance(hasContentDate: ArrayList<String>) =
            UserCalendarRemindSettingFragment().apply {
                // This key must match the one read in onActivityCreated and passed on to the
                // child's create.
                arguments = Bundle().apply { putStringArrayList("HAS_CONTENT_DATE", hasContentDate) }
            }
    }
}
