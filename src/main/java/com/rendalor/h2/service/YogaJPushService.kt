/*
 * Declares an app-owned JCommonService subclass with no added behavior.
 */
package com.rendalor.h2.service

import cn.jpush.android.service.JCommonService

class YogaJPushService : JCommonService()
