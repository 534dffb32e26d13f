/*
 * RecyclerView that keeps sideways drags for itself inside a scrolling parent. It records where a
 * touch went down, and once a move has gone further horizontally than vertically it asks its
 * parents not to intercept the rest of the gesture.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {

    private float downX, downY; // 记录按下的X和Y坐标

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every event still reaches RecyclerView's own dispatch; this override only sets the parent
     * flag, and ViewGroup clears that flag on the next ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX(); // 记录按下的X坐标
                downY = ev.getY(); // 记录按下的Y坐标
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX(); // 获取当前X坐标
                float y = ev.getY(); // 获取当前Y坐标
                float deltaX = x - downX; // 计算X轴移动距离
                float deltaY = y - downY; // 计算Y轴移动距离

                // 判断是否为水平滑动，且X轴移动距离大于Y轴移动距离
                boolean isHorizontalScroll = Math.abs(deltaX) > Math.abs(deltaY);

                // 如果是水平滑动，则禁止父View拦截事件
                if (isHorizontalScroll) {
                    // Example: down at (100,100) and a move to (130,110) give deltaX 30 > deltaY
                    // 10, so the parent is blocked; equal movement on both axes does not count as
                    // horizontal.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
