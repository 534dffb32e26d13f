package com.rendalor.h2.startup

import com.dravanex.qnble.utils.BleLogger
import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.yolanda.health.qnblesdk.out.BleSdkClient

class QNBleStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 体脂秤 SDK：用厂商分配的 appId 和初始化文件（其授权）初始化；没有授权时 SDK 按其结果拒绝扫描与连接
        BleSdkClient.getInstance(YogaApp.getContext()).initSdk(QN_APP_ID, QN_INIT_FILE) { code, msg ->
            BleLogger.logDebug("QNBleStartTask", "initSdk: $code $msg")
        }
    }

    companion object {
        private const val QN_APP_ID = "YOUR_QN_APP_ID"
        private const val QN_INIT_FILE = "file:///android_asset/YOUR_QN_APP_ID.qn"
    }
}
