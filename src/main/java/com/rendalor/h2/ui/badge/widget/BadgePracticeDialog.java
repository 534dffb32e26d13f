/*
 * Shows a badge dialog with a fixed guidance line, looping star alpha animations and one button
 * that logs a click and dismisses. It takes no arguments: onCreateView looks up the views, and
 * onActivityCreated sets the text, starts the animation and binds the button.
 */
package com.rendalor.h2.ui.badge.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.ui.widget.AttributeButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习徽章
 */
public class BadgePracticeDialog extends BasicDialogFragment {

    private AttributeButton saveButton;
    private TextView guidanceText;
    private ImageView leftTopStar;
    private ImageView leftBottomStar;
    private ImageView rightBottomStar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TransDialogIsNotFloatingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_badge_practice, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in onResume, so the page view is recorded again each time the dialog resumes, not
        // only when it first appears.
        AnalyticsUtil.trackPage("243", "null_null");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back press closes the dialog; touches outside it do not.
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        guidanceText.setText("为自己加油\uD83D\uDC4F");
        startAnimations();
        ViewClickBinder.bind(this::onSaveClicked, saveButton);
    }

    private void onSaveClicked(View v) throws Exception {
        // The click is tagged with the same text as the guidance line, but the two are separate
        // literals, so both must change together.
        AnalyticsUtil.trackClick(405, 0, "为自己加油\uD83D\uDC4F", 0, "");
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each animator's five alpha keyframes span a 4000 ms cycle, 1000 ms apart, repeating without
     * limit; the right-bottom star, for example, dips from 1 to 0.2 twice per cycle.
     */
    private void startAnimations() {
        List<Animator> list = new ArrayList<>();
        ObjectAnimator leftTopStarAnim = ObjectAnimator.ofFloat(leftTopStar, View.ALPHA, 0, 0.8f, 0, 0.8f, 0);
        ObjectAnimator leftBottomStarAnim = ObjectAnimator.ofFloat(leftBottomStar, View.ALPHA, 0.5f, 1f, 0.5f, 0, 0.5f);
        ObjectAnimator rightBottomStarAnim = ObjectAnimator.ofFloat(rightBottomStar, View.ALPHA, 1f, 0.2f, 1f, 0.2f, 1f);
        leftTopStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        leftBottomStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rightBottomStarAnim.setRepeatCount(ObjectAnimator.INFINITE);
        list.add(leftTopStarAnim);
        list.add(leftBottomStarAnim);
        list.add(rightBottomStarAnim);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(4000);
        animatorSet.start();
    }

    private void bindViews(View view) {
        saveButton = (AttributeButton) view.findViewById(R.id.btn_save);
        guidanceText = (TextView) view.findViewById(R.id.tv_guidance);
        leftTopStar = (ImageView) view.findViewById(R.id.iv_left_top);
        leftBottomStar = (ImageView) view.findViewById(R.id.iv_left_bottom);
        rightBottomStar = (ImageView) view.findViewById(R.id.iv_right_bottom);
    }
}
