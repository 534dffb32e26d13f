/*
 * A RecyclerView that forwards scroll-state changes to ScrollCallback and turns accumulated
 * vertical scroll into title-bar animation values. titleOffset sums -dy on each onScrolled while a
 * callback is set, and its absolute value drives setTitleAnim. Over the first 190 dp, the alpha
 * ramps from 0 to 255. In the first half, mode 0 is reported with a value falling from 255 to 0;
 * in the second half, mode 1 with a value rising from 0 to 255. Beyond that, mode 1 is reported
 * with 255 and 255. Scrolling done while no callback is set is not counted.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.utils.CommonUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YogaRecyclerView extends RecyclerView {
    private ScrollCallback scrollCallback;
    /**
     * Running sum of -dy, so it goes negative as content scrolls up. It returns to zero only
     * through resetTitleOffset or by scrolling back.
     */
    private int titleOffset = 0;


    public YogaRecyclerView(Context context) {
        this(context, null);
    }

    public YogaRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YogaRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCallback == null) return;
                scrollCallback.onStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollCallback == null) return;
                titleOffset = titleOffset - dy;
                // Math.abs makes the distance direction-free, so movement past the start in either
                // direction is treated the same.
                setTitleAnim(Math.abs(titleOffset));
            }
        });
    }

    private void setTitleAnim(int upDis) {
        // Below JELLY_BEAN no title values are reported at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            float maxHeight = CommonUtil.dpToPx(getContext(), 190.0f);
            if (upDis <= maxHeight) {
                // If dpToPx gives 380 px, upDis 95 yields alpha 63 and a third value of 127, in
                // mode 0. upDis 285 yields alpha 191 and a third value of 127, in mode 1.
                int alpha = (int) ((float) upDis / maxHeight * 255.0f);
                // 前半段 mode 0，后半段 mode 1
                float headerMax = maxHeight / 2.0f;
                if (upDis < headerMax) {
                    int right = (int) (255.0f - (upDis / headerMax) * 255.0f);
                    scrollCallback.onTitleAnimate(0, alpha, right);
                } else {
                    int left = (int) (((upDis - headerMax) / headerMax) * 255.0f);
                    scrollCallback.onTitleAnimate(1, alpha, left);
                }
            } else {
                //全部变成背景色
                scrollCallback.onTitleAnimate(1, 255, 255);
            }
        }

    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    /**
     * Zeroes the accumulator; nothing else brings it back to 0 apart from scrolling.
     */
    public void resetTitleOffset() {
        titleOffset = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface YogaScrollStat {
    }

    /**
     * Both methods have empty defaults, so implementers override only the ones they need.
     */
    public interface ScrollCallback {
        /**
         * top 透明度变化 mode 0 左 1 右
         */
        default void onTitleAnimate(int mode, int topAlpha, int leftAlpha) {}


        default void onStateChanged(RecyclerView recyclerView, int newState) {}
    }
}
