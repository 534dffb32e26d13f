/*
 * Callback for a progress task that finishes, fails with a message or retries.
 */
package com.rendalor.h2.ui.course.play.widget

interface ProgressActionCallback {
    
    fun onFinish()
    
    fun onError(message: String)
    
    fun onRetry()
}
