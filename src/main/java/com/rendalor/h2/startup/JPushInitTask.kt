/*
 * Startup task that initializes the JPush service with the app context and debug mode turned off.
 */
package com.rendalor.h2.startup

import cn.jpush.android.api.JPushInterface
import com.rendalor.cn.YogaApp
import com.rendalor.cn.start.StartTask

class JPushInitTask(taskName: String) : StartTask(taskName) {

    override fun execute() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(YogaApp.getContext())
    }
}
