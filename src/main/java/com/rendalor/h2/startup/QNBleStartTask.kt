package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.yolanda.health.qnblesdk.out.BleSdkClient

class QNBleStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 体脂秤 SDK 绑定应用上下文；initSdk 由秤的页面带上配置文件再调
        BleSdkClient.getInstance(YogaApp.getContext())
    }
}
