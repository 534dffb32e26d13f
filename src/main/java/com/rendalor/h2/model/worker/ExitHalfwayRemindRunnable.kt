/*
 * Keeps reminder times in milliseconds in a sorted list without duplicates, and returns the
 * earliest one as a Calendar.
 */
package com.rendalor.h2.model.worker

import java.util.Calendar

internal class ExitHalfwayRemindRunnable {
    var reminderTimeList: MutableList<Long> = arrayListOf()

    /**
     * Returns false and leaves the list alone when the time is already present. Sorting after each
     * add keeps index 0 the earliest, which getCalendar relies on.
     */
    fun addReminderTime(reminderTime: Long):Boolean{
        if(!reminderTimeList.contains(reminderTime)){
            reminderTimeList.add(reminderTime)
            reminderTimeList.sort()
            return true
        }
        return false
    }

    fun getCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        if(reminderTimeList.isNotEmpty()){
            calendar.timeInMillis = reminderTimeList[0]
        }else{
            // With no reminders this returns a Calendar at millisecond 0 instead of null.
            calendar.timeInMillis = 0
        }
        return calendar
    }
}
