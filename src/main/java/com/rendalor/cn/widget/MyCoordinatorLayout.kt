/*
 * A CoordinatorLayout whose touch interception can be switched off. While mInterceptTouchEvent is
 * true it never intercepts, so touches go to its children.
 */
package com.rendalor.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

class MyCoordinatorLayout : CoordinatorLayout {
    /**
     * Defaults to false, which keeps the normal CoordinatorLayout behaviour.
     */
    var mInterceptTouchEvent = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (mInterceptTouchEvent) false else super.onInterceptTouchEvent(ev)
    }
}
