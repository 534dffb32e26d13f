package com.rendalor.h2.ui.practice.calendar

import android.os.Bundle
import android.text.TextUtils
import com.rendalor.cn.R
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.utils.CalendarHelper
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.basic.BasicFragment
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.components.work.WorkScheduler
import com.rendalor.h2.model.worker.WorkRunnable
import com.rendalor.h2.permission.PermissionRequester
import com.rendalor.h2.permission.PermissionsUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reminder-setting logic container.
 * It manages practice dates, reminder times, calendar events, and permission flows.
 */
class UserCalendarRemindSettingFragmentVirtual : BasicFragment() {

    val mPracticeRunnable: WorkRunnable by lazy {
        WorkScheduler.getPracticeRunnable()
    }

    private var remindTimes: MutableList<Long> = ArrayList()
    /**
     * Parses the "yyyyMMdd" entries of HAS_CONTENT_DATE; each parsed value is local midnight of
     * that day, so for "20240105" the clock fields are filled in later in saveEventIds.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val startOfDay = CommonUtil.getStartOfDayMillis(System.currentTimeMillis())
        val hasContentDate = arguments?.getStringArrayList("HAS_CONTENT_DATE") as ArrayList<String>
        hasContentDate.forEach {
            try {
                val time = dateFormat.parse(it)?.time ?: 0L
                // Only today and later days are kept, so a past date never produces a calendar
                // event. A date that fails to parse is skipped, and a null parse result falls back
                // to 0, which is always before today.
                if (time >= startOfDay) {
                    remindTimes.add(time)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Creates a reminder-time Fragment.
     *
     * @param special flag passed through to the reminder-time picker.
     * @return the reminder-time Fragment.
     */
    internal fun createRemindTimeFragment(special: Boolean): UserCalendarSelectRemindTimeFragment {
        // hourIndex stays 0 when the stored hour is outside 0..23; otherwise it equals the hour
        // itself, since the index and the hour value coincide.
        var hourIndex = 0
        for (i in 0..23) {
            if (i == mPracticeRunnable.hour) {
                hourIndex = i
                break
            }
        }
        return UserCalendarSelectRemindTimeFragment.newInstance(hourIndex, special)
    }

    /**
     * Apply the selected reminder time.
     *
     * @param result the data returned by the reminder-time picker.
     */
    internal fun applyRemindTime(result: Bundle) {
        val hour = result.getInt("KEY_REMIND_TIME_HOUR")
        val minute = result.getInt("KEY_REMIND_TIME_MINUTE")
        // The new time is scheduled right away, whether or not the user syncs to the calendar
        // afterwards.
        mPracticeRunnable.hour = hour
        mPracticeRunnable.minute = minute
        WorkScheduler.savePracticeRunnable(mPracticeRunnable, requireContext())
        ToastUtil.show(R.string.practice_remind_has_modify)
    }

