// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout; not served): a plain pull-to-refresh
// and pull-to-load-more layout. The user drags its content down (or up) where the content can't scroll further;
// let go past the header's (footer's) height, it calls the refresh (load-more) listener and holds the header
// (footer) out until finishRefresh (finishLoadmore). Load-more is on once a load-more listener or footer is
// set, unless the code turned it on or off itself. With auto load-more, reaching the end of a scrolled list
// loads more as well. The header and footer views it is given (or holds in its layout) move with the content.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {

    private static final int AUTO_REFRESH_DELAY = 400;
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private final int touchSlop;
    private final int defaultHeight;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private OnMultiPurposeListener multiPurposeListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore;
    private boolean manualLoadmore;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartY;
    private View scrollTarget;
    private ValueAnimator animator;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkAutoLoadmore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                enableLoadmore = enableLoadmore || !manualLoadmore;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (header != null) {
            View view = header.getView();
            view.layout(0, -view.getMeasuredHeight(), width, 0);
            if (changed) {
                header.onInitialized(this, headerHeight(), maxDrag(headerHeight()));
            }
        }
        if (footer != null) {
            View view = footer.getView();
            view.layout(0, height, width, height + view.getMeasuredHeight());
            if (changed) {
                footer.onInitialized(this, footerHeight(), maxDrag(footerHeight()));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                View content = content();
                scrollTarget = content == null ? null : findScrollTarget(content, downX - content.getLeft(), downY - content.getTop());
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(event);
                } else {
                    int offset = (int) ((event.getY() - dragStartY) * DRAG_RATE);
                    if (state.isHeader()) {
                        offset = Math.max(0, Math.min(offset, maxDrag(headerHeight())));
                        setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    } else {
                        offset = Math.min(0, Math.max(offset, -maxDrag(footerHeight())));
                        setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                    }
                    moveSpinner(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (state == RefreshState.ReleaseToLoad && !loadmoreFinished) {
                        startLoadmore();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Starts a drag once the finger moved past the slop, vertically, towards an end the content can't scroll past. */
    private void startDragIfPulled(MotionEvent event) {
        float dy = event.getY() - downY;
        if (dragging || state != RefreshState.None || Math.abs(dy) <= touchSlop
                || Math.abs(dy) < Math.abs(event.getX() - downX)) {
            return;
        }
        View target = scrollTarget != null ? scrollTarget : content();
        if (dy > 0 && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < 0 && enableLoadmore && (target == null || !target.canScrollVertically(1))) {
            setState(RefreshState.PullToUpLoad);
        } else {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        dragStartY = event.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /** The deepest view under the point (in view's coordinates) that can scroll vertically, or null. */
    private static View findScrollTarget(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View found = findScrollTarget(child, cx, cy);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.canScrollVertically(1) || view.canScrollVertically(-1) ? view : null;
    }

    private void checkAutoLoadmore() {
        View target = scrollTarget != null ? scrollTarget : content();
        if (enableAutoLoadmore && state == RefreshState.None && !dragging && target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            if (enableLoadmore && !loadmoreFinished) {
                setState(RefreshState.PullToUpLoad);
                startLoadmore();
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        int height = header == null ? 0 : header.getView().getMeasuredHeight();
        return height > 0 ? height : defaultHeight;
    }

    private int footerHeight() {
        int height = footer == null ? 0 : footer.getView().getMeasuredHeight();
        return height > 0 ? height : defaultHeight;
    }

    private static int maxDrag(int height) {
        return (int) (height * MAX_DRAG_RATE);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (offset > 0 && header != null) {
            int height = headerHeight();
            if (dragging) {
                header.onPulling(offset / (float) height, offset, height, maxDrag(height));
            } else {
                header.onReleasing(offset / (float) height, offset, height, maxDrag(height));
            }
        } else if (offset < 0 && footer != null) {
            int height = footerHeight();
            if (dragging) {
                footer.onPulling(-offset / (float) height, -offset, height, maxDrag(height));
            } else {
                footer.onReleasing(-offset / (float) height, -offset, height, maxDrag(height));
            }
        }
    }

    private void animateSpinner(int to) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == to) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        if (header != null) {
            header.onStartAnimator(this, headerHeight(), maxDrag(headerHeight()));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight());
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight(), maxDrag(footerHeight()));
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** Holds the header (footer) out for the time it asks, then moves it back. */
    private void finish(int delay) {
        postDelayed(() -> {
            setState(RefreshState.None);
            animateSpinner(0);
        }, delay);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setLoadmoreFinished(loadmoreFinished);
            enableLoadmore = enableLoadmore || !manualLoadmore;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        manualLoadmore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    /** This layout never bounces past the content's ends, so there is nothing to turn off. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enable) {
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        enableLoadmore = enableLoadmore || !manualLoadmore;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadmoreListener(listener);
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (footer != null) {
            footer.setLoadmoreFinished(finished);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            finish(header == null ? 0 : header.onFinish(this, true));
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (state == RefreshState.Loading) {
            finish(footer == null ? 0 : footer.onFinish(this, success));
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(AUTO_REFRESH_DELAY);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(() -> {
            if (state == RefreshState.None && enableRefresh) {
                setState(RefreshState.PullDownToRefresh);
                startRefresh();
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }
}
