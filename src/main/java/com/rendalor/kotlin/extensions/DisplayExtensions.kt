package com.rendalor.kotlin.extensions

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.rendalor.h2.components.toast.ToastUtil

fun dpToPx(dp: Int): Int = dp.dpToPx()

fun showToast(@StringRes resId: Int) = ToastUtil.showToast(resId)

fun String?.showToast() {
    if (!isNullOrEmpty()) {
        ToastUtil.showToast(this)
    }
}

fun View.getString(@StringRes resId: Int): String = context.getString(resId)

fun Context.resolveString(@StringRes resId: Int): String = getString(resId)

fun Context.resString(@StringRes resId: Int): String = getString(resId)

fun getResString(context: Context, @StringRes resId: Int): String = context.getString(resId)

fun View.getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

fun Context.resolveColor(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.colorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun color(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

fun colorOf(context: Context, @ColorRes resId: Int): Int = ContextCompat.getColor(context, resId)

/** A dimen given as a plain float (a ratio) or as a dimension (in pixels). */
fun Resources.getFloatValue(@DimenRes resId: Int): Float {
    val value = TypedValue()
    getValue(resId, value, true)
    return if (value.type == TypedValue.TYPE_FLOAT) value.float else getDimension(resId)
}

fun Resources.getDimenFloat(@DimenRes resId: Int): Float = getFloatValue(resId)

fun Resources.dimenToFloat(@DimenRes resId: Int): Float = getFloatValue(resId)

/** A file length as the system writes it, e.g. "12 MB". */
fun Context.format(length: Long): String = FileLengthFormatter.format(this, length)
