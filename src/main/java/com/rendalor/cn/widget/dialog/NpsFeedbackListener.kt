/*
 * Callback that the feedback item holder fires when the tag with id 0 is toggled.
 */
package com.rendalor.cn.widget.dialog

interface NpsFeedbackListener {
    fun onSelectionChanged(isSelected: Boolean)
}
