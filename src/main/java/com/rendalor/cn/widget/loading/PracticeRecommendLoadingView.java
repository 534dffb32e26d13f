/*
 * Loading placeholder that inflates view_practice_recommend_loading and pulses its child shapes
 * with an alpha animation. The constructor collects twenty-four child views by id and starts the
 * animation at once, so the view is visible and animating as soon as it is created. stopAnimation
 * hides the view and clears each animation, and startAnimation can restart them later, loading a
 * fresh Animation for each view.
 */
package com.rendalor.cn.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐练习页的Loading
 */

public class PracticeRecommendLoadingView extends FrameLayout {
    private final Context context;
    /**
     * Children that receive the animation; an entry is null when its id is missing from the
     * inflated layout, and both start and stop skip such entries.
     */
    private final List<View> animatedViews;

    public PracticeRecommendLoadingView(Context context) {
        this(context, null);
    }

    public PracticeRecommendLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeRecommendLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        animatedViews = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.view_practice_recommend_loading, this);
        // Views must be collected before startAnimation runs; otherwise it finds an empty list and
        // only sets visibility.
        collectViews();
        startAnimation();
    }

    /**
     * 启动动画 透明度无限循环
     */
    public void startAnimation() {
        setVisibility(View.VISIBLE);
        if (context != null && animatedViews != null && animatedViews.size() > 0) {
            for (View view : animatedViews) {
                if (view != null) {
                    // Each view gets its own Animation instance loaded from the resource rather
                    // than sharing one.
                    view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha_infinite));
                }
            }
        }
    }

    /**
     * 停止循环动画 隐藏界面
     */
    public void stopAnimation() {
        setVisibility(View.GONE);
        if (animatedViews != null && animatedViews.size() > 0) {
            for (View view : animatedViews) {
                if (view != null) {
                    // clearAnimation removes the animation from the view, so its alpha effect no
                    // longer applies.
                    view.clearAnimation();
                }
            }
        }
    }

    /**
     * The lookups rely on the layout inflated in the constructor; run before inflation, every
     * entry would be null.
     */
    private void collectViews() {
        animatedViews.add(findViewById(R.id.view_info_1));
        animatedViews.add(findViewById(R.id.view_info_2));
        animatedViews.add(findViewById(R.id.av_sign_top));
        animatedViews.add(findViewById(R.id.av_circle_1));
        animatedViews.add(findViewById(R.id.av_circle_2));
        animatedViews.add(findViewById(R.id.av_circle_3));
        animatedViews.add(findViewById(R.id.av_circle_4));
        animatedViews.add(findViewById(R.id.av_circle_5));
        animatedViews.add(findViewById(R.id.av_circle_6));
        animatedViews.add(findViewById(R.id.av_circle_7));
        animatedViews.add(findViewById(R.id.av_rect_1));
        animatedViews.add(findViewById(R.id.av_rect_2));
        animatedViews.add(findViewById(R.id.av_rect_3));
        animatedViews.add(findViewById(R.id.av_rect_4));
        animatedViews.add(findViewById(R.id.av_rect_5));
        animatedViews.add(findViewById(R.id.av_rect_6));
        animatedViews.add(findViewById(R.id.av_rect_7));
        animatedViews.add(findViewById(R.id.av_feedback));
        animatedViews.add(findViewById(R.id.av_feedback_circle_1));
        animatedViews.add(findViewById(R.id.av_feedback_circle_2));
        animatedViews.add(findViewById(R.id.av_feedback_circle_3));
        animatedViews.add(findViewById(R.id.av_feedback_rect_1));
        animatedViews.add(findViewById(R.id.av_feedback_rect_2));
        animatedViews.add(findViewById(R.id.av_feedback_rect_3));
    }
}
