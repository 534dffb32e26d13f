/*
 * Holds one clickable rectangle, given in the original image's pixel space, and its link;
 * transform rescales it to the size at which the image is drawn.
 */
package com.rendalor.h2.model

import android.graphics.RectF
import com.rendalor.cn.model.bean.Link
import java.io.Serializable

data class HotZone(
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val link: Link = Link() /*行动点*/,
) : Serializable {
    fun transform(
        containerWidth: Float/*原始宽度*/,
        containerHeight: Float/*原始高度*/,
        viewWidth: Float/*显示宽度*/,
        viewHeight: Float/*显示高度*/
    ): RectF {
        // The two axes scale separately, so a stretched view keeps the zone over the same content:
        // x 100, width 200, containerWidth 1000 and viewWidth 500 give scale 0.5, left 50 and
        // right 150.
        val scaleWidth = viewWidth / containerWidth
        val scaleHeight = viewHeight / containerHeight
        val left = x * scaleWidth
        val top = y * scaleHeight

        val right = left + width * scaleWidth
        val bottom = top + height * scaleHeight
        return RectF(left, top, right, bottom)
    }
}
