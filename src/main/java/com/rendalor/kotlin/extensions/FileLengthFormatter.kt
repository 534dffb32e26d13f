package com.rendalor.kotlin.extensions

import android.content.Context
import android.text.format.Formatter

object FileLengthFormatter {
    @JvmStatic
    fun format(context: Context, length: Long): String = Formatter.formatFileSize(context, length)
}
