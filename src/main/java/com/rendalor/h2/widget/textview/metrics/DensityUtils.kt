/*
 * Converts dp to pixels by display density, adding 0.5 toward rounding.
 */
package com.rendalor.h2.widget.textview.metrics

import android.content.Context

object DensityUtils {
    fun dpToPx(context: Context, dp: Float): Float =
        context.resources.displayMetrics.density * dp + 0.5f
}
