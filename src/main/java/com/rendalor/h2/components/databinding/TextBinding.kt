package com.rendalor.h2.components.databinding

import android.text.TextUtils
import android.widget.TextView

object TextBinding {
    /** Sets the text only when it differs, so an unchanged value does not relayout the view. */
    @JvmStatic
    fun setTextIfChanged(view: TextView, text: CharSequence?) {
        if (!TextUtils.equals(view.text, text)) {
            view.text = text
        }
    }
}
