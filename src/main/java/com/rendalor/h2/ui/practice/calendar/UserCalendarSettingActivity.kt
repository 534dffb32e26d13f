package com.rendalor.h2.ui.practice.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ActivityUserCalendarSettingBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YogaCommonDialog
import com.rendalor.h2.basic.BasicActivity
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.components.work.WorkScheduler
import com.rendalor.h2.model.LeaveInfo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 用户练习日历设置
 */
class UserCalendarSettingActivity : BasicActivity(), UserCalendarLeaveView {
    /**
     * Settings page for the practice calendar that switches between a leave entry and a
     * cancel-leave entry, and links to the reminder time settings. The choice is made once in
     * onCreate from the LEAVE_INFO extra's end date. The leave flow goes from the day picker
     * fragment to the fragment result listener, then to UserCalendarLeavePresenter, and finally
     * back to showLeaveSuccess, which closes the page. Cancelling goes from a confirm dialog to
     * the presenter and then to showCancelLeaveSuccess. The reminder row opens a separate
     * activity, and an OK result from it also closes this page.
     */
    private lateinit var binding: ActivityUserCalendarSettingBinding
    /**
     * Created on the first leave click and reused for later clicks.
     */
    private var leaveDayFragment: UserCalendarLeaveDayFragment? = null
    /**
     * Parses LeaveInfo.endDate in eight-digit year, month, day form. Month and day are not
     * zero-padded in the two display formats below.
     */
    private val compactDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    private val monthDayFormat = SimpleDateFormat("M月d日", Locale.CHINA)
    private val fullDateFormat = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
    private lateinit var leavePresenter: UserCalendarLeavePresenter
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserCalendarSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The click handlers bound here use leavePresenter and activityLauncher. They only run
        // after onCreate has assigned both, so this order is safe.
        initLeaveState()
        // registerForActivityResult must run before the activity is started, which is why it is
        // called from onCreate.
        registerResultListeners()
        leavePresenter = UserCalendarLeavePresenter(this)
    }

    /**
     * 注册结果监听器
     */
    private fun registerResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "RESULT_USER_CALENDAR_LEAVE_DAY",
            this
        ) { _, bundle ->
            val leaveDay = bundle.getInt("RESULT_USER_CALENDAR_LEAVE_DAY")
            ClickAnalytics.create(481)
                .setClickSourceUrl(leaveDay.toString())
                .track()
            leavePresenter.requestLeave(leaveDay)
        }

        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // An OK result from the reminder settings screen closes this page as well. Any
                    // other result leaves it open.
                    finish()
                }
            }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the displayed hour and minute are read fresh each time the page
        // becomes visible.
        WorkScheduler.getPracticeRunnable().let {
            binding.remindTime.text =
                String.format(getString(R.string.format_time_hour_minute), it.hour, it.minute)
        }
        PageviewAnalytics.create("351").track()
    }

    private fun initLeaveState() {
        // Missing leave info, or an end date that fails to parse, leaves leaveDate null and
        // selects the leave branch.
        val todayTime = CommonUtil.getStartOfDayMillis(System.currentTimeMillis())
        val leaveInfo = intent.getParcelableExtra<LeaveInfo>(LEAVE_INFO)
        val leaveDate = leaveInfo?.let {
            try {
                compactDateFormat.parse(it.endDate)
            } catch (e: ParseException) {
                null
            }
        }
        // The comparison uses <=, so an end date that parses to exactly today's start millis still
        // counts as active leave and shows the cancel option.
        if (leaveDate != null && todayTime <= leaveDate.time) {
            //取消请假
            binding.leaveLayout.visibility = View.GONE
            binding.cancelLeaveLayout.visibility = View.VISIBLE
            binding.leaveEndTime.text = String.format(
                Locale.CHINA, "已请假至%s",
                monthDayFormat.format(leaveDate)
            )
            binding.leaveTip.text = getString(R.string.user_calendar_cancel_leave_tip)
            // The dialog text is built once here with the year included, while the row above shows
            // only month and day.
            val tip = String.format(
                Locale.CHINA, "当前请假至%s，取消请假将从今天继续开始练习",
                fullDateFormat.format(leaveDate)
            )
            ViewClickHelper.bindClick({
                ClickAnalytics.create(479)
                    .setClickSourceUrl("取消请假").track()
                showCancelLeaveDialog(tip)
            }, binding.cancelLeaveLayout)
        } else {
            //请假
            binding.leaveLayout.visibility = View.VISIBLE
            binding.cancelLeaveLayout.visibility = View.GONE
            binding.leaveTip.text = getString(R.string.user_calendar_leave_tip)
            ViewClickHelper.bindClick({
                ClickAnalytics.create(479)
                    .setClickSourceUrl("请假").track()
                showLeaveDialog()
            }, binding.leaveLayout)
        }
        updateRemindRedPoint()
    }

    /**
     * 更新提醒时间红点显示
     */
    private fun updateRemindRedPoint() {
        // A missing value counts as false, so the red point shows until the first tap on the
        // reminder row stores true.
        val showedPoint = DataStore.getInstance().get(
            "USER_CALENDAR_REMIND_TIME_RED_POINT",
            Boolean::class.java
        ) ?: false
        binding.remindRedPoint.visibility = if (showedPoint) View.GONE else View.VISIBLE
        ViewClickHelper.bindClick({
            ClickAnalytics.create(479)
                .setClickSourceUrl("练习时间提醒").track()

            // showedPoint is captured when the click is bound, so the handler decides from the
            // value read at that time rather than rereading the store.
            if (!showedPoint) {
                binding.remindRedPoint.visibility = View.GONE
                DataStore.getInstance()
                    .put("USER_CALENDAR_REMIND_TIME_RED_POINT", true)
            }
            // This expects the list put by newIntent. The extra is cast straight to
            // ArrayList<String> without any null check.
            val hasContentDate = intent.getSerializableExtra(
                HAS_CONTENT_DATE
            ) as ArrayList<String>
            activityLauncher.launch(UserCalendarRemindSettingActivity.createIntent(this, hasContentDate))
        }, binding.remindTimeLayout)
    }

    /**
     * 展示取消请假弹窗
     *
     * @param desc 弹窗内容
     */
    private fun showCancelLeaveDialog(desc: String) {
        // The request is only sent from the submit listener. The cancel listener just records the
        // click, and the page stays in its current state.
        YogaCommonDialog.newBuilder(this)
            .setTitle(getString(R.string.cancel_leave_question))
            .setMessage(desc)
            .setCancelText(getString(R.string.not_cancel))
            .setSubmitText(getString(R.string.confirm))
            .setSubmitListener(
                YogaCommonDialog.SubmitListener {
                    ClickAnalytics.create(482)
                        .setClickSourceUrl(getString(R.string.confirm))
                        .track()
                    leavePresenter.requestCancelLeave()
                }
            )
            .setCancelListener(YogaCommonDialog.CancelListener {
                ClickAnalytics.create(482)
                    .setClickSourceUrl(getString(R.string.not_cancel))
                    .track()
            })
            .build().show()
        PageviewAnalytics.create("354").track()
    }

    /**
     * 展示请假弹窗
     */
    private fun showLeaveDialog() {
        // The same fragment instance is shown again on later clicks. This method never requests
        // leave itself, since that happens only in the fragment result listener.
        if (null == leaveDayFragment) {
            leaveDayFragment = UserCalendarLeaveDayFragment.newInstance()
        }
        leaveDayFragment!!.show(
            supportFragmentManager,
            UserCalendarLeaveDayFragment::class.java.name
        )
        PageviewAnalytics.create("353").track()
    }

    /**
     * Finishing after the toast closes the page, so its leave state is never redrawn here after a
     * change.
     */
    override fun showLeaveSuccess() {
        ToastUtil.show(R.string.user_calendar_leave_success)
        finish()
    }

    override fun showCancelLeaveSuccess() {
        ToastUtil.show(R.string.user_calendar_cancel_leave_success)
        finish()
    }

    companion object {
        private const val LEAVE_INFO = "LEAVE_INFO"
        private const val HAS_CONTENT_DATE = "HAS_CONTENT_DATE"
        @JvmStatic
        fun newIntent(context: Context, leaveInfo: LeaveInfo?, hasContentDate: ArrayList<String>): Intent {
            return Intent(context, UserCalendarSettingActivity::class.java).apply {
                putExtra(LEAVE_INFO, leaveInfo)
                putExtra(HAS_CONTENT_DATE, hasContentDate)
            }
        }
    }
}
