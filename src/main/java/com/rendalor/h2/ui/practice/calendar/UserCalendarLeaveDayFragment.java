/*
 * A bottom-sheet picker for a leave of 1 to 3 days that returns the chosen count to the parent
 * fragment manager as a fragment result. onCreateView inflates the view and binds it. onStart
 * fixes the height, blocks dragging and expands the sheet. onActivityCreated fills the wheel,
 * attaches the listeners and puts the wheel at selectedDay. The wheel listener stores a zero-based
 * index, and confirm turns it into a day count.
 */
package com.rendalor.h2.ui.practice.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

/**
 * 请假弹窗
 */
public class UserCalendarLeaveDayFragment extends BasicBottomSheetFragment {
    private WheelView dayWheel;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Zero-based index into the wheel items, so 0 means the first entry, one day. It is held only
     * in memory.
     */
    private int selectedDay = 0;

    public static UserCalendarLeaveDayFragment newInstance() {
        return new UserCalendarLeaveDayFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_calendar_leave_day, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        // The sheet is fixed at 393 dp, converted to pixels with the application context, instead
        // of wrapping its content.
        layoutParams.height = CommonUtil.dpToPx(YogaApp.getContext(), 393.0F);
        bottomSheetLayout.setLayoutParams(layoutParams);

        if (bottomSheetBehavior == null) {
            return;
        }
        // Dragging is disabled, so the sheet cannot be swiped away while it is expanded.
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);

        ArrayList<String> items = new ArrayList<>();
        // i runs from 1 to 3 and gives three labels. The item at index i-1 stands for i days.
        for (int i = 1; i < 4; i++) {
            items.add(i + "天");
        }
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<>(items);
        dayWheel.setAdapter(dayAdapter);
        // A non-cyclic wheel stops at the first and last entries instead of wrapping around.
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);

        setupListeners();

        // Puts the wheel at the stored index, which starts at 0, the first entry.
        dayWheel.setCurrentItem(selectedDay);
    }

    private void setupListeners() {
        dayWheel.setOnItemSelectedListener(this::onDaySelected);
        ViewClickHelper.setOnClickListeners(this::onClick, new View[]{cancelView, confirmView});
    }

    private void onDaySelected(int index) {
        selectedDay = index;
    }

    /**
     * Cancel only dismisses the sheet. Confirm posts the result and leaves the sheet open.
     */
    private void onClick(@NonNull View View) throws Exception {
        if (View.getId() == R.id.tv_cancel) {
            dismissAllowingStateLoss();
        } else if (View.getId() == R.id.tv_confirm) {
            Bundle bundle = new Bundle();
            // The index is shifted by one. For example, picking the third item gives index 2,
            // which is sent as 3 days under the same key as the request.
            bundle.putInt("RESULT_USER_CALENDAR_LEAVE_DAY", selectedDay + 1);
            getParentFragmentManager().setFragmentResult("RESULT_USER_CALENDAR_LEAVE_DAY", bundle);
        }
    }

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

    private void bindViews(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        confirmView = view.findViewById(R.id.tv_confirm);
        dayWheel = view.findViewById(R.id.wv_day);
    }
}
