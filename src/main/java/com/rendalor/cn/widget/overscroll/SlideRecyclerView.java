/*
 * RecyclerView that decides on every touch whether its parent may intercept the gesture. Before
 * dispatch it reads the first and last visible positions from its layout manager. During a move it
 * hands the gesture to the parent when the move runs across the list's axis, or when it pushes
 * further past the last item. setHorizontal picks which axis counts as the list's own, horizontal
 * by default.
 */
package com.rendalor.cn.widget.overscroll;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideRecyclerView extends RecyclerView {

    /**
     * Touch-down coordinates; each move is measured against these, not against the previous event.
     */
    private float downX;
    private float downY;
    /**
     * Per-span results for a staggered grid, sized from the span count on first use and reused
     * after that.
     */
    private int[] lastVisiblePositions;
    private int lastVisiblePosition;
    private boolean rightReached;
    private boolean bottomReached;
    /**
     * True treats horizontal moves as the list's own; false treats vertical moves that way.
     */
    private boolean horizontal = true;
    private int[] firstVisiblePositions;
    private int firstVisiblePosition;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null manager throws. GridLayoutManager is checked before LinearLayoutManager because
        // it is a subclass, though both branches read the same values. Other managers keep the
        // positions left from earlier events.
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
                firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            // The largest last position across spans gives the overall last visible item, and the
            // smallest first position gives the first.
            lastVisiblePosition = findMaxValue(lastVisiblePositions);
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            firstVisiblePosition = findMinValue(firstVisiblePositions);
        }
        // 子项总宽度不足一屏时，不让父布局拦截
        if (getChildCount() > 0 && horizontal &&
                getWidth() > getChildAt(0).getWidth() * getChildCount()) {
            // Assumes children of equal width. For example, 3 children 300px wide in a 1080px list
            // fill 900px, so the parent is blocked and the switch below is skipped.
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking the parent at touch-down gives the list the first chance at every
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the touch-down point, so a gesture that reverses can
                // change which branch applies partway through.
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                boolean allowParentIntercept = false;
                if (Math.abs(moveY) > Math.abs(moveX)) { // 竖向移动超过横向移动
                    if (!horizontal) { // 支持竖向滑动
                        if (moveY > 0) { // 继续下移
                            allowParentIntercept = false;
                        } else { // 移动到底部，并且继续上移
                            // End test: the last item is visible, for example position 19 of 20
                            // items, and the last child's bottom is inside the list. Only then
                            // does an upward move go to the parent.
                            int childCount = layoutManager.getChildCount();
                            int itemCount = layoutManager.getItemCount();
                            if (childCount > 0 && lastVisiblePosition >= itemCount - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight()) {
                                allowParentIntercept = true;
                            }
                            bottomReached = allowParentIntercept;
                        }
                    } else {
                        // A vertical move on a horizontal list always goes to the parent.
                        allowParentIntercept = true;
                    }
                } else { // 横向移动
                    if (horizontal) {
                        int childCount = layoutManager.getChildCount();
                        int itemCount = layoutManager.getItemCount();
                        // Zero counts as moving right, so a purely vertical-equal move keeps the
                        // list in charge.
                        if (moveX >= 0) { // 继续右移
                            allowParentIntercept = false;
                        } else { // 移动到右边，并且继续左移
                            // Same end test as the vertical case, using the last child's right
                            // edge against the list width.
                            if (childCount > 0 && lastVisiblePosition >= itemCount - 1 && getChildAt(getChildCount() - 1).getRight() <= getWidth()) {
                                allowParentIntercept = true;
                            }
                            rightReached = allowParentIntercept;
                        }
                    } else {
                        // A horizontal move on a vertical list always goes to the parent.
                        allowParentIntercept = true;
                    }
                }
                // allowParentIntercept 为 true 时父布局可以拦截事件
                getParent().requestDisallowInterceptTouchEvent(!allowParentIntercept);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts from the first element, so the array must have at least one entry; the span count
     * supplies that.
     */
    private int findMaxValue(int[] array) {
        int maxValue = array[0];
        for (int value : array) {
            if (value >= maxValue)
                maxValue = value;
        }
        return maxValue;
    }

    /**
     * Keeps the smallest value; ties keep the earlier one, which gives the same result.
     */
    private int findMinValue(int[] array) {
        int minValue = array[0];
        for (int value : array) {
            if (value < minValue)
                minValue = value;
        }
        return minValue;
    }
}
