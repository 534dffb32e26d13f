/*
 * A bottom-sheet picker for a reminder time, with an hour wheel from 0 to 23 and a minute wheel in
 * five-minute steps. The chosen time goes to the parent fragment manager as a fragment result. The
 * newInstance arguments give the starting hour and a special flag, and the flag picks the layout
 * and changes what confirm and close do. Confirm first checks that notifications are enabled; if
 * they are not, it shows a dialog that leads to the app's system settings instead of sending a
 * time. The wheel listeners store indexes, and confirm converts them to an hour and a minute.
 */
package com.rendalor.h2.ui.practice.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YomiDialog;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.permission.PermissionsUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 选择提醒时间
 */
public class UserCalendarSelectRemindTimeFragment extends BasicBottomSheetFragment {
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView confirmView;
    private ImageView closeIcon;
    /**
     * Both lists are rebuilt in onActivityCreated and cleared first, so a repeat call does not add
     * duplicate entries.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<String> minuteOptions = new ArrayList<>();
    /**
     * This is both a wheel index and an hour, because the hour list starts at 0. The value 20
     * remains when there are no arguments or the given hour is out of range.
     */
    private int selectedHour = 20;
    /**
     * Index into the minute list. The minute is the index times 5, so index 7 gives 35.
     */
    private int selectedMinuteIndex = 0;
    /**
     * In special mode the sheet uses another layout, stays open after confirm, and on close posts
     * SELECT_REMIND_TIME_BACK instead of dismissing.
     */
    private boolean special;

    public static UserCalendarSelectRemindTimeFragment newInstance(int hour, boolean special) {
        UserCalendarSelectRemindTimeFragment fragment = new UserCalendarSelectRemindTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("hour", hour);
        bundle.putBoolean("special", special);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // Missing keys read as false and 0, so arguments without an hour give a starting hour of
        // 0, which passes the range check.
        special = arguments.getBoolean("special");
        int hour = arguments.getInt("hour");
        // Values such as -1 or 25 are ignored, and the default of 20 is kept.
        if (hour >= 0 && hour <= 23) {
            selectedHour = hour;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        if (special) {
            rootView = inflater.inflate(R.layout.fragment_user_calendar_select_remind_time_special,
                    container,
                    false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_user_calendar_select_remind_time, container, false);
        }
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the behavior is changed here; the sheet's height is left to the layout.
        if (bottomSheetBehavior == null) {
            return;
        }
        bottomSheetBehavior.setDraggable(false);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);

        hourOptions.clear();
        minuteOptions.clear();
        // Gives 24 entries, "0" to "23", without padding, so each index equals its hour.
        for (int i = 0; i <= 23; i++) {
            hourOptions.add(String.valueOf(i));
        }
        // i runs 0, 5, ... 55, which gives 12 zero-padded entries from "00" to "55".
        for (int i = 0; i <= 59; i += 5) {
            minuteOptions.add(String.format(Locale.CHINA, "%02d", i));
        }

        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<>(hourOptions);
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<>(minuteOptions);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);

        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);
        hourWheel.setIsOptions(true);
        minuteWheel.setIsOptions(true);

        setupListeners();

        // The hour wheel starts at selectedHour. The minute wheel always starts at "00", which
        // matches selectedMinuteIndex's starting value of 0.
        hourWheel.setCurrentItem(selectedHour);
        minuteWheel.setCurrentItem(0);
    }

    private void setupListeners() {
        hourWheel.setOnItemSelectedListener(this::onHourSelected);
        minuteWheel.setOnItemSelectedListener(this::onMinuteSelected);
        ViewClickHelper.setOnClickListeners(this::onClick, new View[]{confirmView, closeIcon});
    }

    private void onHourSelected(int index) {
        selectedHour = index;
    }

    private void onMinuteSelected(int index) {
        selectedMinuteIndex = index;
    }

    private void onClick(@NonNull View View) throws Exception {
        if (View.getId() == R.id.tv_confirm) {
            // The check runs on every confirm. With notifications off, no result is sent and the
            // sheet stays open.
            if (!PermissionsUtil.areNotificationsEnabled()) {
                showNotificationPermissionDialog();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_REMIND_TIME_HOUR", selectedHour);
            // For example, hour index 8 and minute index 6 are sent as 8 and 30.
            bundle.putInt("KEY_REMIND_TIME_MINUTE", selectedMinuteIndex * 5);
            getParentFragmentManager().setFragmentResult("RESULT_SELECT_REMIND_TIME", bundle);
            // The result has already been posted. In special mode the sheet stays open afterwards.
            if (!special) {
                dismissAllowingStateLoss();
            }
        } else if (View.getId() == R.id.iv_close) {
            // In special mode, close sends an empty-bundle result instead of dismissing the sheet.
            if (special) {
                getParentFragmentManager().setFragmentResult("SELECT_REMIND_TIME_BACK", new Bundle());
            } else {
                dismissAllowingStateLoss();
            }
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
        hourWheel = view.findViewById(R.id.wv_option1);
        minuteWheel = view.findViewById(R.id.wv_option2);
        confirmView = view.findViewById(R.id.tv_confirm);
        closeIcon = view.findViewById(R.id.iv_close);
    }

    /**
     * A new dialog is built each time confirm is pressed while notifications are off. Its submit
     * button opens the system settings.
     */
    private void showNotificationPermissionDialog() {
        YomiDialog.builder(getContext())
                .setIconResId(R.drawable.img_scale_dialog_no_notice)
                .setTitleText(getResources().getString(R.string.permission_notify_dialog_title))
                .setContentText(getResources().getString(R.string.permission_notify_dialog_content))
                .setSubmitText(getResources().getString(R.string.permission_notify_dialog_btn))
                .setSubmitListener(() -> {
                    openAppSettings();
                })
                .build().show();
    }

    private void openAppSettings() {
        // This settings action with a package-scheme URI opens the system app-details screen for
        // that package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the details page for the fixed package name "com.rendalor.cn", not the package
        // read at runtime.
        Uri uri = Uri.fromParts("package", "com.rendalor.cn", null);
        intent.setData(uri);
        startActivity(intent);
    }
}
