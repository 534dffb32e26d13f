package com.rendalor.h2.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that the item nearest to the left edge lines up with that edge
 * (after the padding), instead of the centre that LinearSnapHelper aligns. At the end of the list
 * the last item stays where it is.
 */
class LinearAlignLeftSnapHelper : LinearSnapHelper() {
    private var helper: OrientationHelper? = null
    private var helperLayoutManager: RecyclerView.LayoutManager? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val orientationHelper = horizontalHelper(layoutManager)
            out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.startAfterPadding
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        val firstView = layoutManager.findViewByPosition(first) ?: return null
        val orientationHelper = horizontalHelper(layoutManager)
        // More than half of the first item shown keeps it; otherwise the next one snaps to the edge.
        return if (orientationHelper.getDecoratedEnd(firstView) >= orientationHelper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            layoutManager.findViewByPosition(first + 1)
        }
    }

    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val current = helper
        if (current != null && helperLayoutManager === layoutManager) {
            return current
        }
        helperLayoutManager = layoutManager
        return OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }
    }
}
