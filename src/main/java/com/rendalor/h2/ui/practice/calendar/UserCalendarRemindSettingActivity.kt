/*
 * Lets the user set a practice reminder time and choose whether to sync it to the system calendar.
 * The work goes to UserCalendarRemindSettingFragmentVirtual, which holds the time in
 * mPracticeRunnable. The activity shows that time and opens a time picker created by the fragment.
 * The picker's result goes back to the fragment through applyRemindTime, and the text is then
 * refreshed. Confirm and cancel both log a click and call into the fragment. When a
 * SYNC_SYSTEM_CALENDAR result arrives, the activity returns RESULT_OK and closes.
 */
package com.rendalor.h2.ui.practice.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityUserCalendarRemindSettingBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics

import java.util.Locale

class UserCalendarRemindSettingActivity : BasicActivity() {

    private lateinit var binding: ActivityUserCalendarRemindSettingBinding
    private lateinit var remindFragment: UserCalendarRemindSettingFragmentVirtual

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserCalendarRemindSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The date list must be present, as createIntent sets it; it only seeds a newly created
        // fragment.
        val data = intent.getSerializableExtra("HAS_CONTENT_DATE") as ArrayList<String>

        val findFragmentByTag =
            supportFragmentManager.findFragmentByTag(UserCalendarRemindSettingFragmentVirtual.className)
        // After recreation the fragment manager already holds the fragment under its tag, so it is
        // reused instead of adding a second copy carrying fresh data.
        remindFragment = if (findFragmentByTag != null &&
            findFragmentByTag is UserCalendarRemindSettingFragmentVirtual
        ) {
            findFragmentByTag
        } else {
            // Added without a container and with state loss allowed, so the commit does not throw
            // if state has already been saved.
            UserCalendarRemindSettingFragmentVirtual.create(data).also {
                supportFragmentManager
                    .beginTransaction()
                    .add(it, UserCalendarRemindSettingFragmentVirtual.className)
                    .commitAllowingStateLoss()
            }
        }
        val normal = "${resources.getString(R.string.set_practice_remind_sub1)}\n" +
                resources.getString(R.string.set_practice_remind_sub2) +
                resources.getString(R.string.set_practice_remind_sub3)
        binding.contentText.text = normal
        // Reads the fragment's time right away, so remindFragment must be assigned first.
        updateTimeText()
        registerListeners()
    }


    private fun registerListeners() {

        supportFragmentManager.setFragmentResultListener(
            "SYNC_SYSTEM_CALENDAR",
            this
        ) { requestKey, result -> onSyncResult(requestKey, result) }
        supportFragmentManager.setFragmentResultListener(
            "RESULT_SELECT_REMIND_TIME",
            this
        ) { requestKey, result ->
            onRemindTimeResult(
                requestKey,
                result
            )
        }


        // One handler serves both buttons and tells them apart by view id.
        ViewClickHelper.setClickListener(
            { onConfirmClick(it) },
            binding.confirmText, binding.cancelText
        )
        ViewClickHelper.setClickListener({ onTimeClick(it) }, binding.remindTimeText)
    }

    private fun onSyncResult(requestKey: String, result: Bundle) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun onRemindTimeResult(requestKey: String, result: Bundle) {
        remindFragment.applyRemindTime(result)
        updateTimeText()
    }

    private fun onConfirmClick(view: View) {
        if (view.id== R.id.tv_confirm) {
            // The label ends with the reminder time as a two-digit hour and minute, e.g. 7 and 5
            // give 07:05; a fixed locale keeps the digits the same on every device.
            ClickAnalytics.create(480).setClickSourceUrl(
                "同步_" + String.format(
                   Locale.CHINA,
                    "%02d:%02d",
                    remindFragment.mPracticeRunnable.hour, remindFragment.mPracticeRunnable.minute
                )
            ).track()
            remindFragment.syncCalendar()
        } else if (view.id== R.id.tv_cancel) {
            // Cancel logs under the same event with its own prefix, then calls notifyCalendarSync
            // instead of syncCalendar.
            ClickAnalytics.create(480).setClickSourceUrl(
                "不同步_" + String.format(
                    Locale.CHINA,
                    "%02d:%02d",
                    remindFragment.mPracticeRunnable.hour, remindFragment.mPracticeRunnable.minute
                )
            ).track()
            remindFragment.notifyCalendarSync()
        }
    }

    private fun onTimeClick(view: View) {
        // The picker answers through RESULT_SELECT_REMIND_TIME, which onRemindTimeResult handles.
        remindFragment.createRemindTimeFragment(false).show(
            supportFragmentManager,
            UserCalendarSelectRemindTimeFragment::class.java.name
        )
        PageviewAnalytics.create("352").track()
    }

    private fun updateTimeText() {
        binding.remindTimeText.text = String.format(
            getString(R.string.format_time_hour_minute),
            remindFragment.mPracticeRunnable.hour,
            remindFragment.mPracticeRunnable.minute
        )
    }


    companion object {
        @JvmStatic
        fun createIntent(context: Context, hasContentDate: ArrayList<String>): Intent {
            return Intent(
                context,
                UserCalendarRemindSettingActivity::class.java
            ).putExtra("HAS_CONTENT_DATE", hasContentDate)
        }
    }
}
