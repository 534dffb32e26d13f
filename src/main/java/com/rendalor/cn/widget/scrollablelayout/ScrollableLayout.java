package com.rendalor.cn.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A column whose first child, the header, scrolls away before the page below it scrolls: a drag
 * up moves the header out until only its sticky part (the title bar over it) shows, then the
 * current page's view (the helper's) scrolls; a drag down brings the header back once that view
 * is at its top. A picture given with setStrechLayout stretches when the header is pulled further
 * down.
 */
public class ScrollableLayout extends LinearLayout {

    /** Hears the header's scroll: how far it moved out, of how far it can. */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        /** The header has stopped: the finger is up and any fling is over. */
        default void onScrollEnd() {
            dealBarAnimation();
        }

        /** onScrollEnd under the name that some pages implement. */
        default void dealBarAnimation() {
            dispatchScroll();
        }

        /** onScrollEnd under another name that some pages implement. */
        default void dispatchScroll() {
        }
    }

    /** OnScrollListener under the name that some pages implement. */
    public interface ScrollListener extends OnScrollListener {
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private View headView;
    private View strechView;
    private int strechHeight;
    private int strechLayoutHeight;
    private int stickyOffset;
    private int maxY;
    private int curY;
    private boolean scrollEnabled = true;
    private boolean disallowIntercept;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean childrenCancelled;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setStrechLayout(View view) {
        setStrechLayout(view, stickyOffset);
    }

    /** The picture that stretches on a pull, and the height of the header that stays in view. */
    public void setStrechLayout(View view, int stickyOffset) {
        strechView = view;
        this.stickyOffset = stickyOffset;
        requestLayout();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** While disallowed, the layout leaves every drag to its children. */
    public void requestScrollableLayoutDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
    }

    public void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }

    /** Whether the header is scrolled all the way out. */
    public boolean isSticky() {
        return maxY > 0 && curY >= maxY;
    }

    /** Scrolls the header all the way out (true) or back in (false). */
    public void setSticky(boolean sticky) {
        scrollTo(0, sticky ? maxY : 0);
    }

    /** Brings the header back in, at once or (smooth) scrolling. */
    public void resetScroll(boolean smooth) {
        scroller.abortAnimation();
        if (smooth) {
            scroller.startScroll(0, curY, 0, -curY);
            invalidate();
        } else {
            scrollTo(0, 0);
        }
    }

    public void resetScrollState(boolean smooth) {
        resetScroll(smooth);
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headView = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headView == null && getChildCount() > 0) headView = getChildAt(0);
        if (headView != null) {
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - stickyOffset);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Laid out anew (the header's height set), the listener hears where the header stands, as after a scroll.
        if (changed && onScrollListener != null) onScrollListener.onScroll(curY, maxY);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        curY = target;
        super.scrollTo(0, target);
        if (onScrollListener != null) onScrollListener.onScroll(target, maxY);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(0, curY + y);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            if (y >= maxY && scroller.getFinalY() > maxY) {
                // The header is out: the rest of the fling goes on in the page's own view.
                helper.flingView((int) scroller.getCurrVelocity(), scroller.getFinalY() - y,
                        scroller.getDuration() - scroller.timePassed());
                scroller.abortAnimation();
                scrollTo(0, maxY);
                notifyScrollEnd();
            } else {
                scrollTo(0, y);
                if (scroller.isFinished()) {
                    notifyScrollEnd();
                } else {
                    postInvalidate();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || disallowIntercept || headView == null) return super.dispatchTouchEvent(ev);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastY = y;
                dragging = false;
                childrenCancelled = false;
                scroller.abortAnimation();
                // The layout keeps the touch even where no child takes it: a drag anywhere moves the header.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    int delta = Math.round(lastY - y);
                    lastY = y;
                    boolean headerMoves = (delta > 0 && curY < maxY) || (delta < 0 && curY > 0 && helper.isAtTop());
                    if (headerMoves) {
                        scrollBy(0, delta);
                        return cancelChildren(ev);
                    }
                    if (delta < 0 && curY == 0 && strechView != null && helper.isAtTop()) {
                        stretch(-delta / 2);
                        return cancelChildren(ev);
                    }
                    if (childrenCancelled) {
                        // The page's view takes the drag on from here, as from a new touch two slops behind the finger,
                        // so that it scrolls at once and the row under the finger takes no tap.
                        childrenCancelled = false;
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        down.offsetLocation(0, Math.signum(downY - y) * 2 * touchSlop);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseStretch();
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging && Math.abs(velocityY) > minFlingVelocity
                        && ((velocityY < 0 && curY < maxY) || (velocityY > 0 && curY > 0 && helper.isAtTop()))) {
                    scroller.fling(0, curY, 0, -velocityY, 0, 0, 0, Integer.MAX_VALUE >> 2);
                    invalidate();
                } else if (dragging) {
                    notifyScrollEnd();
                }
                if (childrenCancelled) return true;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void notifyScrollEnd() {
        if (onScrollListener != null) onScrollListener.onScrollEnd();
    }

    /** The children lose the touch while the header moves; they get one cancel. */
    private boolean cancelChildren(MotionEvent ev) {
        if (!childrenCancelled) {
            childrenCancelled = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    private void stretch(int by) {
        ViewGroup.LayoutParams lp = strechView.getLayoutParams();
        if (strechHeight == 0) {
            strechHeight = strechView.getHeight();
            strechLayoutHeight = lp.height;
        }
        lp.height = Math.max(strechHeight, (lp.height > 0 ? lp.height : strechView.getHeight()) + by);
        strechView.setLayoutParams(lp);
    }

    private void releaseStretch() {
        if (strechView != null && strechHeight > 0) {
            ViewGroup.LayoutParams lp = strechView.getLayoutParams();
            lp.height = strechLayoutHeight;
            strechView.setLayoutParams(lp);
            strechHeight = 0;
        }
    }
}
