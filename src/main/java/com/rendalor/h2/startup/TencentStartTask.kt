package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig

class TencentStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 直播间消息
        V2TIMManager.getInstance().initSDK(YogaApp.getContext(), SDK_APP_ID, V2TIMSDKConfig())
    }

    companion object {
        private const val SDK_APP_ID = 0
    }
}
