package com.rendalor.h2.ui.practice.calendar

import com.rendalor.h2.basic.LifecycleView

/**
 * 日历排课接口回调
 */
interface UserCalendarDateUpdateView : LifecycleView {
    /**
     * 排课成功回调
     */
    fun onUpdateSuccess()

    /**
     * 排课失败回调
     */
    fun onUpdateError() {}
}
