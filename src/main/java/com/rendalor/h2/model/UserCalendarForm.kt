package com.rendalor.h2.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The practice tab's calendar: the days from the bean's startDate to its endDate (keys yyyyMMdd, as
 * the bean's date lists hold them), the selected day, and that day's content once it is loaded.
 */
class UserCalendarForm(val userCalendarBean: UserCalendarDateBean) {
    var userCalendarSelectDate: String = ""
    var userCalendarDateInfoBean: UserCalendarDateInfoBean = UserCalendarDateInfoBean()
    var showIntelligenceGuide: Boolean = false
    var showCalendarPlanGuide: Boolean = false
    var mEntrance: String = ""
    var mClickSourceUrl: String = ""
    val calendarItemList: List<UserCalendarItemBean> = buildItems()

    /** The selected day's start, in seconds; 0 when no day is selected. */
    val userCalendarSelectDateStamp: Long
        get() = try {
            (keyFormat().parse(userCalendarSelectDate)?.time ?: 0L) / 1000
        } catch (e: ParseException) {
            0L
        }

    fun selectDateIsToday(): Boolean = userCalendarSelectDate == keyFormat().format(System.currentTimeMillis())

    private fun buildItems(): List<UserCalendarItemBean> {
        val items = ArrayList<UserCalendarItemBean>()
        val format = keyFormat()
        val start = try { format.parse(userCalendarBean.startDate) } catch (e: ParseException) { null }
        val end = try { format.parse(userCalendarBean.endDate) } catch (e: ParseException) { null }
        if (start == null || end == null) {
            return items
        }
        val today = format.format(System.currentTimeMillis())
        val weekFormat = SimpleDateFormat("EEE", Locale.CHINA)
        val calendar = Calendar.getInstance()
        calendar.time = start
        while (!calendar.time.after(end)) {
            val key = format.format(calendar.time)
            items.add(UserCalendarItemBean(key, weekFormat.format(calendar.time),
                    calendar.get(Calendar.DAY_OF_MONTH).toString(), key == today,
                    userCalendarBean.doneDate.contains(key), userCalendarBean.hasContentDate.contains(key)))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return items
    }

    private fun keyFormat() = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    /** One day of the calendar bar. */
    data class UserCalendarItemBean(
        val dayText: String,
        val dayWeek: String,
        val dayMonth: String,
        val today: Boolean,
        val complete: Boolean,
        val hasPractice: Boolean
    )
}
