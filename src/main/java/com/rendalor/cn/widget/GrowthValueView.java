/*
 * Shows a small banner that slides down from above, stays about three seconds and slides back up.
 * show fills in either a single message for a first completed course or a description with a
 * "+value" figure, then waits one second before slideIn. slideIn schedules slideOut three seconds
 * after its own start, and slideOut hides the view when its animation ends. The animating flag is
 * set on the first accepted call and nothing here clears it, so an instance pops up at most once.
 */
package com.rendalor.cn.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.util.UserUtil;

public class GrowthValueView extends LinearLayout {

    private TextView singleText;
    private TextView describeText;
    private TextView valueText;
    private final float translationOffset;
    private boolean animating;

    public GrowthValueView(Context context) {
        this(context, null);
    }

    public GrowthValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_growth_value, this);
        singleText = view.findViewById(R.id.tv_single);
        describeText = view.findViewById(R.id.tv_describe);
        valueText = view.findViewById(R.id.tv_value);
        // The 30dp distance, turned into pixels, is both where the view starts above its laid-out
        // spot and how far it slides.
        translationOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        setTranslationY(-translationOffset);
    }

    public void show(String describe, int value, String type) {
        if (!UserUtil.isLogin()) {//未登录不进行弹出
            return;
        }
        if (animating) {//已经展示过,不再重复弹出
            return;
        }
        animating = true;
        if ("complete_course_first_time".equals(type)) {//首次完成课程
            singleText.setVisibility(VISIBLE);
            describeText.setVisibility(GONE);
            valueText.setVisibility(GONE);
            // The configured text wins; a null or empty one falls back to the bundled string.
            String text = StartupConfigManager.getClientConfig().firstTrialText;
            if (TextUtils.isEmpty(text)) {
                text = getResources().getString(R.string.complete_this_exercise_open_your_way_to_yoga);
            }
            singleText.setText(text);
        } else {
            singleText.setVisibility(GONE);
            describeText.setVisibility(VISIBLE);
            valueText.setVisibility(VISIBLE);
            describeText.setText(describe);
            // A value of 5 shows as +5.
            valueText.setText(String.format("+%s", String.valueOf(value)));
        }
        postDelayed(() -> slideIn(), 1000);
    }

    /**
     * 向下滑动展示
     */
    private void slideIn() {
        setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, "translationY", -translationOffset, 0);
        // Slides from -30dp to 0 in 500 ms; slideOut reverses this, so the view is back at its
        // starting offset before it goes GONE.
        animator.setDuration(500);
        animator.start();
        //延迟3秒后隐藏
        postDelayed(() -> slideOut(), 3000);
    }

    /**
     * 向上滑动隐藏
     */
    private void slideOut() {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, "translationY", 0, -translationOffset);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE after the slide up, so the hidden banner no longer takes layout space.
                setVisibility(GONE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

}
