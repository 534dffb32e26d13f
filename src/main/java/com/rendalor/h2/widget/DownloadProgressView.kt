/*
 * Draws a horizontal progress bar as two filled rectangles clipped to a pill shape. onMeasure
 * sizes the background rectangle and rebuilds the clip path; onDraw clips, fills the background,
 * then fills from the left edge to progress percent of the width. Setting progress invalidates,
 * while the colour setters do not, so new colours show on the next redraw.
 */
package com.rendalor.h2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rendalor.cn.R

/**
 * 课程下载进度条
 */
class DownloadProgressView : View {

    private val paint = Paint()
    private val backgroundRect = RectF()
    private val progressRect = RectF()
    private val clipPath = Path()


    private var progressBackgroundColor: Int = resources.getColor(R.color.yoga_base_40_color)
    private var progressColor: Int = resources.getColor(R.color.yoga_base_color)

    var mProgressBackgroundColor: Int
        get() = progressBackgroundColor
        set(value) {
            progressBackgroundColor = value
        }
    var mProgressColor: Int
        get() = progressColor
        set(value) {
            progressColor = value
        }

    /**
     * Treated as a percent and not clamped: above 100 the fill is cut off by the clip, and below 0
     * the fill rectangle is empty.
     */
    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.isAntiAlias = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec sizes whatever their mode, so wrap_content takes the full size offered.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        backgroundRect.set(0f, 0f, width.toFloat(), height.toFloat())
        // progressRect keeps left and top at 0; only its right edge changes, in drawProgress.
        progressRect.bottom = height.toFloat()
        clipPath.reset()
        // Radius is half the height, so the ends are semicircles: a height of 20 gives radius 10.
        clipPath.addRoundRect(
            backgroundRect,
            backgroundRect.centerY(),
            backgroundRect.centerY(),
            Path.Direction.CCW
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipPath(clipPath)
        drawBackground(canvas)
        drawProgress(canvas)
        canvas.restore()
    }

    private fun drawBackground(canvas: Canvas) {
        paint.color = progressBackgroundColor
        canvas.drawRect(backgroundRect, paint)
    }

    private fun drawProgress(canvas: Canvas) {
        // Example: width 300 at progress 40 gives 300 * 40 / 100 = 120.
        val width = backgroundRect.width() * progress / 100
        progressRect.right = width
        paint.color = progressColor
        canvas.drawRect(progressRect, paint)
    }
}
