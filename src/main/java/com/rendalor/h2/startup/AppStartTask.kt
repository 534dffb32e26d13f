package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.qapm.YogaQapm
import com.rendalor.cn.start.StartTask
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.util.PldroidUtil

class AppStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        // 七牛 CDN 回调地址检查
        PldroidUtil.init()
        YogaQapm.init(YogaApp.getYoga(), CommonUtil.getAppVersionName(), CommonUtil.getChannelId())
    }
}
