package com.rendalor.h2.startup

import com.rendalor.cn.start.StartTask
import com.rendalor.h2.util.UserUtil

class AhStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 读出本地保存的用户，之后的请求带上 uid/sid
        UserUtil.getInstance().getUser()
    }
}
