/*
 * Builds one View per list item according to the item's runtime type. Strings become a centered
 * vertical LinearLayout with a text label whose padding, corner radii, background and text come
 * from the TextStyle. Int resource ids, Bitmaps and Drawables become image views. Unlike the full
 * adapter, no string gets special treatment. Items of any other type produce a blank View, and
 * every result is sized from the style's width and height.
 */
package com.rendalor.h2.widget.textview.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rendalor.h2.widget.textview.ex.setViewBackground
import com.rendalor.h2.widget.textview.style.TextStyle

class SimpleViewAdapter<T>(context: Context, data: List<T>, private val config: TextStyle) : BaseViewAdapter<T>(context, data) {

    override fun createView(position: Int): View {
        // Fallback for unmatched types; it still gets layout params at the end.
        var view = View(context)
        val model = data[position]
        when (model) {
            is String -> {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.gravity = Gravity.CENTER
                // A null side falls back to defaultPadding; e.g. paddingTop=4 with
                // defaultPadding=2 gives padding (2, 4, 2, 2).
                val paddingLeft = config.paddingLeft ?: config.defaultPadding
                val paddingTop = config.paddingTop ?: config.defaultPadding
                val paddingRight = config.paddingRight ?: config.defaultPadding
                val paddingBottom = config.paddingBottom ?: config.defaultPadding
                linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                // Two values per corner in the order top-left, top-right, bottom-right,
                // bottom-left; an unset corner takes defaultRadius.
                val radius = floatArrayOf(
                    config.radiusTopLeft ?: config.defaultRadius,
                    config.radiusTopLeft ?: config.defaultRadius,
                    config.radiusTopRight ?: config.defaultRadius,
                    config.radiusTopRight ?: config.defaultRadius,
                    config.radiusBottomRight ?: config.defaultRadius,
                    config.radiusBottomRight ?: config.defaultRadius,
                    config.radiusBottomLeft ?: config.defaultRadius,
                    config.radiusBottomLeft ?: config.defaultRadius,
                )
                val startColor = config.startColor
                val endColor = config.endColor
                // A gradient is used only when both colors are set; otherwise the solid
                // backgroundColor is drawn with the same radii.
                if (startColor != null && endColor != null) {
                    //渐变
                    linearLayout.setViewBackground(intArrayOf(startColor, endColor), radius)
                } else {
                    linearLayout.setViewBackground(config.backgroundColor, radius)
                }
                val textView = AppCompatTextView(linearLayout.context)
                //设置文本和文字颜色
                textView.text = model.toString()
                // Text color always comes from the style, with no per-string overrides.
                textView.setTextColor(config.textColor)
                // The size is in pixels; a null textSize reapplies the view's own default size.
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    config.textSize ?: textView.textSize
                )
                linearLayout.addView(textView)
                view = linearLayout
            }
            is Int -> {
                val img = AppCompatImageView(context)
                // Int items are treated as drawable resource ids.
                img.setImageResource(model)
                view = img
            }
            is Bitmap -> {
                val img = AppCompatImageView(context)
                img.setImageBitmap(model)
                view = img
            }
            is Drawable -> {
                val img = AppCompatImageView(context)
                img.setImageDrawable(model)
                view = img
            }

        }
        // Set after the when block so every branch is sized alike; a null width or height means
        // WRAP_CONTENT.
        view.layoutParams = ViewGroup.LayoutParams(
            config.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            config.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

}
