/*
 * Callback contract for plan session rows: clearing sessions, retrying, and changes to the
 * entrance, date, click source and today flag.
 */
package com.rendalor.h2.ui.practice.holder

interface PlanSessionListener {
    fun onClearSessions()
    fun onRetry()
    fun onEntranceChanged(sessionId: Int, programId: Int)
    fun onDateChanged(date: String)
    fun onClickSourceChanged(source: String)
    fun onTodayChanged(isToday: Boolean)
}
