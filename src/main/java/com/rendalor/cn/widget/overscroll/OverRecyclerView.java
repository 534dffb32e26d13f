/*
 * A RecyclerView that stretches when dragged past one chosen edge by growing that edge's padding,
 * and measures how far the user pulled. Across the MOVE events of one gesture, it keeps the
 * previous touch coordinate and a running pull distance. While the list cannot scroll further
 * toward that edge, the distance is reported to the listener on every move. On UP or CANCEL the
 * listener learns whether the distance reached the threshold, the padding goes back to its
 * captured values and the per-gesture state is reset. The edge comes from the orv_orientation
 * attribute or from setOrientation.
 */
package com.rendalor.cn.widget.overscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可过度滚动的RecyclerView，拖过边缘时通过增加内边距产生拉伸效果
 */
public class OverRecyclerView extends RecyclerView {

    public OverRecyclerView(Context context) {
        this(context, null);
    }

    public OverRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverRecyclerView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.OverRecyclerView, defStyleAttr, 0);
        // The orientation is -1 when unset, which matches no branch so no overscroll happens.
        int type = a.getInt(R.styleable.OverRecyclerView_orv_orientation, -1);
        // Only this field stores the attribute, and setOrientation can overwrite it later.
        orientation = type;
        a.recycle();
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so it only marks the
     * setOrientation parameter and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface OrientationType {
    }

    private OverScrollListener overScrollListener;
    //过度滚动方向: 0 左边缘, 1 顶部, 2 右边缘, 3 底部
    private int orientation;
    /**
     * When true, limitOverScroll stops the padding from growing once the running distance passes
     * distanceRegion.
     */
    private boolean scrollLimited;
    /**
     * Holds the Y coordinate for orientations 1 and 3 and the X coordinate for 0 and 2, as seen on
     * the previous MOVE.
     */
    private float lastTouchPosition;
    //过度滚动距离
    private int overScrollDistance;
    //触发阈值距离
    private int distanceRegion = 100;
    /**
     * Set back to true on UP or CANCEL, so each gesture's first MOVE seeds lastTouchPosition
     * again.
     */
    private boolean isFirst = true;//是第一次滑动 true 不是 false
    /**
     * These initializers run right after the RecyclerView constructor has applied XML padding, so
     * they capture the padding that the stretch is undone to.
     */
    private int originalPaddingTop = getPaddingTop();
    private int originalPaddingBottom = getPaddingBottom();
    private int originalPaddingLeft = getPaddingLeft();
    private int originalPaddingRight = getPaddingRight();

    /**
     * 设置滚动方向
     */

    public void setOrientation(@OrientationType int orientation) {
        this.orientation = orientation;
    }

    /**
     * 设置触发阈值距离
     *
     * @param distance 距离
     */
    public void setDistanceRegion(int distance) {
        this.distanceRegion = distance;
    }

    /**
     * 滚动是否有限制
     */
    public void setScrollLimit(boolean isLimited) {
        this.scrollLimited = isLimited;
    }

    public void setOnOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // If the orientation matches no branch, this stays 0 and is stored as lastTouchPosition.
        float position = 0;
        // getAction() keeps the pointer-index bits, so multi-touch pointer actions don't match
        // these cases and fall through to the default super call.
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first MOVE of a gesture only records the start position and is not passed to
                // super.
                if (isFirst){
                    if (orientation == 1 || orientation == 3) {
                        lastTouchPosition = e.getY();
                    }else if (orientation == 0 || orientation == 2){
                        lastTouchPosition = e.getX();
                    }
                    isFirst = false;
                    return false;
                }
                if (orientation == 1 || orientation == 3) {
                    position = e.getY();
                    //到达顶部
                    if (!canScrollVertically(-1) && orientation == 1) {
                        // A step counts only when it is at least 10 px since the last MOVE;
                        // smaller steps neither stretch nor restore. For example, last 200 and now
                        // 230 adds 30 to the distance and 30 px to the top padding.
                        if (position - lastTouchPosition >= 10f) {
                            // The cast truncates, so a 30.7 px step counts as 30.
                            int distance = (int) (position - lastTouchPosition) / 1;
                            overScrollDistance += distance;
                            // limitOverScroll runs after the step has been added, so its cap check
                            // sees the new total.
                            setPadding(getPaddingLeft(), getPaddingTop() + limitOverScroll(distance), getPaddingRight(), getPaddingBottom());
                        }else if (position - lastTouchPosition <= -10f){
                            setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                        }
                        // Called on every move at the edge, even when this move changed nothing.
                        dispatchOverScroll();
                    }
                    //到达底部
                    else if(!canScrollVertically(1) && orientation == 3){
                        if (lastTouchPosition - position >= 10f) {
                            int distance = (int) (lastTouchPosition - position) / 1;
                            overScrollDistance += distance;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + limitOverScroll(distance));
                        }else if (lastTouchPosition - position <= -10f){
                            setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                        }
                        dispatchOverScroll();
                    }else {
                        // While the list can still scroll toward the edge, every move clears any
                        // stretch.
                        setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                    }
                } else if (orientation == 0 || orientation == 2) {
                    position = e.getX();
                    //到达左边缘
                    if (!canScrollHorizontally(-1) && orientation == 0) {
                        // Left-edge stretch requires orientation 0.
                        if (position - lastTouchPosition >= 10f && orientation == 0) {
                            int distance = (int) (position - lastTouchPosition) / 1;
                            overScrollDistance += distance;
                            setPadding(getPaddingLeft() + limitOverScroll(distance), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                        }else if (position - lastTouchPosition <= -10f) {
                            setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                        }
                        dispatchOverScroll();
                    }
                    //到达右边缘
                    else if(!canScrollHorizontally(1) && orientation == 2){
                        if (lastTouchPosition - position >= 10f) {
                            int distance = (int) (lastTouchPosition - position) / 1;
                            overScrollDistance += distance;
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + limitOverScroll(distance), getPaddingBottom());
                        }else if (lastTouchPosition - position <= -10f){
                            setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                        }
                        dispatchOverScroll();
                    } else {
                        setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                    }
                }
                // Saving the coordinate makes each move's delta relative to the previous MOVE, not
                // to where the gesture started.
                lastTouchPosition = position;
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Same >= comparison as onOverScrollReleased, so a distance equal to
                // distanceRegion also reports onThresholdReached.
                if (overScrollListener != null && overScrollDistance >= distanceRegion) {
                    overScrollListener.onThresholdReached();
                }
                // The release callback fires on every UP or CANCEL, even with no overscroll, and
                // it comes after onThresholdReached.
                if (overScrollListener != null) {
                    overScrollListener.onOverScrollReleased(overScrollDistance >= distanceRegion);
                }
                overScrollDistance = 0;
                if (orientation == 1 || orientation == 3){
                    setPadding(getPaddingLeft(),originalPaddingTop,getPaddingRight(),originalPaddingBottom);
                }else if (orientation == 0 || orientation == 2){
                    // Horizontal orientations restore the left and right padding captured at
                    // construction.
                    setPadding(originalPaddingLeft,getPaddingTop(),originalPaddingRight,getPaddingBottom());
                }
                isFirst = true;
                return super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Example: with the limit on, a threshold of 100, a total of 90 and a step of 30, the total
     * becomes 120, is clamped to 100 and 0 is returned. The padding keeps the 90 px it already
     * gained.
     */
    private int limitOverScroll(int distance) {
        if (scrollLimited && overScrollDistance > distanceRegion) {
            overScrollDistance = distanceRegion;
            distance = 0;
        }
        return distance;
    }

    private void dispatchOverScroll() {
        if (overScrollListener != null) {
            // The accumulated distance is passed as a float together with the current orientation
            // code.
            overScrollListener.onOverScrolling(overScrollDistance, orientation);
        }
    }

    /**
     * onThresholdReached is the only abstract method, so a lambda can implement it; the other two
     * default to doing nothing.
     */
    public interface OverScrollListener {
        /**
         * 松手时过度滚动距离超过阈值时回调
         */
        void onThresholdReached();

        /**
         * @param overScrollDistance 滚动距离
         * @param orientation        滚动方向
         */
        default void onOverScrolling(float overScrollDistance, int orientation) {
        }

        /**
         * 滚动释放
         *
         * @param isReach 是否达到阈值
         */
        default void onOverScrollReleased(boolean isReach) {

        }
    }
}
