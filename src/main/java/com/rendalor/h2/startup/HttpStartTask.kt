package com.rendalor.h2.startup

import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.start.StartTask
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.h2.components.monitor.HttpTimingListener
import com.evvavo.http.YogaHttp
import com.evvavo.http.model.HttpHeaders
import com.evvavo.http.model.HttpParams

class HttpStartTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        val headers = HttpHeaders()
        headers.put("rendalor-version", CommonUtil.getAppVersionName())
        headers.put("rendalor-channel", CommonUtil.getChannelId())
        headers.put("d-type", CommonUtil.getScreenType(YogaApp.getYoga()))
        YogaHttp.init(YogaApp.getYoga(), ApiUrls.getBaseUrl(), headers, HttpParams(), HttpTimingListener.FACTORY)
        ApiUrls.initCommonParams()
    }
}
