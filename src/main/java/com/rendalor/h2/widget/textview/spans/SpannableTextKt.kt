/*
 * Renders adapter-built views inline in a TextView. Each item gets a placeholder string (its
 * index), and the placeholders are joined before or after the current text. Each item's view is
 * padded, drawn to a bitmap and set as an image span over its placeholder. joinText and
 * calculateOffset must use the same orientation rule, or the spans miss their characters.
 */
package com.rendalor.h2.widget.textview.spans

import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.rendalor.h2.widget.textview.adapter.BaseViewAdapter
import com.rendalor.h2.widget.textview.adapter.SimpleViewAdapter
import com.rendalor.cn.widget.DrawableCenterSpan
import com.rendalor.h2.widget.textview.style.TextStyle

fun <T> TextView.setTextFromList(config: TextStyle, dataList: List<T>) {
    if (dataList.isNotEmpty())
        setTextFromAdapter(config, SimpleViewAdapter(context, dataList, config))
}

/**
 * Placeholders are the decimal indices 0 until count, so item 12 takes two characters. A zero
 * count leaves the text unchanged apart from gravity.
 */
fun <T> TextView.setTextFromAdapter(config: TextStyle, adapter: BaseViewAdapter<T>) {
    val (start, end) = 0 to adapter.count
    val list = ArrayList<String>()
    if (end > 0) {
        (start until end).forEach {
            list.add(it.toString())
        }
    }

    text = buildSpannable(text.toString(), list, config, adapter)
    gravity = Gravity.CENTER_VERTICAL
}

private fun buildSpannable(text: String?, list: List<String>, style: TextStyle, adapter: BaseViewAdapter<*>): SpannableString {
    val sString = SpannableString(joinText(text, list, style))
    (0..list.size -1).forEach {
        val poi = list.get(it)
        //        获取布局，
        val contentView = adapter.createView(it)
        // Only the first item gets left padding. Every item but the last gets right padding, and
        // the last item's right padding depends on orientation. A single item takes both the first
        // and the last values.
        val start = if (it == 0) {
            if (style.orientation == 1)
                style.borderStyle
            else
                style.borderColor
        } else {
            0
        }
        val end = if (it == list.size - 1) {
            if (style.orientation == 1)
                style.borderColor
            else
                0
        } else {
            style.borderWidth
        }

        val decorLayout = LinearLayout(adapter.context).apply {
            setPadding(start, 0, end, 0)
        }
        decorLayout.addView(contentView)
        val bitmapDrawable = BitmapDrawable(decorLayout.captureBitmap())
        // Drawable bounds start empty, so without this the span would size and draw nothing. The
        // bounds match the layout size set inside captureBitmap.
        bitmapDrawable.setBounds(0, 0, decorLayout.width, decorLayout.height)
        val imageSpan = DrawableCenterSpan(bitmapDrawable, DynamicDrawableSpan.ALIGN_BASELINE)
        // Orientation 2 puts the placeholders after the text, so the offset starts at text.length.
        // Otherwise they come first (offset 0).
        val offset = calculateOffset(list, it, style, text ?: "")

        sString.setSpan(
                imageSpan,
                offset,
                offset + poi.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return sString
}

private fun joinText(text: String?, list: List<String>, style: TextStyle): StringBuffer {
    val buffer = StringBuffer()
    if (style.orientation == 2) {
        buffer.append(text.toString())
        list?.forEach {
            buffer.append(it)
        }
    } else {
        list?.forEach {
            buffer.append(it)
        }
        buffer.append(text.toString())
    }
    return buffer
}

/**
 * Example: text "abc", orientation 2, twelve items. Index 10 starts at 3 plus ten one-character
 * placeholders, which is 13, and its span covers 13 to 15. Summing the real lengths instead of
 * using the index keeps two-digit placeholders aligned.
 */
private fun calculateOffset(list: List<String>, index: Int, style: TextStyle, text: String): Int {
    // 计算起始位置
    var offset = if (style.orientation == 2) text.length else 0
    if (index > 0) {
        for (i in 0 until index) {
            val str = list.get(i)
            offset += str.length
        }
    }
    return offset
}
