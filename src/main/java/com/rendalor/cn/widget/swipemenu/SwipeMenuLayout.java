package com.rendalor.cn.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.swipemenu.listener.SwipeMenuListener;

/**
 * A list row whose content (R.id.smContentView, else the first child) slides left to show the menu (the
 * other child) laid out to its right: a drag past half the menu's width, or a fling, opens it; a tap on the
 * content of an open row closes it.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private View contentView;
    private View menuView;
    private boolean swipeEnable = true;
    private boolean dragging;
    private boolean opening;
    private float downX, downY, lastX;
    private long downTime;
    private boolean reportedOpen;
    private SwipeMenuListener listener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeListener(SwipeMenuListener listener) {
        this.listener = listener;
    }

    public boolean isMenuOpen() {
        return menuWidth() > 0 && getScrollX() >= menuWidth();
    }

    public void openMenu() {
        smoothScrollTo(menuWidth());
    }

    public void openMenuImmediately() {
        jumpTo(menuWidth());
    }

    public void closeMenu() {
        smoothScrollTo(0);
    }

    public void smoothCloseMenu() {
        closeMenu();
    }

    public void closeMenuSmoothly() {
        closeMenu();
    }

    public void closeMenuImmediately() {
        jumpTo(0);
    }

    public void dismissMenu() {
        closeMenuImmediately();
    }

    public void resetMenu() {
        closeMenuImmediately();
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        contentView = findViewById(R.id.smContentView);
        if (contentView != null && contentView.getParent() != this) contentView = null;
        if (contentView == null && getChildCount() > 0) contentView = getChildAt(0);
        menuView = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != contentView) {
                menuView = getChildAt(i);
                break;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            int width = right - left;
            menuView.layout(width, menuView.getTop(), width + menuView.getMeasuredWidth(), menuView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                dragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                // A touch on the content of an open row is this row's: it closes the menu.
                return isMenuOpen() && event.getX() < getWidth() - menuWidth();
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(event)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean startsDrag(MotionEvent event) {
        float dx = event.getX() - downX, dy = event.getY() - downY;
        if (!swipeEnable || menuWidth() == 0 || Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy)) return false;
        dragging = true;
        lastX = event.getX();
        opening = dx < 0;
        if (listener != null) {
            if (opening) {
                listener.onMenuOpening(this);
                listener.onMenuStart(this);
            } else {
                listener.onMenuClosing(this);
                listener.onMenuEnd(this);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return swipeEnable && menuWidth() > 0 || isMenuOpen();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startsDrag(event)) return true;
                int x = Math.max(0, Math.min(menuWidth(), getScrollX() + (int) (lastX - event.getX())));
                scrollTo(x, 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    if (isMenuOpen()) closeMenu();
                    return true;
                }
                dragging = false;
                float seconds = Math.max(1, event.getEventTime() - downTime) / 1000f;
                float velocity = (event.getX() - downX) / seconds;
                boolean open = Math.abs(velocity) > minFlingVelocity * 4 ? velocity < 0 : getScrollX() > menuWidth() / 2;
                smoothScrollTo(open ? menuWidth() : 0);
                return true;
            default:
                return true;
        }
    }

    private void smoothScrollTo(int x) {
        if (!scroller.isFinished()) scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        postInvalidateOnAnimation();
        if (x == getScrollX()) notifyRest();
    }

    private void jumpTo(int x) {
        if (!scroller.isFinished()) scroller.abortAnimation();
        scrollTo(x, 0);
        notifyRest();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) notifyRest();
            else postInvalidateOnAnimation();
        }
    }

    /** Reports the menu at rest open or closed, only when that differs from the state last reported. */
    private void notifyRest() {
        boolean open = isMenuOpen();
        if (open == reportedOpen || !open && getScrollX() != 0) return;
        reportedOpen = open;
        if (listener == null) return;
        if (open) listener.onMenuOpened(this);
        else listener.onMenuClosed(this);
    }
}
