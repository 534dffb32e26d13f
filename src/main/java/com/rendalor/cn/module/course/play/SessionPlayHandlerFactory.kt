/*
 * Creates a Handler bound to the calling thread's Looper.
 */
package com.rendalor.cn.module.course.play

import android.os.Handler

object SessionPlayHandlerFactory {
    fun createHandler(): Handler {
        return Handler()
    }
}
