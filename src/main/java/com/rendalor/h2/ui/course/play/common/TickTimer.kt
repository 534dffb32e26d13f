package com.rendalor.h2.ui.course.play.common

import android.os.Handler
import android.os.HandlerThread
import android.os.Message

/**
 * Ticks every 100 ms divided by speed on a HandlerThread shared by all timers, calls onTick each
 * tick and onSecond every tenth tick.
 */
class TickTimer : Handler.Callback {
    private var speed: Float = 1f
    private var elapsedTicks: Int = 0
    private val handler by lazy {
        Handler(tickThread.looper, this)
    }
    var onTick: (() -> Unit)? = null
    var onSecond: (() -> Unit)? = null

    companion object {
        private const val TICK_MS = 100
        private const val WHAT = 100

        // One thread shared by every timer; each timer's handler clears only its own messages.
        private val tickThread by lazy {
            HandlerThread("ActionPlayerHandlerThread").apply {
                start()
            }
        }
    }

    fun setSpeed(speed: Float) {
        this@TickTimer.speed = speed
    }

    override fun handleMessage(it: Message): Boolean {
        // The next tick is queued before the callbacks run, so slow callbacks do not delay the
        // schedule.
        scheduleNext()

        //计算1秒，执行1秒的事件
        elapsedTicks += TICK_MS
        onTick?.invoke()
        // Counts content milliseconds, not wall time: ten ticks always make one onSecond, whatever
        // the speed.
        if (elapsedTicks == 1000) {
            elapsedTicks = 0
            onSecond?.invoke()
        }
        return true
    }

    fun start() {
        // Removing first keeps a repeated start from running two tick chains; the first tick fires
        // at once.
        handler.removeMessages(WHAT)
        handler.sendEmptyMessage(WHAT)
    }

    private fun scheduleNext() {
        handler.removeMessages(WHAT)
        handler.sendEmptyMessageDelayed(WHAT, (TICK_MS / speed).toLong())
    }

    fun stop() {
        // Clears pending ticks but keeps elapsedTicks and the thread, so after a restart the first
        // onSecond can come early.
        handler.removeCallbacksAndMessages(null)
    }
}
