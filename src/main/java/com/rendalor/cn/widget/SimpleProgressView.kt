/*
 * A percentage bar made of a back bar, a front bar and a label. setPercent validates and records
 * the value, then posts updateProgress so that the widths are read after layout. updateProgress
 * sizes the front bar as a share of the back bar's width and writes the label.
 */
package com.rendalor.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.ui.widget.AttributeView
import kotlin.math.roundToInt

class SimpleProgressView : FrameLayout {
    lateinit var mView: View
    lateinit var mViewBack: AttributeView
    lateinit var mViewFront: AttributeView
    lateinit var mTvProgress: TextView
    /**
     * -1 means nothing has been set yet, so a first call with 0 still draws.
     */
    var mCurrentPercent : Int = -1

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun initView() {
        // Inflating with this as root attaches the layout to this view.
        mView = View.inflate(context, R.layout.view_simple_progress, this)
        mViewBack = mView.findViewById<AttributeView>(R.id.view_back)!!
        mViewFront = mView.findViewById<AttributeView>(R.id.view_front)!!
        mTvProgress = mView.findViewById<TextView>(R.id.tv_progress)!!
    }

    fun setPercent(percent: Int) {
        // Repeated values and values outside 0–100 are ignored, and the previous display stays.
        if (mCurrentPercent == percent) {
            return
        }
        if (percent > 100 || percent < 0) {
            return
        }
        mCurrentPercent = percent
        // Posting defers the update until after layout, when mViewBack.width has been measured.
        mView.post { updateProgress(percent) }

    }

    private fun updateProgress(percent: Int) {
        mTvProgress.visibility = View.VISIBLE
        // Scales the back bar's width by the value divideIntsToFloat returns for percent and 100,
        // then rounds it. If that value were 0.25 and the back bar 400 px wide, the result would
        // be 100.
        val width = (mViewBack.width * CommonUtil.divideIntsToFloat(percent, 100, 2)).roundToInt()
        // A width of 0 in ConstraintLayout means match constraints, so an empty bar is hidden
        // instead.
        if (width == 0) {
            mViewFront.visibility = View.GONE
        } else {
            mViewFront.visibility = View.VISIBLE
            // The cast requires the front bar to sit directly inside a ConstraintLayout.
            val ll = mViewFront.layoutParams as ConstraintLayout.LayoutParams
            ll.width = width
            mViewFront.layoutParams = ll
        }
        mTvProgress.text = context.getString(R.string.challenge_percent, percent)
        invalidate()
    }
}
