/*
 * Shows a countdown in one of three layouts picked by Type and ticks it down on one background
 * HandlerThread that every instance shares. start picks the layout, draws the first frame on the
 * calling thread and posts the first tick. handleMessage takes one interval off remainingTime,
 * posts the next tick while time remains, and posts redraws and the timeout callbacks to the main
 * scheduler. The days and hours fields are written only by updateDaysHms and choose the interval:
 * 1000 ms when either is nonzero, otherwise 10 ms. In LIVE_SKU mode they are never recomputed, so
 * they keep their last values, which start at 0.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewCountDownBinding
import com.evvavo.http.scheduler.RxScheduler

/**
 * Description 倒计时模块视图
 */
class CountDownView : ConstraintLayout, Handler.Callback {
    //分钟毫秒数
    private val minuteMillis: Long = 60 * 1000
    //小时毫秒数
    private val hourMillis: Long = 60 * minuteMillis
    //天毫秒数
    private val dayMillis: Long = 24 * hourMillis
    //剩余时间
    private var remainingTime: Long = 0
    //倒计时天数
    private var days: Long = 0
    //倒计时小时
    private var hours: Long = 0
    //当前类型
    private var type: Type = Type.HOME_PAGE
    //取消执行
    private var cancelAction: (() -> Unit)? = null
    //超时执行
    private var timeOutAction: (() -> Unit)? = null

    companion object {
        /**
         * Message code for ticks; start clears pending ticks by this code before posting a new
         * one.
         */
        const val MSG_TIME = 100

        // One thread shared by every view; each view's handler clears only its own messages.
        private val tickThread by lazy {
            // Created and started on the first constructor call of any instance; nothing here ever
            // quits it.
            HandlerThread("CountDownViewThread").apply {
                start()
            }
        }
    }

    private lateinit var binding: ViewCountDownBinding

