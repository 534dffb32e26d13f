package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.rendalor.cn.utils.CrashReportUtils

class CrashStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        CrashReportUtils.initCrashReport(YogaApp.getContext())
    }
}
