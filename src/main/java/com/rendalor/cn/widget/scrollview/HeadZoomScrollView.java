/*
 * Stretches a header view when the user drags down while the ScrollView is already at its top,
 * then animates it back on release. onFinishInflate picks the header as the first child of the
 * first ViewGroup child, unless setZoomView was already called. onInterceptTouchEvent records
 * where each drag starts. onTouchEvent captures the header's resting size and widens it through
 * setZoom while dragging, then calls animateZoomBack on ACTION_UP. setZoom grows the width by the
 * offset, scales the height in proportion and sets a negative left margin so the header stays
 * centered.
 */
package com.rendalor.cn.widget.scrollview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 头部图片缩放的ScrollView
 */
public class HeadZoomScrollView extends ScrollView {

    private View zoomView;

    /**
     * The Y position of the last ACTION_DOWN; zoom offsets are measured from this point, not from
     * the previous move.
     */
    private float lastTouchY = 0;

    /**
     * Resting size of the header, captured on the first touch after layout; every zoom ratio uses
     * it as the baseline.
     */
    private int originalWidth = 0;
    private int originalHeight = 0;
    private boolean isZooming = false;

    /**
     * mScaleRatio turns finger travel into an offset, mScaleTimes caps the width ratio, and
     * mReplyRatio gives milliseconds of rebound per pixel of extra width.
     */
    private float mScaleRatio = 0.4f;
    private float mScaleTimes = 2;
    private float mReplyRatio = 0.3f;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    public void setmScaleRatio(float mScaleRatio) {
        this.mScaleRatio = mScaleRatio;
    }

    public void setmScaleTimes(int mScaleTimes) {
        this.mScaleTimes = mScaleTimes;
    }

    public void setmReplyRatio(float mReplyRatio) {
        this.mReplyRatio = mReplyRatio;
    }

    /**
     * 设置拉动区域为可放大缩小的View
     *
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Turns off the edge overscroll effect of the ScrollView.
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 填入ScrollView布局中的第一个ViewGroup
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup && zoomView == null) {
            ViewGroup mGroup = (ViewGroup) getChildAt(0);
            // 填入该ViewGroup中的第一个子view作为可缩放的view
            if (mGroup.getChildCount() > 0) {
                zoomView = mGroup.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            lastTouchY = ev.getY();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured sizes are zero before layout, so the capture is retried on each touch until
        // both values are positive.
        if (zoomView != null && (originalWidth <= 0 || originalHeight <= 0)) {
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }


        if (zoomView == null || originalWidth <= 0 || originalHeight <= 0) {// 如果没有可缩放的view，则交由父类处理
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:// 拖动
                // Dragging upward while zoomed resets the header to its resting size at once.
                if (ev.getY() < lastTouchY) {
                    if (isZooming) {
                        setZoom(0);
                    }
                } else if (getScrollY() <= 0) {// 已滚动到顶部时，执行缩放动作
                    // Example: a 100 px pull with ratio 0.4 gives an offset of 40, which is passed
                    // as 60 to setZoom.
                    int offset = (int) ((ev.getY() - lastTouchY) * mScaleRatio);// 计算拖动的距离

                    isZooming = true;
                    setZoom(offset * 1.5f);
                    // Consuming the move stops the ScrollView from scrolling while the header is
                    // zooming.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:    // 放开
                isZooming = false;
                // ACTION_UP falls through to default; every release starts the rebound, which has
                // zero length when the header is already at rest.
                animateZoomBack();//缩放回弹动画
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置缩放
     * @param offset 缩放的距离，单位：PX
     */
    private void setZoom(float offset) {
        // Example: width 400 and offset 60 give a ratio of 1.15; with mScaleTimes 2, any offset
        // above 400 is ignored and the previous size stays.
        double ratio = (originalWidth + offset) / (originalWidth * 1D);//现在大小/原始大小=比率
        if ((float) ratio > mScaleTimes) {
            return;//超过最大比率，不缩放
        }
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();// 获取可缩放区域的view布局
        params.width = (int) (originalWidth + offset);
        // Height keeps the aspect ratio: a height of 300 with a new width of 460 becomes
        // 300*460/400 = 345.
        params.height = (int) (originalHeight * ((originalWidth + offset) / originalWidth));

        //margin=-左右differ/2，可以让图片在缩小变大的时候总是处于中心
        MarginLayoutParams marginParams = (MarginLayoutParams) params;//获取相应的MarginLayoutParams
        // The cast requires the header's parent to use MarginLayoutParams; a width of 460 gives a
        // left margin of -30, centering the 60 px of growth.
        marginParams.setMargins(-(params.width-originalWidth)/2, 0, 0, 0);//设置margin值

        zoomView.setLayoutParams(params);// 对可缩放区域重新布局
    }

    /**
     * 缩放回弹动画
     */
    private void animateZoomBack() {
        // The rebound starts from the current extra width; for example, 60 px with mReplyRatio 0.3
        // lasts 18 ms.
        float initialValue = (zoomView.getMeasuredWidth() - originalWidth);
        ValueAnimator animator = ObjectAnimator.ofFloat(initialValue, 0);
        animator.setDuration((long) (initialValue * mReplyRatio));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame lays the header out again through setZoom, ending at offset 0 (the
                // resting size).
                setZoom((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.start();
    }


}
