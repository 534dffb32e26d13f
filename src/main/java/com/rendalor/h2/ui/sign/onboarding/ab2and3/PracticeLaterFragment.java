/*
 * Bottom sheet for choosing a later practice time from three wheels: today or tomorrow, hours 0 to
 * 23, and minutes in quarter hours. onActivityCreated fills the option lists, picks a default
 * time, and attaches the adapters. It binds the listeners before setting each wheel's current
 * item. The wheel listeners keep dayIndex, hourIndex and minuteIndex in step and push the day to
 * tomorrow when a chosen hour has already passed. Each button reports to the parent fragment
 * manager through setFragmentResult. The two time options include the chosen time in epoch
 * milliseconds under KEY_SELECT_TIME.
 */
package com.rendalor.h2.ui.sign.onboarding.ab2and3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Calendar;

public class PracticeLaterFragment extends BasicBottomSheetFragment {
    private TextView backView;
    private TextView skipView;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView appNotificationView;
    private TextView calendarView;
    /**
     * Indices into dayOptions, hourOptions and minuteOptions that the wheel listeners update.
     * getSelectedTimeMillis reads them.
     */
    private int dayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;
    /**
     * Hour of day read once in onActivityCreated. The past-hour checks compare against this value,
     * not the live clock, so an open sheet keeps the hour it started with.
     */
    private int currentHour;
    private ArrayList<String> dayOptions = new ArrayList<>();
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<String> minuteOptions = new ArrayList<>();

