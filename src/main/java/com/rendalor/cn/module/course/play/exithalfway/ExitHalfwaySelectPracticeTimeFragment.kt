/*
 * Bottom sheet that lets the user pick a day, hour and minute for a later practice reminder,
 * offering only times after the clock reading taken when the fragment is built. That reading fills
 * four fixed lists: today's remaining hours and minutes, plus full-day hours and ten-minute slots.
 * The day and hour wheel listeners swap the hour and minute wheels between those lists, and
 * currentHours and currentMins track which list each wheel shows. On confirm, with notifications
 * enabled, the choice becomes epoch millis for the exit-halfway reminder and goes back to the
 * parent as a text key; closing sends a finish result instead.
 */
package com.rendalor.cn.module.course.play.exithalfway

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.rendalor.cn.R
import com.rendalor.cn.databinding.FragmentExitHalfwaySelectPracticeTimeBinding
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.cn.widget.dialog.YomiDialog
import com.rendalor.h2.basic.BasicBottomSheetFragment
import com.rendalor.h2.components.analytics.ClickAnalytics
import com.rendalor.h2.components.analytics.PageviewAnalytics
import com.rendalor.h2.components.work.WorkScheduler
import com.rendalor.h2.permission.PermissionsUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import java.util.Locale

class ExitHalfwaySelectPracticeTimeFragment : BasicBottomSheetFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): ExitHalfwaySelectPracticeTimeFragment = ExitHalfwaySelectPracticeTimeFragment()
    }

    private lateinit var binding: FragmentExitHalfwaySelectPracticeTimeBinding

    // 时间选择相关
    private val days = ArrayList<String>()
    private val remainingHours = ArrayList<String>()  // 当天剩余的小时
    private val allHours = ArrayList<String>()        // 全天24小时
    private val remainingMins = ArrayList<String>()   // 当天剩余的分钟
    private val allMins = ArrayList<String>()         // 全天所有分钟
    /**
     * These point at one of the lists above. updateHourWheel and updateMinuteWheel compare them by
     * content to decide whether a wheel must be rebuilt, and the getters read the selected value
     * through them.
     */
    private lateinit var currentHours: ArrayList<String>  // 当前使用的小时数据源
    private lateinit var currentMins: ArrayList<String>   // 当前使用的分钟数据源

    private val currentHour: Int
    private val currentMinute: Int
    private val hasRemainingHours: Boolean

    /**
     * Runs at construction, so the clock is read only once, and a sheet left open keeps choices
     * based on that moment. currentHour and currentMinute must be set first because both init
     * methods read them.
     */
    init {
        val timeArray = CommonUtil.getCurrentHourMinute().split(":")
        currentHour = CommonUtil.parseIntSafe(timeArray[0])
        currentMinute = CommonUtil.parseIntSafe(timeArray[1])

        // 初始化小时和分钟数据
        initHoursData()
        initMinutesData()
        // False only at 23:50 or later, when no hour is left today; today is then dropped from the
        // day wheel.
        hasRemainingHours = remainingHours.size > 0
    }

    private fun initHoursData() {
        // 计算剩余小时：如果当前分钟>=50，则从下一小时开始
        val startHour = if (currentMinute >= 50) currentHour + 1 else currentHour
        if (startHour <= 23) {
            for (i in startHour..23) {
                remainingHours.add(i.toString())
            }
        }

        // 所有小时
        for (i in 0..23) {
            allHours.add(i.toString())
        }
    }

    private fun initMinutesData() {
        // 计算可选分钟的起始位置，向上取到下一个10的倍数
        val nextTenMinutes = ((currentMinute + 10) / 10) * 10
        val startMinute = if (nextTenMinutes > 50) 0 else nextTenMinutes

        // 当前小时剩余的分钟（以10分钟为间隔）
        for (i in startMinute until 60 step 10) {
            // Zero-padded two-digit text, so these entries match allMins when updateMinuteWheel
            // looks a value up by string.
            remainingMins.add(String.format(Locale.getDefault(),"%02d", i))
        }

        // 所有分钟（00, 10, 20, 30, 40, 50）
        for (i in 0 until 60 step 10) {
            allMins.add(String.format(Locale.getDefault(),"%02d", i))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
        // Not cancelable, so the sheet leaves only through the close or confirm button; onStart
        // also turns off dragging.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentExitHalfwaySelectPracticeTimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the dialog to exist by now; applyWindowAnimation returns without effect if the
        // dialog or its window is null.
        applyWindowAnimation(R.style.BottomSheetDialogStyleAnimation)
        setupWheels()
    }

    override fun onVisible() {
        trackPageView()
    }

    private fun trackPageView() {
        PageviewAnalytics.create("359").track()
    }

    private fun setupWheels() {
        // 初始化数据
        if (hasRemainingHours) {
            // Today is offered only when an hour remains. getSelectedTimeMillis relies on this to
            // read index 0 as today or as tomorrow.
            days.add(getString(R.string.today))
        }
        days.add(getString(R.string.tomorrow))
        days.add(getString(R.string.the_day_after_tomorrow))

        // 设置当前使用的数据源
        currentHours = if (hasRemainingHours) remainingHours else allHours
        currentMins = if (hasRemainingHours) remainingMins else allMins

        // 设置数据源
        binding.wvOption1.adapter = ArrayWheelAdapter(days)
        binding.wvOption2.adapter = ArrayWheelAdapter(currentHours)
        binding.wvOption3.adapter = ArrayWheelAdapter(currentMins)

        // 设置不循环
        binding.wvOption1.setCyclic(false)
        binding.wvOption2.setCyclic(false)
        binding.wvOption3.setCyclic(false)

        // 设置为选项模式
        binding.wvOption1.setIsOptions(true)
        binding.wvOption2.setIsOptions(true)
        binding.wvOption3.setIsOptions(true)

        // Every wheel starts at index 0, which for today is the earliest allowed slot: at 14:55
        // that is 15:00.
        setupListeners()

        // 设置初始选中索引
        binding.wvOption1.currentItem = 0
        binding.wvOption2.currentItem = 0
        binding.wvOption3.currentItem = 0
    }

    private fun setupListeners() {
        // 天数滚轮监听
        binding.wvOption1.setOnItemSelectedListener { index ->
            if (hasRemainingHours) {
                // 保存当前小时和分钟的索引
                val currentHourIndex = binding.wvOption2.currentItem
                // Read before the hour wheel is rebuilt, because these indexes refer to the old
                // lists.
                val currentMinuteIndex = binding.wvOption3.currentItem

                // 更新小时滚轮数据
                val newHourIndex = updateHourWheel(index == 0, currentHourIndex)

                // 更新分钟滚轮数据
                val isToday = (index == 0) && (newHourIndex == 0)
                updateMinuteWheel(isToday, currentMinuteIndex)
            }
        }

        // 小时滚轮监听
        binding.wvOption2.setOnItemSelectedListener { index ->
            if (hasRemainingHours) {
                // 更新分钟滚轮数据
                val isDay0 = binding.wvOption1.currentItem == 0
                // Index 0 of the hour wheel is the first remaining hour only while today is
                // selected, hence both checks.
                val isHour0 = index == 0
                // 当前分钟的索引
                val currentMinuteIndex = binding.wvOption3.currentItem
                updateMinuteWheel(isDay0 && isHour0, currentMinuteIndex)
            }
        }

        // 统一点击事件处理
        val clickListener = ViewClickHelper.ClickConsumer<View> { view ->
            when (view.id) {
                R.id.iv_close -> {
                    ClickAnalytics.create("359", 493).setClickSourceUrl("关闭").track()
                    dismissAllowingStateLoss()
                    // Dismisses first, then sends the parent an empty bundle under the finish key.
                    sendFinishResult()
                }

                R.id.tv_confirm -> {
                    // Without notification permission nothing is saved and the sheet stays open;
                    // the dialog offers the app settings page instead.
                    if (!PermissionsUtil.areNotificationsEnabled()) {
                        showPermissionDialog()
                    } else {
                        // 发送结果
                        dismissAllowingStateLoss()
                        // Values are read through currentHours and currentMins, so they reflect
                        // the last list swap made by the listeners.
                        val selectDay = getSelectedDay()
                        val selectHour = getSelectedHour()
                        val selectMin = getSelectedMinute()
                        ClickAnalytics.create("359", 493)
                            .setClickSourceUrl(
                                formatTimeLabel(
                                    selectDay,
                                    selectHour,
                                    selectMin
                                )
                            )
                            .track()
                        val remindRunnable = WorkScheduler.getExitHalfwayRunnable()
                        // Saved only when addReminderTime reports that it accepted the time.
                        if (remindRunnable.addReminderTime(getSelectedTimeMillis())) {
                            WorkScheduler.saveExitHalfwayRunnable(remindRunnable)
                        }
                        // The result text is the day label followed by hour:minute, such as the
                        // tomorrow label then 09:30. formatTimeLabel builds the underscore variant
                        // used for analytics.
                        val selectPracticeTime = formatTimeKey(
                            selectDay,
                            selectHour,
                            selectMin
                        )
                        val result = Bundle().apply {
                            putString("KEY_SELECT_PRACTICE_TIME", selectPracticeTime)
                        }
                        parentFragmentManager.setFragmentResult("RESULT_SELECT_PRACTICE_TIME", result)
                    }
                }
            }
        }
        ViewClickHelper.setClickListener(
            clickListener, binding.ivClose, binding.tvConfirm
        )
    }

    /**
     * 发送完成结果
     */
    private fun sendFinishResult() {
        val result = Bundle()
        parentFragmentManager.setFragmentResult("RESULT_FINISH_ACTIVITY", result)
    }

    /**
     * 显示权限提示弹窗
     */
    private fun showPermissionDialog() {
        YomiDialog.builder(context)
            .setIconResId(R.drawable.img_scale_dialog_no_notice)
            .setTitleText(resources.getString(R.string.permission_notify_dialog_title))
            .setContentText(resources.getString(R.string.permission_notify_dialog_content))
            .setSubmitText(resources.getString(R.string.permission_notify_dialog_btn))
            .setSubmitListener { openAppSettings() }
            .build()
            .show()
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package name is fixed here rather than read from the context, so this always opens
        // the details page of that package.
        val uri = Uri.fromParts("package", "com.rendalor.cn", null)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * 更新小时滚轮数据
     * @return 更新后选中的小时项索引
     */
    private fun updateHourWheel(shouldUseRemainingHours: Boolean, selectedHourIndex: Int): Int {
        // Returns the index now selected on the hour wheel, so the day listener can tell whether
        // the first remaining hour is selected.
        val targetHours = if (shouldUseRemainingHours) remainingHours else allHours

        // 如果数据源没有改变，直接返回当前索引
        if (currentHours == targetHours) {
            return selectedHourIndex
        }

        // 获取当前选中的小时字符串
        val currentSelectedHour = if (selectedHourIndex >= 0 && selectedHourIndex < currentHours.size) {
            currentHours[selectedHourIndex]
        } else {
            "0"
        }

        // 尝试在新的数据源中找到相同的小时，建立映射关系
        val newIndex = targetHours.indexOf(currentSelectedHour)

        // 更新小时滚轮的适配器
        val targetAdapterIndex = if (newIndex != -1) newIndex else 0
        binding.wvOption2.adapter = ArrayWheelAdapter(targetHours)
        currentHours = targetHours

        // 设置到计算出的目标位置
        if (targetAdapterIndex >= 0 && targetAdapterIndex <= currentHours.size) {
            binding.wvOption2.currentItem = targetAdapterIndex
        } else {
            // 索引超出范围时，重置为第一个位置
            binding.wvOption2.currentItem = 0
        }

        return targetAdapterIndex
    }

    /**
     * 更新分钟滚轮数据
     */
    private fun updateMinuteWheel(shouldUseRemainingMins: Boolean, selectedMinuteIndex: Int) {
        val targetMins = if (shouldUseRemainingMins) remainingMins else allMins

        // 如果数据源没有改变，直接返回
        if (currentMins == targetMins) {
            return
        }

        // 获取当前选中的分钟字符串
        val currentSelectedMin = if (selectedMinuteIndex >= 0 && selectedMinuteIndex < currentMins.size) {
            currentMins[selectedMinuteIndex]
        } else {
            // The fallback 00 is padded like the list entries, so indexOf can match it.
            String.format(Locale.getDefault(),"%02d", 0)
        }

        // 尝试在新的数据源中找到相同的分钟，建立映射关系
        val newIndex = targetMins.indexOf(currentSelectedMin)

        // 更新分钟滚轮的适配器
        val targetAdapterIndex = if (newIndex != -1) newIndex else 0
        binding.wvOption3.adapter = ArrayWheelAdapter(targetMins)
        currentMins = targetMins

        // 设置到计算出的目标位置
        if (targetAdapterIndex >= 0 && targetAdapterIndex <= currentMins.size) {
            binding.wvOption3.currentItem = targetAdapterIndex
        } else {
            // 索引超出范围时，重置为第一个位置
            binding.wvOption3.currentItem = 0
        }
    }

    private fun formatTimeKey(day: String, hour: String, min: String): String {
        // Day label directly followed by zero-padded hour and minute; this is the result value
        // sent to the parent.
        return String.format(Locale.getDefault(),"%s%s:%s", day, hour, min)
    }

    private fun formatTimeLabel(day: String, hour: String, min: String): String {
        return String.format(Locale.getDefault(),"%s_%s时_%s分", day, hour, min)
    }

    private fun getSelectedDay(): String {
        // Falls back to the today label when the wheel index is out of range.
        var selectDay = getString(R.string.today)
        val selectedDayIndex = binding.wvOption1.currentItem
        if (selectedDayIndex >= 0 && selectedDayIndex < days.size) {
            selectDay = days[selectedDayIndex]
        }
        return selectDay
    }

    private fun getSelectedHour(): String {
        // The fallback is the hour captured at construction. A valid selection is re-padded
        // because the hour lists hold unpadded numbers such as 9.
        var selectHour = String.format(Locale.getDefault(),"%02d", currentHour)
        val selectedHourIndex = binding.wvOption2.currentItem
        if (selectedHourIndex >= 0 && selectedHourIndex < currentHours.size) {
            // 格式化小时为两位数
            val hourValue = CommonUtil.parseIntSafe(currentHours[selectedHourIndex])
            selectHour = String.format(Locale.getDefault(),"%02d", hourValue)
        }
        return selectHour
    }

    private fun getSelectedMinute(): String {
        // Minute lists already hold padded text, so a valid selection is returned as is; the
        // fallback is the minute captured at construction.
        var selectMin = String.format(Locale.getDefault(),"%02d", currentMinute)
        val selectedMinuteIndex = binding.wvOption3.currentItem
        if (selectedMinuteIndex >= 0 && selectedMinuteIndex < currentMins.size) {
            selectMin = currentMins[selectedMinuteIndex]
        }
        return selectMin
    }

    private fun getSelectedTimeMillis(): Long {
        // Starts from the current date and time, then shifts the day and overwrites hour, minute,
        // second and millisecond. Example: today at 14:55, with index 0, hour 15 and minute 00,
        // this yields today 15:00:00.000.
        val calendar = Calendar.getInstance()

        val selectedDayIndex = binding.wvOption1.currentItem
        // The same wheel index means different days. With today offered, 0 is today, 1 tomorrow
        // and 2 the day after; without it, 0 is tomorrow and 1 the day after.
        if (hasRemainingHours) {
            // 可以选择今天/明天/后天
            when (selectedDayIndex) {
                1 -> {
                    // 明天
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }

                2 -> {
                    // 后天
                    calendar.add(Calendar.DAY_OF_YEAR, 2)
                }
                // case index = 0：今天，不需要加天数
            }
        } else {
            // 只能选择全天小时，明天/后天
            when (selectedDayIndex) {
                0 -> {
                    // 明天
                    calendar.add(Calendar.DAY_OF_YEAR, 1)
                }

                1 -> {
                    // 后天
                    calendar.add(Calendar.DAY_OF_YEAR, 2)
                }
            }
        }

        // 获取当前选中的小时
        val selectedHourIndex = binding.wvOption2.currentItem
        if (selectedHourIndex >= 0 && selectedHourIndex < currentHours.size) {
            val hourValue = CommonUtil.parseIntSafe(currentHours[selectedHourIndex])
            calendar.set(Calendar.HOUR_OF_DAY, hourValue)
        }

        // 获取当前选中的分钟
        val selectedMinuteIndex = binding.wvOption3.currentItem
        if (selectedMinuteIndex >= 0 && selectedMinuteIndex < currentMins.size) {
            val minuteValue = CommonUtil.parseIntSafe(currentMins[selectedMinuteIndex])
            calendar.set(Calendar.MINUTE, minuteValue)
        }

        // Zeroing seconds and milliseconds makes the reminder fall exactly on the chosen
        // ten-minute slot.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetLayout = this.bottomSheetLayout
        if (bottomSheetLayout == null) {
            return
        }
        val layoutParams = bottomSheetLayout.layoutParams
        bottomSheetLayout.setLayoutParams(layoutParams)
        val behavior = this.bottomSheetBehavior
        if (behavior == null) {
            return
        }
        //设置为不可拖拽
        behavior.setDraggable(false)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun applyWindowAnimation(windowAnimation: Int) {
        // Returns quietly before the dialog or its window exists, leaving the default animation.
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        window.attributes.windowAnimations = windowAnimation
    }
}
