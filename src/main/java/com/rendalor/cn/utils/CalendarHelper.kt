/*
 * Inserts and deletes events in the device calendar through the CalendarContract content provider,
 * with one lazily created shared instance. insertEvent writes the event row first and, if an alarm
 * is requested and that insert returned a URI, reads the new event id from the URI and writes a
 * reminder row pointing at it. The reminder therefore depends on the event insert succeeding.
 * deleteEvent removes one event by id.
 */
package com.rendalor.cn.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

class CalendarHelper private constructor() {

    companion object {
        @Volatile
        private var instance: CalendarHelper? = null

        @JvmStatic
        fun getInstance(): CalendarHelper {
            // Double-checked locking: the volatile field is read once outside the lock, then
            // checked again inside it, so concurrent first callers all get the same instance.
            var helper = instance
            if (helper == null) {
                synchronized(this) {
                    instance?.let {
                        return@getInstance it
                    }
                    helper = CalendarHelper()
                    instance = helper
                }
            }
            return helper!!
        }
    }

    fun insertEvent(
        context: Context?,
        start: Long,
        duration: Long,
        title: String,
        desc: String,
        alarm: Boolean
    ): Uri? {
        if (null == context) {
            return null
        }
        val contentValues = ContentValues()
        contentValues.put(CalendarContract.Events.DTSTART, start)
        // The end time is start plus duration, so start 1000 with duration 3600000 gives an end of
        // 3601000, in whatever units the caller passes.
        contentValues.put(CalendarContract.Events.DTEND, start + duration)
        contentValues.put(CalendarContract.Events.TITLE, title)
        contentValues.put(CalendarContract.Events.DESCRIPTION, desc)
        // Every event is written to calendar id 1.
        contentValues.put(CalendarContract.Events.CALENDAR_ID, 1L)
        contentValues.put(
            CalendarContract.Events.EVENT_TIMEZONE,
            TimeZone.getDefault().id
        )
        contentValues.put(CalendarContract.Events.HAS_ALARM, if (alarm) 1 else 0)
        val eventUri = context.contentResolver?.insert(CalendarContract.Events.CONTENT_URI, contentValues)
        // The reminder's MINUTES of 0 makes the alert fire at the event's start time.
        if (alarm && eventUri != null) {
            val eventId = ContentUris.parseId(eventUri)
            val contentValues1 = ContentValues()
            contentValues1.put(CalendarContract.Reminders.EVENT_ID, eventId)
            contentValues1.put(CalendarContract.Reminders.MINUTES, 0)
            contentValues1.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            context.contentResolver?.insert(CalendarContract.Reminders.CONTENT_URI, contentValues1)
        }
        return eventUri
    }

    fun deleteEvent(context: Context?, eventId: Long) {
        if (null == context) {
            return
        }
        // Builds the event URI with the id appended, for example the events URI followed by /42.
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        context.contentResolver.delete(deleteUri, null, null)
    }
}