    /**
     * Sync to the system calendar.
     *
     * @param needsResultCallback when true, events are not replaced after the permission request is granted.
     */
    internal fun syncCalendar(needsResultCallback: Boolean = false) {
        // Both permissions have to be held before existing events are touched. Otherwise the
        // request flow runs, and with needsResultCallback set to true, granting permission does
        // not write any events.
        if (PermissionRequester.hasPermissions(requireContext(), "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            replaceCalendarEvents()
            return
        }
        requestCalendarPermission(needsResultCallback, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
    }

    /**
     * Notify the parent fragment that the calendar sync step is finished.
     */
    internal fun notifyCalendarSync() {
        // The parent listens for this key on its child manager and dismisses the sheet; a
        // successful replace sends the same key.
        parentFragmentManager.setFragmentResult("SYNC_SYSTEM_CALENDAR", Bundle())
    }

    /**
     * Replace the system-calendar practice items with the new configuration.
     * After replacement, the returned event IDs are cached in the data store.
     */
    private fun replaceCalendarEvents() {
        // First remove the previous ones.
        deleteOldEvents()
        // Add new ones.
        saveEventIds()
        ToastUtil.show(R.string.practice_remind_set_success)
        parentFragmentManager.setFragmentResult("SYNC_SYSTEM_CALENDAR", Bundle())
    }

    /**
     * Remove the old calendar events managed by this feature.
     */
    private fun deleteOldEvents() {
        val abstractMultiFlag =
            DataStore.instance.get("USER_CALENDAR_REMIND_EVENT_ID", String::class.java) ?: ""
        // If no IDs were saved, there is nothing to delete. An entry that is not numeric is
        // skipped and does not stop the remaining deletions.
        if (TextUtils.isEmpty(abstractMultiFlag)) return

        abstractMultiFlag.split(getString(R.string.comma)).forEach {
            try {
                CalendarHelper.getInstance().deleteEvent(requireContext(), it.toLong())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Insert the latest practice items into the system calendar.
     */
    private fun saveEventIds() {
        val ids = ArrayList<String>()
        remindTimes.forEach {
            val millis = it
            // Keeps the day from the stored midnight and sets the reminder hour and minute.
            // Seconds stay 0 because the base value is midnight.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = millis
                set(Calendar.HOUR_OF_DAY, mPracticeRunnable.hour)
                set(Calendar.MINUTE, mPracticeRunnable.minute)
            }
            val title = getString(R.string.user_calendar_add_event_to_calendar_title)
            val description = String.format(
                Locale.CHINA,
                "${ApiUrls.getJumpAppUrl()}?link_type=%d",
                141
            )
            CalendarHelper.getInstance().insertEvent(
                requireContext(),
                calendar.timeInMillis,
                5 * 60 * 1000L,
                title,
                description,
                true
            )?.apply {
                ids.add(lastPathSegment.toString())
            }
        }
        // IDs are joined with the same comma resource that deleteOldEvents splits on. An empty
        // remindTimes list stores an empty string.
        DataStore.instance.put(
            "USER_CALENDAR_REMIND_EVENT_ID",
            ids.joinToString(getString(R.string.comma))
        )
    }

    /**
     * Request calendar permissions.
     *
     * @param needsResultCallback when true, events are not replaced after the request is granted.
     * @param permission permissions.
     */
    private fun requestCalendarPermission(needsResultCallback: Boolean, vararg permission: String) {
        val rxPermissions = PermissionRequester(this@UserCalendarRemindSettingFragmentVirtual)
        rxPermissions.request(requireActivity(), { permissions1 ->
            subscribePermissions(rxPermissions, this@UserCalendarRemindSettingFragmentVirtual, needsResultCallback, permissions1)
        }, *permission)
    }

    /**
     * Handle permission-request results.
     *
     * @param rxPermissions PermissionRequester helper object.
     * @param fragment Fragment.
     * @param needsResultCallback when true, events are not replaced after the request is granted.
     * @param permissions permissions.
     */
    private fun subscribePermissions(
        rxPermissions: PermissionRequester,
        fragment: UserCalendarRemindSettingFragmentVirtual,
        needsResultCallback: Boolean,
        permissions: Array<out String>
    ) {
        rxPermissions.request(*permissions)
            .subscribe({
                // When permission is denied, the fallback permission flow runs and no events are
                // written.
                if (!it.granted) {
                    PermissionsUtil.showDeniedDialog(fragment, it.name)
                    return@subscribe
                }
                if (!needsResultCallback) {
                    replaceCalendarEvents()
                }
            }, { throwable: Throwable -> logError(throwable) }).isDisposed
    }

    /**
     * Print error logs.
     *
     * @param throwable exception.
     */
    private fun logError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }

    companion object VirtualFragmentFactory {
        internal val className = UserCalendarRemindSettingFragmentVirtual::class.java.name

        fun create(hasContentDate: ArrayList<String>) =
            UserCalendarRemindSettingFragmentVirtual().apply {
                arguments = Bundle().apply { putStringArrayList("HAS_CONTENT_DATE", hasContentDate) }
            }
    }
}
