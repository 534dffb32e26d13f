package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.rendalor.cn.utils.AnalyticsUtil

class AnalyticsStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        AnalyticsUtil.startAnalytics(YogaApp.getContext())
    }
}
