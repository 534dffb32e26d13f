/*
 * A link span that takes its color from flags.value when that is non-null and its underline from
 * flags.enabled. Because flags is lateinit, it must be assigned before the span is drawn.
 */
package com.rendalor.h2.widget.textview.spans

import android.text.TextPaint
import android.text.style.URLSpan
import com.rendalor.h2.widget.textview.style.StyleFlags

class StyledUrlSpan protected constructor() : URLSpan(null) {

    lateinit var flags: StyleFlags

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        flags.value?.let { v -> ds.color = v }
        ds.isUnderlineText = flags.enabled
    }

}
