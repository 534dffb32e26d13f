package com.rendalor.h2.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rendalor.h2.widget.textview.adapter.BaseViewAdapter
import com.rendalor.h2.widget.textview.spans.setTextFromAdapter
import com.rendalor.h2.widget.textview.style.TextStyle

/**
 * A text view that draws the adapter's tag views in front of its text, styled by [textStyle].
 */
class TagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var textStyle = TextStyle()

    fun <T> setTextTag(adapter: BaseViewAdapter<T>) {
        setTextFromAdapter(textStyle, adapter)
    }
}
