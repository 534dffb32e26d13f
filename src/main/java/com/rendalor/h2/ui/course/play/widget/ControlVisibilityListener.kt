/*
 * Receives notice when player controls change visibility or are dismissed.
 */
package com.rendalor.h2.ui.course.play.widget

interface ControlVisibilityListener {
    
    fun onVisibilityChanged(visible: Boolean)
    
    fun onDismiss()
}