    public static PracticeLaterFragment newInstance() {
        return new PracticeLaterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_practice_later, container, false);
        bindViews(contentView);
        return contentView;
    }

    /**
     * Expands the sheet fully and disables dragging, so it can only be closed through its buttons.
     * The base class may leave either field null, in which case the steps after that check are
     * skipped.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bottomSheetLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bottomSheetLayout.getLayoutParams();
        bottomSheetLayout.setLayoutParams(layoutParams);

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
        dayOptions = new ArrayList<>();
        dayOptions.add("今天");
        dayOptions.add("明天");
        for (int i = 0; i < 24; i++) {
            hourOptions.add(String.valueOf(i));
        }

        minuteOptions.add("00");
        minuteOptions.add("15");
        minuteOptions.add("30");
        minuteOptions.add("45");
        String currentHourMinute = CommonUtil.getCurrentHourMinute();
        // If the current time string does not split into exactly two parts, the method returns
        // before the wheels get adapters or listeners.
        String[] dataArray = currentHourMinute.split(":");
        if (dataArray.length != 2) {
            return;
        }
        dayIndex = 0;
        currentHour = CommonUtil.parseIntSafe(dataArray[0]);
        // default to 19:00 today, or 8:00 tomorrow once that time is near
        if (currentHour <= 18) {
            hourIndex = 19;
        } else {
            dayIndex = 1;
            hourIndex = 8;
        }
        minuteIndex = 0;
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayOptions));
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hourOptions));
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteOptions));
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        hourWheel.setIsOptions(true);
        minuteWheel.setIsOptions(true);
        // Listeners are attached before setCurrentItem. Whether those calls fire the listeners
        // depends on WheelView, but they set the same indices the fields already hold.
        bindListeners();
        dayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hourIndex);
        minuteWheel.setCurrentItem(minuteIndex);
    }

    @Override
    public void onVisible() {
        trackPageShow();
    }

    public void trackPageShow() {
        PageviewAnalytics.create("344").track();
    }

    /**
     * Starts from the current moment, replaces the hour and minute, zeroes seconds and
     * milliseconds, and adds a day for tomorrow. For example, dayIndex 1, hourIndex 8 and
     * minuteIndex 2 give 08:30:00.000 tomorrow. An out-of-range index keeps the current hour or
     * minute.
     */
    private long getSelectedTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        if (hourIndex >= 0 && hourIndex < hourOptions.size()) {
            calendar.set(Calendar.HOUR_OF_DAY,
                    CommonUtil.parseIntSafe(hourOptions.get(hourIndex)));
        }
        if (minuteIndex >= 0 && minuteIndex < minuteOptions.size()) {
            calendar.set(Calendar.MINUTE,
                    CommonUtil.parseIntSafe(minuteOptions.get(minuteIndex)));
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (dayIndex == 1) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    private void bindListeners() {
        dayWheel.setOnItemSelectedListener(index -> {
            onDayChanged(index);
        });
        hourWheel.setOnItemSelectedListener(index -> {
            onHourChanged(index);
        });
        minuteWheel.setOnItemSelectedListener(index -> {
            onMinuteChanged(index);
        });
        ViewClickHelper.setOnClickListeners(v -> {
            onOptionClick(v);
        }, backView, skipView, appNotificationView, calendarView);
    }

    /**
     * The check uses <=, so the current hour itself counts as passed. With currentHour 20 and the
     * hour wheel on 20, choosing today snaps the day wheel back to tomorrow.
     */
    private void onDayChanged(int index) {
        // an hour that has already passed today moves the selection to tomorrow
        if (index == 0) {
            if (hourWheel.getCurrentItem() >= 0 && hourWheel.getCurrentItem() < hourOptions.size()) {
                int hourValue = CommonUtil.parseIntSafe(hourOptions.get(hourWheel.getCurrentItem()));
                if (hourValue <= currentHour) {
                    if (dayWheel.getItemsCount() >= 2) {
                        dayWheel.setCurrentItem(1);
                        dayIndex = 1;
                        return;
                    }
                }
            }
        }
        dayIndex = index;
    }

    private void onHourChanged(int index) {
        // Moving the hour while today is shown switches the day to tomorrow if that hour is not
        // later than currentHour. hourIndex is always updated to the new index.
        if (dayWheel.getCurrentItem() == 0) {
            if (index >= 0 && index < hourOptions.size()) {
                int hour = CommonUtil.parseIntSafe(hourOptions.get(index));
                if (hour <= currentHour) {
                    if (dayWheel.getItemsCount() >= 1) {
                        dayWheel.setCurrentItem(1);
                        dayIndex = 1;
                    }
                }
            }
        }
        hourIndex = index;
    }

    private void onMinuteChanged(int index) {
        minuteIndex = index;
    }

    /**
     * Back and skip send empty bundles, and only skip is tracked. The two time options track the
     * chosen time as hour and minute, converting milliseconds to seconds first. They then send the
     * time in milliseconds under KEY_SELECT_TIME, each under its own result key.
     */
    private void onOptionClick(View view) throws Exception {
        if (view.getId() == R.id.tv_back) {
            getParentFragmentManager().setFragmentResult("RESULT_BACK", new Bundle());
        } else if (view.getId() == R.id.tv_skip) {
            ClickAnalytics.create(470)
                    .setClickSourceUrl(getString(R.string.not_set_temporary))
                    .track();
            getParentFragmentManager().setFragmentResult("RESULT_SKIP", new Bundle());
        } else if (view.getId() == R.id.tv_app_notification_only) {
            ClickAnalytics.create(470)
                    .setClickSourceUrl(getString(R.string.app_notification_only) + "_"
                            + CommonUtil.formatHourMinute(getSelectedTimeMillis() / 1000L))
                    .track();
            Bundle bundle = new Bundle();
            bundle.putLong("KEY_SELECT_TIME", getSelectedTimeMillis());
            getParentFragmentManager().setFragmentResult("RESULT_APP_NOTIFICATION_ONLY", bundle);
        } else if (view.getId() == R.id.tv_add_to_system_calendar) {
            ClickAnalytics.create(470)
                    .setClickSourceUrl(getString(R.string.add_to_system_calendar) + "_"
                            + CommonUtil.formatHourMinute(getSelectedTimeMillis() / 1000L))
                    .track();
            Bundle bundle = new Bundle();
            bundle.putLong("KEY_SELECT_TIME", getSelectedTimeMillis());
            getParentFragmentManager().setFragmentResult("RESULT_ADD_TO_SYSTEM_CALENDAR", bundle);
        }
    }

    /**
     * Does nothing until the dialog and its window exist, because the animation is set on the
     * window attributes.
     */
    private void setWindowAnimations(int resId) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = resId;
    }

    private void bindViews(View view) {
        backView = view.findViewById(R.id.tv_back);
        skipView = view.findViewById(R.id.tv_skip);
        dayWheel = view.findViewById(R.id.wv_option1);
        hourWheel = view.findViewById(R.id.wv_option2);
        minuteWheel = view.findViewById(R.id.wv_option3);
        appNotificationView = view.findViewById(R.id.tv_app_notification_only);
        calendarView = view.findViewById(R.id.tv_add_to_system_calendar);
    }
}
