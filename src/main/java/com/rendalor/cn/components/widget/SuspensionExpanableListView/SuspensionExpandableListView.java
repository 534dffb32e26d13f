/*
 * Adds a floating header view on top of an expandable list. The header is never added as a child.
 * The list measures it with its own specs, lays it out at the top-left corner and draws it after
 * the rows, and the headerVisible flag, set from outside, controls both drawing and touch
 * handling. A tap released on the visible header, when stickyMode is 3, expands or collapses the
 * group of the first visible row.
 */
package com.rendalor.cn.components.widget.SuspensionExpanableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.rendalor.cn.widget.SuspensionExpanableListView.SuspensionHeaderCallback;

/**
 * 内部包含一个悬浮的Header
 */

public class SuspensionExpandableListView extends ExpandableListView {
    public View suspensionHeader;
    public boolean headerVisible;
    // 悬浮头部只在该值为 3 时响应点击
    public int stickyMode = 1;
    public SuspensionHeaderCallback headerCallback;

    public int headerWidth, headerHeight;

    public SuspensionExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuspensionExpandableListView(Context context) {
        this(context, null);
    }

    public SuspensionExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /***
     * 设置悬浮的头部
     *
     * @param header 悬浮的数组头部
     * @param callback 悬浮头部数据回调
     */
    public void setSuspensionHeader(View header, SuspensionHeaderCallback callback){
        // Only stores the references; no method in this class calls the callback.
        this.suspensionHeader = header;
        this.headerCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (suspensionHeader != null) {
            // The header is measured after the list itself, so its size is ready before onLayout
            // places it at (0, 0).
            measureChild(suspensionHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = suspensionHeader.getMeasuredWidth();
            headerHeight = suspensionHeader.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (suspensionHeader != null) {
            suspensionHeader.layout(0, 0, headerWidth, headerHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the children so it covers the rows beneath it. This assumes
            // suspensionHeader is set whenever headerVisible is true.
            drawChild(canvas, suspensionHeader, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && headerVisible) {
            Rect rect = new Rect();
            suspensionHeader.getDrawingRect(rect);
            // getDrawingRect uses the header's own coordinates, which line up with the list's
            // because the header is laid out at (0, 0). Intercepting here keeps a touch on the
            // header from reaching the row beneath it.
            if (rect.contains((int) event.getX(), (int) event.getY()) && stickyMode == 3) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerVisible) {
            Rect rect = new Rect();
            suspensionHeader.getDrawingRect(rect);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Claiming the down event inside the header, in any mode, lets the list
                    // receive the matching up event.
                    if (rect.contains((int) event.getX(), (int) event.getY())) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The group of the top visible row is the one under the header. For example,
                    // with a row of group 2 at the top, a tap collapses group 2 if it is expanded
                    // and expands it otherwise.
                    long expandableListPosition = getExpandableListPosition(getFirstVisiblePosition());
                    int groupPosition = getPackedPositionGroup(expandableListPosition);
                    if (rect.contains((int) event.getX(), (int) event.getY()) && stickyMode == 3) {
                        if (isGroupExpanded(groupPosition)) {
                            collapseGroup(groupPosition);
                        } else {
                            expandGroup(groupPosition);
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }


}
