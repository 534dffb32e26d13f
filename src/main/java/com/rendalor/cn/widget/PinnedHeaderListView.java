/*
 * A ListView that draws an extra pinned header view on top of its rows. The adapter must also
 * implement SectionAdapter; for the first visible position, updatePinnedHeader asks it whether to
 * show the header, which data to bind, and whether to push the header up as the next section
 * arrives. onMeasure sizes the header, onLayout places it and reruns the update after each layout
 * pass, and dispatchDraw paints it after the rows so it covers them. onInterceptTouchEvent lets
 * mostly horizontal gestures pass through to children.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private SectionAdapter sectionAdapter;
    /**
     * Measured header size from onMeasure, reused in every layout of the header.
     */
    private int pinnedHeight;
    private int pinnedWidth;
    private View headerView;
    private View pinnedHeaderView;
    /**
     * Drawing gate kept apart from the view's visibility; section type 0 clears it while the
     * header stays VISIBLE.
     */
    private boolean pinnedVisible = true;
    private Context context;
    private int defaultPinnedHeight;
    //上一次触摸的坐标
    private float lastX, lastY;
    //负责统计横纵向滑动的趋势
    private float totalDeltaX, totalDeltaY;

    public interface SectionAdapter {
        boolean isSectionHeader(int position);
        int getSectionType(int position);

        void configureHeader(View child, int position, int alpha);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
        this.context = context;
        defaultPinnedHeight = (int) (context.getResources().getDisplayMetrics().density * 200);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        defaultPinnedHeight = (int) (context.getResources().getDisplayMetrics().density * 200);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        defaultPinnedHeight = (int) (context.getResources().getDisplayMetrics().density * 200);
    }

    public void setPinnedHeader(View pinnedHeaderView) {
        this.pinnedHeaderView = pinnedHeaderView;
        requestLayout();
    }

    public View getPinnedHeader() {
        return pinnedHeaderView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement SectionAdapter makes this cast throw; a null adapter
        // leaves sectionAdapter null, so updatePinnedHeader returns early.
        this.sectionAdapter = (SectionAdapter) adapter;
    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        this.headerView = v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (pinnedHeaderView == null) {
            return;
        }

        if (pinnedHeaderView.getVisibility() == View.VISIBLE) {
            // Measured with the list's own specs, so the header gets the list's width constraint.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);

            pinnedWidth = pinnedHeaderView.getMeasuredWidth();
            pinnedHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pinnedHeaderView == null) {
            return;
        }

        if (pinnedHeaderView.getVisibility() == View.VISIBLE) {
            // Reset to the top before the update, which may then shift it up for a push-out.
            pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);

            // The list position, header views included, is passed to the adapter unchanged.
            int firstVisiblePosition = getFirstVisiblePosition();
            int section = firstVisiblePosition;

            updatePinnedHeader(section);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Draw the pinned header
        if (pinnedHeaderView != null && pinnedVisible) {
            if (pinnedHeaderView.getVisibility() == View.VISIBLE) {
                drawChild(canvas, pinnedHeaderView, getDrawingTime());
            }
        }
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeaderView == null) {
            // 没有 pinnedHeaderView，直接返回
            return;
        }
        if (sectionAdapter == null) {
            return;  // 没有 adapter
        }

        // Visibility follows isSectionHeader, but the switch below can still override
        // pinnedVisible.
        if (sectionAdapter.isSectionHeader(firstVisibleItem)) {
            pinnedHeaderView.setVisibility(View.VISIBLE);
            pinnedVisible = true;
        } else {
            pinnedHeaderView.setVisibility(View.GONE);
            pinnedVisible = false;
        }


        // 0: 不显示，1: 固定在顶部，2: 被下一个分组顶出
        switch (sectionAdapter.getSectionType(firstVisibleItem)) {
            case 0:
                pinnedVisible = false;
                break;
            case 1:
                sectionAdapter.configureHeader(pinnedHeaderView, firstVisibleItem, 1);
                pinnedVisible = true;
                pinnedHeaderView.layout(0, 0, pinnedWidth, pinnedHeight);
                break;
            case 2:
                sectionAdapter.configureHeader(pinnedHeaderView, firstVisibleItem, 1);
                pinnedVisible = true;
                View firstView = getChildAt(0);
                // No rows laid out yet, so there is no bottom edge to push against.
                if (firstView == null) {
                    return;
                }
                int bottom = firstView.getBottom();
                //顶部向上滑动时pinnedHeaderView相对于其父容器的top
                int curTop = 0;
                int headerHeight = pinnedHeaderView.getHeight();
                // Keeps the header's bottom on the first row's bottom while that row is shorter
                // than the header. With a header height of 60 and a row bottom of 40, curTop is
                // -20 and the header spans -20 to 40; at a bottom of 60 or more it stays at 0.
                if (bottom < headerHeight) {
                    curTop = (bottom - headerHeight);
                } else {
                    curTop = 0;
                }
                // Lays out again only when the offset changed, so scroll updates with the same
                // position do no layout work.
                if (pinnedHeaderView.getTop() != curTop) {
                    pinnedHeaderView.layout(0, curTop, pinnedWidth, curTop + pinnedHeight);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each down so every gesture is judged on its own movement.
                totalDeltaX = 0f;
                totalDeltaY = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Adds up absolute movement since the down. Moves of (10,2) then (8,3) total 18
                // horizontal against 5 vertical, so the list declines to intercept and the child
                // keeps the swipe; once vertical movement leads, the ListView decides.
                float deltaX = Math.abs(curX - lastX);
                float deltaY = Math.abs(curY - lastY);
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                lastX = curX;
                lastY = curY;
                if (totalDeltaX > totalDeltaY) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
