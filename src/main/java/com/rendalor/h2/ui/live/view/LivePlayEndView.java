/*
 * Overlay shown when a live broadcast has ended. Its single button asks the listener to open the
 * live detail page, and showWithAnimation slides the end panel up into place.
 */
package com.rendalor.h2.ui.live.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.live.view2.LivePlayListener;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * 直播结束
 */
public class LivePlayEndView extends ConstraintLayout {

    private AttributeConstraintLayout endLayout;
    private AttributeTextView actionButton;

    private LivePlayListener listener;

    public LivePlayEndView(Context context) {
        this(context, null);
    }

    public LivePlayEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePlayEndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bindViews(layoutInflater.inflate(R.layout.layout_live_play_end, this, true));
        bindClicks();
    }

    public void setListener(LivePlayListener listener) {
        this.listener = listener;
    }

    private void bindClicks() {
        ViewClickHelper.setOnClickListener(v -> onActionClick(v), actionButton);
    }

    /**
     * Does nothing until setListener has been called.
     */
    private void onActionClick(View v) throws Exception {
        if (listener != null) {
            listener.openLiveDetail();
        }
    }

    /**
     * Moves endLayout from 112 dp below its laid-out position back to 0 over 300 ms. The dp value
     * is converted to pixels, so the distance matches across screen densities.
     */
    public void showWithAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                endLayout, "translationY",
                CommonUtil.dpToPx(getContext(), 112.0F), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel becomes visible only when the animation starts, so it first appears
                // already offset below its final spot and then slides up.
                if (endLayout == null) {
                    return;
                }
                endLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300).start();
    }

    private void bindViews(View view) {
        this.endLayout = view.findViewById(R.id.cl_end);
        this.actionButton = view.findViewById(R.id.tv_btn);
    }
}
