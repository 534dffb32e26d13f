/*
 * A layout whose layout height serves as its position. Dragging straight down on it shrinks that
 * height step by step, and so does pulling down nested content that is already at its top. When
 * the finger lifts or nested scrolling stops, it animates the height to its maximum or minimum,
 * picked by a two-thirds threshold. It then reports a state code to the optional
 * BottomSheetCallback once the animation ends. Animations drive the height through the
 * paramsHeight setter.
 */
package com.rendalor.h2.ui.dailyaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.rendalor.plugin.droidassist.LogTransform;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public class BottomSheetAudioTextView extends AttributeConstraintLayout{

    /**
     * Previous touch point, updated on ACTION_DOWN and on each ACTION_MOVE, so every move measures
     * only the step since the last event.
     */
    private float lastX;
    private float lastY;
    private BottomSheetCallback callback;

    public BottomSheetAudioTextView(Context context) {
        this(context,null);
    }

    public BottomSheetAudioTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BottomSheetAudioTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBottomSheetCallback(BottomSheetCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE :
                //移动的距离
                int offsetX = (int) (x - lastX);
                int offsetY = (int) (y - lastY);
                lastX = x;
                lastY = y;
                // Only a purely downward step shrinks the panel (y grows downward); even one pixel
                // sideways, or any upward move, is ignored.
                if (offsetX==0&&offsetY>0) {
                    dragBy(Math.abs(offsetY));
                    LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onTouchEvent(android.view.MotionEvent)", BottomSheetAudioTextView.class.getName(), "onTouchEvent滑动到顶部-->offsetX:" + offsetX+"-->offsetY:"+offsetY);
                }
                break;
            case MotionEvent.ACTION_UP :
                lastX = 0;
                lastY = 0;
                snapToNearestState();
                break;
        }
        // What this returns on ACTION_DOWN decides whether the gesture's MOVE and UP events reach
        // this view at all; the drag code does not force it.
        final boolean handled = super.onTouchEvent(event);
        LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onTouchEvent(android.view.MotionEvent)",BottomSheetAudioTextView.class.getName(),"onTouchEvent:" + handled + "-->action:" + event.getAction());
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onStartNestedScroll(android.view.View,android.view.View,int)",BottomSheetAudioTextView.class.getName(),"onStartNestedScroll-->nestedScrollAxes:"+nestedScrollAxes);
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Content being pulled down shrinks the panel only once it can't scroll further up.
        // consumed is left untouched, so the child still gets the full scroll.
        if (dx==0&&dy<0) {
            if (!ViewCompat.canScrollVertically(target, -1)) {
                dragBy(Math.abs(dy));
                LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onNestedPreScroll(android.view.View,int,int,int[])",BottomSheetAudioTextView.class.getName(),"onNestedPreScroll滑动到顶部-->dx:"+dx+"-->dy:"+dy);
            }  else {
                LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onNestedPreScroll(android.view.View,int,int,int[])",BottomSheetAudioTextView.class.getName(),"onNestedPreScroll-->dx:"+dx+"-->dy:"+dy);
            }
        }  else {
            LogTransform.d("com.rendalor.h2.ui.dailyaudio.BottomSheetAudioTextView.onNestedPreScroll(android.view.View,int,int,int[])",BottomSheetAudioTextView.class.getName(),"onNestedPreScroll-->dx:"+dx+"-->dy:"+dy);
        }
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        snapToNearestState();
    }

    /**
     * Steps under 5 px get 5 added, so a 2 px move shrinks by 7 and a 5 px move by 5. The height
     * is not clamped here, so it can fall below the minimum.
     */
    private void dragBy(int offsetY) {
        if (offsetY<5) {
            offsetY = offsetY+5;
        }
        setParamsHeight(getParamsHeight()-offsetY);
    }

    private void snapToNearestState() {
        // A panel already at full height is left alone, and no state is reported.
        if (getParamsHeight()==getMaxHeight())  {
            return;
        }
        // The division comes first, in integers: a max of 1000 gives 333*2 = 666, so a height of
        // 667 expands and 666 collapses.
        final int flatDistance = getMaxHeight()/3*2;
        final boolean isSnapToExpanded = getParamsHeight()>flatDistance;
        if (isSnapToExpanded) {
            animateToExpanded();
        }  else {
            animateToCollapsed();
        }
    }

    /**
     * ObjectAnimator finds this setter through the property name paramsHeight, so renaming it
     * breaks both animations. The float is truncated to whole pixels.
     */
    public void setParamsHeight(float height){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = (int) height;
        setLayoutParams(layoutParams);
    }

    public int getParamsHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        return layoutParams.height;
    }

    public void animateToCollapsed() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "paramsHeight", getParamsHeight(), getMinHeight());
        final int residueDistance = getParamsHeight()-getMinHeight();
        final long animDuration = calcAnimDuration(residueDistance);
        // The distance is negative when a drag left the height below the minimum. abs keeps the
        // duration valid, since ValueAnimator rejects negative durations.
        animator.setDuration(Math.abs(animDuration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyStateChanged(5);
            }
        });
        animator.start();
    }

    public void animateToExpanded() {
        // Mirrors animateToCollapsed, heading to getMaxHeight() and reporting state 3 at the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "paramsHeight", getParamsHeight(), getMaxHeight());
        final int residueDistance = getMaxHeight()-getParamsHeight();
        final long animDuration = calcAnimDuration(residueDistance);
        animator.setDuration(Math.abs(animDuration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyStateChanged(3);
            }
        });
        animator.start();
    }

    private long calcAnimDuration(int residueDistance) {
        // 300 ms spans the whole range from min to max, scaled by distance: with max 900 and min
        // 300, 300 px left takes 300/600*300 = 150 ms.
        return (long) (300f/(getMaxHeight()-getMinHeight())*residueDistance);
    }

    private void notifyStateChanged(int newState) {
        if (callback !=null) {
            callback.onStateChanged(newState);
        }
    }

    public interface BottomSheetCallback {
        void onStateChanged(int newState);
    }

}
