/*
 * Callback through which the schedule presenter reports a finished creation.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import com.rendalor.h2.basic.LifecycleView

/**
 * @Description: Ab5 生成日程
 */
interface IntelligenceScheduleView : LifecycleView {
    fun onScheduleCreated()
}
