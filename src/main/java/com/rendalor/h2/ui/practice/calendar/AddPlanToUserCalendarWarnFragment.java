/*
 * A bottom sheet with two options, continue unfinished practice or restart, that sends the user's
 * pick to the parent fragment manager as a fragment result: the continue option sends
 * RESULT_ADD_PLAN_TO_CALENDAR_UN_RESET and the restart option sends
 * RESULT_ADD_PLAN_TO_CALENDAR_RESET. A flag passed through newInstance picks one of two layouts in
 * onCreateView, and bindViews caches the views. onActivityCreated then wires the click handlers,
 * because the views only exist by that point. onStart sizes and expands the sheet, and page-view
 * analytics go out on first visibility and again on dismissal.
 */
package com.rendalor.h2.ui.practice.calendar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 将课程添加到用户日历弹窗
 */
public class AddPlanToUserCalendarWarnFragment extends BasicBottomSheetFragment {
    /**
     * Key that newInstance uses to store the flag in the arguments bundle and that onCreate uses
     * to read it back. Arguments are restored when the fragment is recreated, so the flag
     * survives.
     */
    private static final String ARGUMENT_FROM_PLAN_DETAIL = "ARGUMENT_FROM_PLAN_DETAIL";

    /** 练习未完成 */
    private TextView practiceUnfinishedText;
    /** 重新开始练习 */
    private TextView restartPracticeText;
    /**
     * Null when the inflated layout has no iv_close view, which is why onActivityCreated checks it
     * before attaching a listener.
     */
    private ImageView closeIcon;
    /** 从详情页进入 */
    private boolean fromPlanDetail;

    /**
     * The flag goes into the arguments instead of a constructor, so a recreated fragment reads the
     * same value in onCreate.
     */
    public static AddPlanToUserCalendarWarnFragment newInstance(boolean fromPlanDetail) {
        AddPlanToUserCalendarWarnFragment fragment = new AddPlanToUserCalendarWarnFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_FROM_PLAN_DETAIL, fromPlanDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives false. With no arguments at all the field also keeps false, so
            // the standard layout is used.
            fromPlanDetail = getArguments().getBoolean(ARGUMENT_FROM_PLAN_DETAIL, false);
        }
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // Both layouts go through the same bindViews, so any id absent from the chosen layout
        // leaves that field null.
        if (fromPlanDetail) {
            rootView = inflater.inflate(R.layout.fragment_add_plan_to_user_calendar_warn_from_plan_detail,
                    container,
                    false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_add_plan_to_user_calendar_warn, container, false);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal goes through onPageClose, which sends the same page-view event that
        // onFirstVisible sends.
        onPageClose();
    }

    public void onPageClose() {
        reportPageShow();
    }

    @Override
    public void onFirstVisible() {
        reportPageShow();
    }

    public void reportPageShow() {
        PageviewAnalytics.create("393").track();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both inherited fields are checked separately. With no layout, neither the height nor the
        // behavior is touched.
        if (bottomSheetLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        // WRAP_CONTENT makes the sheet exactly as tall as its content instead of using a fixed
        // height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomSheetLayout.setLayoutParams(layoutParams);

        if (bottomSheetBehavior == null) {
            return;
        }
        // Starting expanded keeps the sheet from opening at its peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 at collapsed down to -1 at hidden. At -0.9 or below the
                // sheet is nine tenths of the way out, so it is dismissed at once with the window
                // animation cleared, and no exit animation plays after the drag.
                if (slideOffset <= -0.9f) {
                    setWindowAnimations(0);
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point in the lifecycle. setWindowAnimations does
        // nothing if it does not.
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);
        ViewClickHelper.setOnClickListeners(this::onOptionClicked, new View[]{practiceUnfinishedText, restartPracticeText});
        if (closeIcon != null) {
            ViewClickHelper.setOnClickListeners(this::onCloseClicked, new View[]{closeIcon});
        }
    }

    private void onOptionClicked(@NonNull View v) throws Exception {
        Bundle bundle = new Bundle();
        // The bundle stays empty, so only the result key tells the parent which option was picked.
        // Neither branch dismisses the sheet.
        if (v.getId() == R.id.tv_practice_unfinished) {
            ClickAnalytics.create("393", 519)
                    .setClickSourceUrl("练习未完成课程")
                    .track();
            getParentFragmentManager().setFragmentResult("RESULT_ADD_PLAN_TO_CALENDAR_UN_RESET",
                    bundle);
        } else if (v.getId() == R.id.tv_restart_practice) {
            ClickAnalytics.create("393", 519)
                    .setClickSourceUrl("重新开始练习")
                    .track();
            getParentFragmentManager().setFragmentResult("RESULT_ADD_PLAN_TO_CALENDAR_RESET",
                    bundle);
        }
    }

    private void onCloseClicked(@NonNull View v) throws Exception {
        ClickAnalytics.create("393", 519)
                .setClickSourceUrl("关闭")
                .track();
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Writes the animation style straight into the window attributes. It does nothing when there
     * is no dialog or window.
     */
    private void setWindowAnimations(int animationStyle) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes().windowAnimations = animationStyle;
    }

    /**
     * findViewById returns null for ids the inflated layout lacks.
     */
    private void bindViews(View view) {
        practiceUnfinishedText = view.findViewById(R.id.tv_practice_unfinished);
        restartPracticeText = view.findViewById(R.id.tv_restart_practice);
        closeIcon = view.findViewById(R.id.iv_close);
    }
}