    /**
     * Its handleMessage runs on the tick thread, not the UI thread, which is why the view work
     * inside is posted to the main scheduler.
     */
    private val handler: Handler

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true)
        binding = ViewCountDownBinding.bind(view)
        handler = Handler(tickThread.looper, this)
    }

    /**
     * 设置取消事件
     */
    fun setOnCancelAction(onCancelAction: () -> Unit) {
        // Callbacks run on the calling thread when start gets a non-positive time, otherwise
        // through the main scheduler when the count ends; cancel always runs before timeout.
        this.cancelAction = onCancelAction
    }

    /**
     * 设置倒计时超时事件
     */
    fun setOnTimeOutAction(onTimeOutAction: () -> Unit) {
        this.timeOutAction = onTimeOutAction
    }

    /**
     * 开始计时
     */
    fun start(type: Type, time: Long) {
        //超时直接执行
        if (time <= 0) {
            // Type, remainingTime and the layouts stay as before here, and no tick is posted.
            cancelAction?.invoke()
            timeOutAction?.invoke()
            return
        }
        this.type = type
        this.remainingTime = time
        when (type) {
            Type.HOME_PAGE -> {
                binding.wholeLayout.visibility = VISIBLE
                binding.partLayout.visibility = GONE
                binding.cl3Layout.visibility = GONE
            }
            Type.PERFECT_TARGET -> {
                binding.wholeLayout.visibility = GONE
                binding.partLayout.visibility = VISIBLE
                binding.cl3Layout.visibility = GONE
            }
            Type.LIVE_SKU -> {
                binding.wholeLayout.visibility = GONE
                binding.partLayout.visibility = GONE
                binding.cl3Layout.visibility = VISIBLE
            }
        }
        // Clears the tick chain of an earlier start so a restart replaces it instead of running
        // two chains that would count down twice as fast.
        handler.removeMessages(MSG_TIME)
        if (type == Type.LIVE_SKU) {
            updateHms()
        } else {
            updateDaysHms()
        }
        //有天数或小时时每1秒刷新，否则每10毫秒刷新
        val timer = if (days > 0 || hours > 0) 1000L else 10L
        handler.sendEmptyMessageDelayed(MSG_TIME, timer)
    }

    /**
     * Splits remainingTime into hours, minutes, seconds and tenths with hours uncapped. Example:
     * 3,723,450 ms gives 1 h, leaving 123,450; 2 min, leaving 3,450; 3 s, leaving 450; tenths 4,
     * shown as 01, 02, 03 and 4.
     */
    private fun updateHms() {
        var timeTemp = remainingTime
        //小时
        val hour = timeTemp / hourMillis
        timeTemp -= hour * hourMillis
        //分钟
        val minute = timeTemp / minuteMillis
        timeTemp -= minute * minuteMillis
        //秒
        val second: Long = 1000
        val sec = timeTemp / second
        timeTemp -= sec * second
        //百毫秒
        val mill = timeTemp / 100
        //小时显示
        val hourStr = if (hour < 10) "0$hour" else hour.toString()
        //分钟显示
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        //秒显示
        val secStr = if (sec < 10) "0$sec" else sec.toString()
        //毫秒显示
        val millStr = "$mill"
        binding.apply {
            hour3Text.text = hourStr
            min3Text.text = minuteStr
            sec3Text.text = secStr
            mil3Text.text = millStr
        }
    }

    /**
     * Splits remainingTime into days, hours, minutes, seconds and hundredths, and stores days and
     * hours for the tick interval. Example: 90,061,230 ms gives 1 day, leaving 3,661,230; 1 h,
     * leaving 61,230; 1 min, leaving 1,230; 1 s, leaving 230; hundredths 23.
     */
    private fun updateDaysHms() {
        var timeTemp = remainingTime
        //天数
        val day = timeTemp / dayMillis
        days = day
        timeTemp -= day * dayMillis
        //小时
        val hour = timeTemp / hourMillis
        hours = hour
        timeTemp -= hour * hourMillis
        //分钟
        val minute = timeTemp / minuteMillis
        timeTemp -= minute * minuteMillis
        //秒
        val second: Long = 1000
        val sec = timeTemp / second
        timeTemp -= sec * second
        //十毫秒
        val mill = timeTemp / 10
        //小时显示
        val hourStr = if (hour < 10) "0$hour" else hour.toString()
        //分钟显示
        val minuteStr = if (minute < 10) "0$minute" else minute.toString()
        //秒显示
        val secStr = if (sec < 10) "0$sec" else sec.toString()
        //毫秒显示
        val millStr = if (timeTemp >= 100) "$mill" else "0$mill"
        binding.apply {
            // Both layouts' day fields are hidden when there is no whole day.
            val showDay = if (day > 0) VISIBLE else GONE
            dayText.visibility = showDay
            dayUnitText.visibility = showDay
            partDayText.visibility = showDay
            partDayUnitText.visibility = showDay
            dayText.text = day.toString()
            partDayText.text = day.toString()
            //当时间天数或者小时不为0时
            if (days > 0 || hours > 0) {
                pointText.setText(R.string.semicolon)
                partPointText.setText(R.string.semicolon)
                hourText.text = hourStr
                minuteText.text = minuteStr
                secondText.text = secStr
                // Hours are below 24 and minutes and seconds below 60 here, and each is padded, so
                // every string has exactly two characters and both substrings exist.
                tensHourText.text = hourStr.substring(0, 1)
                onesHourText.text = hourStr.substring(1, 2)
                tensMinuteText.text = minuteStr.substring(0, 1)
                onesMinuteText.text = minuteStr.substring(1, 2)
                tensSecondText.text = secStr.substring(0, 1)
                onesSecondText.text = secStr.substring(1, 2)
            } else { //当只有分钟和秒时
                pointText.setText(R.string.point)
                partPointText.setText(R.string.point)
                hourText.text = minuteStr
                minuteText.text = secStr
                secondText.text = millStr
                tensHourText.text = minuteStr.substring(0, 1)
                onesHourText.text = minuteStr.substring(1, 2)
                tensMinuteText.text = secStr.substring(0, 1)
                onesMinuteText.text = secStr.substring(1, 2)
                tensSecondText.text = millStr.substring(0, 1)
                onesSecondText.text = millStr.substring(1, 2)
            }
        }
    }

    /**
     * Runs on the tick thread and subtracts the nominal interval, not measured elapsed time.
     * Example at 10 ms ticks: 25 becomes 15, then 5, then -5, which is clamped to 0 and ends the
     * chain. The timeout is posted before the final redraw.
     */
    override fun handleMessage(msg: Message): Boolean {
        //有天数或小时时每1秒刷新，否则每10毫秒刷新
        val timer = if (days > 0 || hours > 0) 1000L else 10L
        remainingTime -= timer
        if (remainingTime > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIME, timer)
        } else {
            remainingTime = 0
            RxScheduler.main().scheduleDirect { notifyTimeOut() }
        }
        RxScheduler.main().scheduleDirect { refreshTime() }
        return true
    }

    private fun notifyTimeOut() {
        cancelAction?.invoke()
        timeOutAction?.invoke()
    }

    /**
     * For the non-LIVE_SKU types this also updates days and hours, so once less than an hour is
     * left the next tick switches from 1000 ms to 10 ms.
     */
    private fun refreshTime() {
        if (type == Type.LIVE_SKU) {
            updateHms()
        } else {
            updateDaysHms()
        }
    }

    /**
     * Nothing here restarts ticking on reattach; start must be called again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This stops pending ticks; the shared HandlerThread keeps running for other views.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * HOME_PAGE shows wholeLayout and PERFECT_TARGET shows partLayout, both drawn by
     * updateDaysHms; LIVE_SKU shows cl3Layout, drawn by updateHms as hh, mm, ss and tenths.
     */
    enum class Type {
        //完美目标
        PERFECT_TARGET,

        //首页
        HOME_PAGE,

        //直播
        LIVE_SKU
    }
}
