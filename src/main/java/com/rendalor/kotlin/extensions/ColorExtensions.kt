package com.rendalor.kotlin.extensions

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorRes(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)
