package com.rendalor.kotlin.extensions

import android.content.res.Resources
import java.math.BigDecimal
import java.math.RoundingMode

private val density: Float get() = Resources.getSystem().displayMetrics.density

/** This many dp in pixels, rounded. */
fun Number.dpToPx(): Int = (toFloat() * density + 0.5f).toInt()

val Int.dp: Int get() = dpToPx()

fun Int.dp(): Int = dpToPx()

val Int.px: Int get() = dpToPx()

fun Int.toPx(): Int = dpToPx()

fun Int.toPixel(): Int = dpToPx()

fun Int.toPixels(): Int = dpToPx()

/** A number with at most two decimals and no trailing zeros: 20.0 gives "20", 9.90 gives "9.9". */
fun Float.toDisplayString(): String = toBigDecimal().displayString()

fun formatPrice(price: Double): String = price.toBigDecimal().displayString()

private fun BigDecimal.displayString(): String =
    setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/** 0 for text that is no whole number. */
fun String?.toIntSafely(): Int = this?.trim()?.toIntOrNull() ?: 0

fun String?.parseIntValue(): Int = toIntSafely()

fun String?.parseLongValue(): Long = this?.trim()?.toLongOrNull() ?: 0L
