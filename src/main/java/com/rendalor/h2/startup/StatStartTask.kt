package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask
import com.rendalor.cn.utils.CommonUtil
import com.tendcloud.tenddata.TCAgent

class StatStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        TCAgent.init(YogaApp.getContext(), "YOUR_TD_APP_ID", CommonUtil.getChannelId())
    }
}
