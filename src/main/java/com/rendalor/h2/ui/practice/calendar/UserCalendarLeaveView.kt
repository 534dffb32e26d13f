/*
 * Callbacks that UserCalendarLeavePresenter invokes after successful leave requests.
 */
package com.rendalor.h2.ui.practice.calendar

import com.rendalor.h2.basic.LifecycleView

/**
 * 日历请假
 */
interface UserCalendarLeaveView : LifecycleView {

    fun showLeaveSuccess()

    fun showCancelLeaveSuccess()
}
