/*
 * Shows a bottom sheet where the user picks a later practice time on three wheels (today or
 * tomorrow, hour 0–23, minute in quarter hours) and reports the choice to the parent fragment
 * manager as a fragment result. onActivityCreated fills the option lists, picks a default from the
 * current hour, attaches adapters and listeners, then moves the wheels to the defaults. The wheel
 * callbacks keep dayIndex, hourIndex and minuteIndex in step with the wheels and move the day to
 * tomorrow when the chosen hour today is not later than currentHour. Each button sends an
 * analytics event and posts one result key; the two time buttons attach the selected time in
 * milliseconds.
 */
package com.rendalor.h2.ui.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicBottomSheetFragment;
import com.rendalor.h2.components.analytics.AnalyticsEvent;
import com.rendalor.h2.components.analytics.AnalyticsTracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class PracticeLaterFragment extends BasicBottomSheetFragment {
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView tvBack;
    private TextView tvSkip;
    private TextView tvAppNotificationOnly;
    private TextView tvAddToSystemCalendar;

    /**
     * Positions into dayOptions, hourOptions and minuteOptions; getSelectedTimeMillis reads them
     * to build the result time.
     */
    private int dayIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;
    /**
     * Hour parsed from CommonUtils.getCurrentTime when the sheet is set up; the wheel callbacks
     * compare picked hours against it.
     */
    private int currentHour;

    private ArrayList<String> dayOptions = new ArrayList<>();
    private ArrayList<String> hourOptions = new ArrayList<>();
    private ArrayList<String> minuteOptions = new ArrayList<>();

    public static PracticeLaterFragment newInstance() {
        return new PracticeLaterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.TransBottomSheetDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_later, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the sheet's existing layout params, then makes the sheet non-draggable and
        // fully expanded so it cannot be swiped away.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWindowAnimations(R.style.BottomSheetDialogStyleAnimation);

        // 准备数据
        dayOptions = new ArrayList<>();
        // dayOptions has exactly two items, so dayIndex 1 always means tomorrow.
        dayOptions.add("今天");
        dayOptions.add("明天");

        // Hours are unpadded "0".."23", so position i parses back to hour i and hourIndex doubles
        // as the hour value.
        for (int i = 0; i < 24; i++) {
            hourOptions.add(String.valueOf(i));
        }

        // Position k is 15·k minutes, e.g. index 2 is "30".
        minuteOptions.add("00");
        minuteOptions.add("15");
        minuteOptions.add("30");
        minuteOptions.add("45");

        String time = CommonUtils.getCurrentTime();
        String[] split = time.split(":");
        // Only the hour part is used; if the string does not split into two parts, the method
        // returns before adapters, listeners or selections are set.
        if (split.length != 2) {
            return;
        }
        // 18 点及以前默认今天 19:00，之后默认明天 8:00
        dayIndex = 0;
        currentHour = CommonUtils.parseInt(split[0]);
        // Example: at 18:40 the default is today 19:00 (hourIndex 19); at 19:05 it is tomorrow
        // 08:00.
        if (currentHour <= 18) {
            hourIndex = 19;
        } else {
            dayIndex = 1;
            hourIndex = 8;
        }
        minuteIndex = 0;

        // Adapters go on before setCurrentItem so the item positions exist.
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayOptions));
        hourWheel.setAdapter(new ArrayWheelAdapter<>(hourOptions));
        minuteWheel.setAdapter(new ArrayWheelAdapter<>(minuteOptions));

        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        hourWheel.setIsOptions(true);
        minuteWheel.setIsOptions(true);

        // Listeners are attached before the initial items are set; the index fields already hold
        // the same defaults, so they agree either way.
        setupListeners();

        dayWheel.setCurrentItem(dayIndex);
        hourWheel.setCurrentItem(hourIndex);
        minuteWheel.setCurrentItem(minuteIndex);
    }

    @Override
    public void onVisible() {
        // Delegates to onFirstVisible, so the tracker event fires on every visible callback, not
        // only the first.
        onFirstVisible();
    }

    @Override
    public void onFirstVisible() {
        // 神策埋点
        AnalyticsTracker.create("344").send();
    }

    /**
     * 获取用户选择的时间戳（毫秒）
     * 日期 => 时 => 分
     */
    private long getSelectedTimeMillis() {
        // Starts from the current date and time, overwrites hour and minute from the wheel
        // indices, zeroes seconds and milliseconds, then adds a day for tomorrow; an out-of-range
        // index leaves that field at its current value. Example: dayIndex 1, hourIndex 8,
        // minuteIndex 2 gives tomorrow 08:30:00.000.
        Calendar calendar = Calendar.getInstance();

        if (hourIndex >= 0 && hourIndex < hourOptions.size()) {
            calendar.set(Calendar.HOUR_OF_DAY, CommonUtils.parseInt(hourOptions.get(hourIndex)));
        }
        if (minuteIndex >= 0 && minuteIndex < minuteOptions.size()) {
            calendar.set(Calendar.MINUTE, CommonUtils.parseInt(minuteOptions.get(minuteIndex)));
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (dayIndex == 1) {
            // Calendar.add carries across month and year ends, e.g. Dec 31 becomes Jan 1.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * 设置滚轮监听器
     */
    private void setupListeners() {
        dayWheel.setOnItemSelectedListener(this::onDayChanged);
        hourWheel.setOnItemSelectedListener(this::onHourChanged);
        minuteWheel.setOnItemSelectedListener(this::onMinuteChanged);

        // onButtonClick tells the four buttons apart by view id.
        ClickBinder.bind(this::onButtonClick, tvBack, tvSkip, tvAppNotificationOnly, tvAddToSystemCalendar);
    }

    /**
     * 日期改变回调
     */
    private void onDayChanged(int index) {
        // 选中今天且所选小时已过时，自动切换到明天
        if (index == 0 && hourWheel.getCurrentItem() >= 0 && hourWheel.getCurrentItem() < hourOptions.size()) {
            // Moving to today while the hour wheel shows an hour not after currentHour snaps the
            // day wheel back to tomorrow and stores 1 instead of index. Example: at 20:10 with
            // hour 19 picked, choosing today flips back to tomorrow. An equal hour counts as past
            // even if minutes remain.
            int hour = CommonUtils.parseInt(hourOptions.get(hourWheel.getCurrentItem()));
            // Item 1 (tomorrow) must exist before the wheel can be moved to it.
            if (hour <= currentHour && dayWheel.getItemsCount() >= 2) {
                dayWheel.setCurrentItem(1);
                dayIndex = 1;
                return;
            }
        }

        dayIndex = index;
    }

    /**
     * 小时改变回调
     */
    private void onHourChanged(int index) {
        // 选中今天且所选小时已过时，自动切换到明天
        if (dayWheel.getCurrentItem() == 0 && index >= 0 && index < hourOptions.size()) {
            // Picking an hour not after currentHour while today is shown moves the day to
            // tomorrow; unlike onDayChanged, the picked hour is still stored. Example: at 14:20
            // picking 9 gives tomorrow 09:xx.
            int hour = CommonUtils.parseInt(hourOptions.get(index));
            if (hour <= currentHour && dayWheel.getItemsCount() >= 1) {
                dayWheel.setCurrentItem(1);
                dayIndex = 1;
            }
        }

        hourIndex = index;
    }

    /**
     * 分钟改变回调
     */
    private void onMinuteChanged(int index) {
        minuteIndex = index;
    }

    /**
     * 点击事件处理
     */
    private void onButtonClick(View v) throws Exception {
        // Back and skip post empty bundles; the two time buttons put the selected time in
        // milliseconds under KEY_SELECT_TIME, while their analytics label formats the same time in
        // seconds.
        if (v.getId() == R.id.tv_back) {
            getParentFragmentManager().setFragmentResult("RESULT_BACK", new Bundle());
        } else if (v.getId() == R.id.tv_skip) {
            // 神策埋点
            AnalyticsEvent.create(470)
                    .label(this.getString(R.string.not_set_temporary))
                    .send();

            getParentFragmentManager().setFragmentResult("RESULT_SKIP", new Bundle());
        } else if (v.getId() == R.id.tv_app_notification_only) {
            // 神策埋点
            AnalyticsEvent.create(470)
                    .label(this.getString(R.string.app_notification_only) + "_" + CommonUtils.formatTime(getSelectedTimeMillis() / 1000))
                    .send();

            Bundle result = new Bundle();
            result.putLong("KEY_SELECT_TIME", getSelectedTimeMillis());
            getParentFragmentManager().setFragmentResult("RESULT_APP_NOTIFICATION_ONLY", result);
        } else if (v.getId() == R.id.tv_add_to_system_calendar) {
            // 神策埋点
            AnalyticsEvent.create(470)
                    .label(this.getString(R.string.add_to_system_calendar) + "_" + CommonUtils.formatTime(getSelectedTimeMillis() / 1000))
                    .send();

            Bundle result = new Bundle();
            result.putLong("KEY_SELECT_TIME", getSelectedTimeMillis());
            getParentFragmentManager().setFragmentResult("RESULT_ADD_TO_SYSTEM_CALENDAR", result);
        }

        // 神策点击统计
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Writes the animation style into the dialog window's current attributes; does nothing when no
     * dialog or window exists yet.
     */
    private void setWindowAnimations(int style) {
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = style;
    }

    private void bindViews(View view) {
        tvBack = view.findViewById(R.id.tv_back);
        tvSkip = view.findViewById(R.id.tv_skip);
        // wv_option1 to wv_option3 are the day, hour and minute wheels; these must be bound before
        // onActivityCreated uses them.
        dayWheel = view.findViewById(R.id.wv_option1);
        hourWheel = view.findViewById(R.id.wv_option2);
        minuteWheel = view.findViewById(R.id.wv_option3);
        tvAppNotificationOnly = view.findViewById(R.id.tv_app_notification_only);
        tvAddToSystemCalendar = view.findViewById(R.id.tv_add_to_system_calendar);
    }
}
