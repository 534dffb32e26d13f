package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.youzan.androidsdk.YouzanSDK

class YouzanStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        YouzanSDK.init(YogaApp.getContext(), "YOUR_YOUZAN_CLIENT_ID")
    }
}
