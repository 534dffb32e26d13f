package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.rendalor.h2.ui.sign.LoginDisposeInterface

class LoginStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 一键登录 SDK 预初始化
        LoginDisposeInterface.start(YogaApp.getContext())
    }
}
