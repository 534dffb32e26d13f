/*
 * Receiver for the calendar bar's plan, bar and red-dot events.
 */
package com.rendalor.h2.ui.practice.holder

interface UserCalendarBarListener {
    fun onPlanClick(programId: String)
    fun onCalendarBarClick()
    fun onRedPointHidden()
}
