package com.rendalor.cn.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the session-completed screens: reports each scroll change to a listener (the
 * screens fade their title bar by it), scrolls to a point over a given time, and flings faster
 * while the upgrade-speed flag is set.
 */
public class GradationScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;
    private boolean mIsUpgradeSpeed;

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setmIsUpgradeSpeed(boolean isUpgradeSpeed) {
        mIsUpgradeSpeed = isUpgradeSpeed;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(mIsUpgradeSpeed ? velocityY * 2 : velocityY);
    }

    public void smoothScrollToWithDuration(int x, int y, int duration) {
        ObjectAnimator.ofInt(this, "scrollX", x).setDuration(duration).start();
        ObjectAnimator.ofInt(this, "scrollY", y).setDuration(duration).start();
    }

    public void smoothScrollToSlow(int x, int y, int duration) {
        smoothScrollToWithDuration(x, y, duration);
    }

    public interface ScrollViewListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
