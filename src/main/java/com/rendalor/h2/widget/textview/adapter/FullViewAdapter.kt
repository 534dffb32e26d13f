/*
 * Builds one View per list item according to the item's runtime type. Strings become a centered
 * vertical LinearLayout holding a text label styled from the TextStyle. Int resource ids, Bitmaps
 * and Drawables become image views. String backgrounds are chosen in this order: the literal "VIP"
 * gets a dark fill, then a gradient if both gradient colors are set, then a bordered fill for the
 * string equal to the downloaded-text resource, and otherwise the configured solid color. Items of
 * any other type produce a blank View. Every result gets layout params from the style's width and
 * height.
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
import androidx.core.content.ContextCompat
import com.rendalor.cn.R
import com.rendalor.h2.widget.textview.ex.setViewBackground
import com.rendalor.h2.widget.textview.style.TextStyle
import com.rendalor.kotlin.extensions.dpToPx

class FullViewAdapter<T>(context: Context, data: List<T>, private val config: TextStyle) : BaseViewAdapter<T>(context, data) {

    override fun createView(position: Int): View {
        // Fallback for unmatched types: a blank View that still receives layout params below.
        var view = View(context)
        // Throws if position lies outside 0 until count.
        val model = data[position]
        when (model) {
            is String -> {
                val linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                linearLayout.gravity = Gravity.CENTER
                // Each side uses its own padding when set, else defaultPadding; e.g. paddingLeft=8
                // with defaultPadding=0 gives padding (8, 0, 0, 0).
                val paddingLeft = config.paddingLeft ?: config.defaultPadding
                val paddingTop = config.paddingTop ?: config.defaultPadding
                val paddingRight = config.paddingRight ?: config.defaultPadding
                val paddingBottom = config.paddingBottom ?: config.defaultPadding
                linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                // Eight values, two per corner, in the order top-left, top-right, bottom-right,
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

                // The "VIP" check comes first, so it wins even when gradient colors are
                // configured.
                if (model == "VIP") {
                    linearLayout.setViewBackground(
                        linearLayout.context.resources.getColor(
                            R.color.cn_black_base_color
                        ),
                        radius
                    )
                } else {
                    // A gradient needs both colors; if only one is set, the item falls through to
                    // the later cases.
                    if (startColor != null && endColor != null) {
                        //渐变
                        linearLayout.setViewBackground(intArrayOf(startColor, endColor), radius)
                    } else if (model == linearLayout.context.getString(R.string.cn_session_downloaded_text)) {
                        // This call passes a 0.5dp size, a 2dp size and two colors instead of the
                        // radius array, so the style's corner radii and backgroundColor are not
                        // used for this string.
                        linearLayout.setViewBackground(
                            0.5.dpToPx(),
                            linearLayout.context.resources.getColor(R.color.yoga_base_color),
                            2.dpToPx(),
                            linearLayout.context.resources.getColor(R.color.cn_white_base_color)
                        )
                    } else {
                        linearLayout.setViewBackground(config.backgroundColor, radius)
                    }
                }

                val textView = AppCompatTextView(linearLayout.context)
                //设置文本和文字颜色
                textView.text = model.toString()
                // The text color checks the same special strings independently of the gradient
                // test, so the downloaded string keeps its special text color even when a gradient
                // background was drawn.
                textView.setTextColor(
                    if (model == "VIP") {
                        ContextCompat.getColor(textView.context, R.color.vip_start_color)
                    } else if (model == textView.context.getString(R.string.cn_session_downloaded_text)) {
                        ContextCompat.getColor(textView.context, R.color.yoga_base_color)
                    } else
                        config.textColor
                )
                // The size is in pixels; when textSize is null, the view's current default size is
                // reapplied unchanged.
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    config.textSize ?: textView.textSize
                )
                linearLayout.addView(textView)
                view = linearLayout
            }
            is Int -> {
                val img = AppCompatImageView(context)
                // Int items are taken as drawable resource ids.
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
        // Applied after the when block so every branch, including the fallback, is sized the same
        // way; a null width or height means WRAP_CONTENT.
        view.layoutParams = ViewGroup.LayoutParams(
            config.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
            config.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

}
