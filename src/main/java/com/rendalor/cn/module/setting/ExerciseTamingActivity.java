/*
 * Edits the practice reminder: its time of day and the weekdays it repeats on. initData reads the
 * saved WorkRunnable from WorkScheduler.getPracticeRunnable, shows its time, and seeds
 * selectedDays with every day it contains. Taps toggle days in selectedDays, and the time picker
 * rewrites the time label. On save, the label text and selectedDays are turned into a new
 * WorkRunnable and handed to WorkScheduler.savePracticeRunnable. initViews must run before
 * initData and bindListeners, because both use the views it looks up.
 */
package com.rendalor.cn.module.setting;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.work.WorkScheduler;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DESC　：训练提醒
 */
public class ExerciseTamingActivity extends TitleBarActivity {
    /**
     * Produces a 24-hour "HH:mm" label, for example 19:05. onSaveClick splits that label on the
     * colon.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Holds Calendar weekday constants in the order they were selected. Adds and removes happen
     * only on selection changes, so each day appears at most once.
     */
    private List<Integer> selectedDays = new ArrayList<>();

    /**
     * 保存的按钮
     */
    private TextView tvRightTitle;
    /**
     * 时间点选择
     */
    private TextView tvTimeCycle;
    private TextView tvMonday; //周一
    private TextView tvTuesday;//周二
    private TextView tvWednesday;//周三
    private TextView tvThursday;//周四
    private TextView tvFriday;//周五
    private TextView tvSaturday;//周六
    private TextView tvSunday;//周日

    @Override
    public int getContentLayout() {
        return R.layout.act_exercise_taming;
    }

    @Override
    public void initViews() {
        tvTimeCycle = findViewById(R.id.tv_time_cycle);
        tvMonday = findViewById(R.id.tv_monday);
        tvTuesday = findViewById(R.id.tv_tuesday);
        tvWednesday = findViewById(R.id.tv_wednesday);
        tvThursday = findViewById(R.id.tv_thursday);
        tvFriday = findViewById(R.id.tv_friday);
        tvSaturday = findViewById(R.id.tv_saturday);
        tvSunday = findViewById(R.id.tv_sunday);
        tvRightTitle = findViewById(R.id.tv_right_title);
        tvRightTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.change_notice_time);
        tvRightTitle.setText(R.string.save);

        // The last saved reminder. Its hour and minute seed both the label and the picker's
        // starting time.
        WorkRunnable mPractice = WorkScheduler.getPracticeRunnable();

        // 上次最后一次保存的时间
        Calendar calendar = Calendar.getInstance();
        // Today's date with the saved hour and minute. onTimeSelected overwrites it, so reopening
        // the picker starts from the last choice.
        calendar.set(Calendar.HOUR_OF_DAY, mPractice.hour);
        calendar.set(Calendar.MINUTE, mPractice.minute);

        //时分
        tvTimeCycle.setText(String.format("%s:%s", mPractice.getHour(), mPractice.getMinute()));
        //时间选择器
        ViewClickHelper.bindClick(view -> showTimePicker(calendar, view), tvTimeCycle);

        //周一练习
        bindDaySelected(tvMonday, mPractice, Calendar.MONDAY);
        // For each day, the saved selection is applied first and the toggle handler is bound
        // second.
        bindDayClick(tvMonday, Calendar.MONDAY);
        //周二练习
        bindDaySelected(tvTuesday, mPractice, Calendar.TUESDAY);
        bindDayClick(tvTuesday, Calendar.TUESDAY);
        //周3练习
        bindDaySelected(tvWednesday, mPractice, Calendar.WEDNESDAY);
        bindDayClick(tvWednesday, Calendar.WEDNESDAY);
        //周4练习
        bindDaySelected(tvThursday, mPractice, Calendar.THURSDAY);
        bindDayClick(tvThursday, Calendar.THURSDAY);
        //周5练习
        bindDaySelected(tvFriday, mPractice, Calendar.FRIDAY);
        bindDayClick(tvFriday, Calendar.FRIDAY);
        //周6练习
        bindDaySelected(tvSaturday, mPractice, Calendar.SATURDAY);
        bindDayClick(tvSaturday, Calendar.SATURDAY);
        //周日练习
        bindDaySelected(tvSunday, mPractice, Calendar.SUNDAY);
        bindDayClick(tvSunday, Calendar.SUNDAY);
    }

    private void showTimePicker(Calendar calendar, View view) throws Exception {
        // The picker callback only updates the shared calendar and the label. Nothing is saved
        // until the save button is pressed.
        new TimePickerView.Builder(context, (date, v) -> onTimeSelected(calendar, date, v))
                .isCyclic(false)
                .setOutSideCancelable(true)
                .setType(TimePickerView.Type.HOURS_MINS)
                .setTitleText(getString(R.string.change_notice_time))
                .setDate(calendar.getTime())
                .setLabel("", "", "", "", "", "")
                .setPadding(ImageUtils.dp2px(getBaseContext(), 60.0F), ImageUtils.dp2px(getBaseContext(), 60.0F))
                .build().show();
    }

    private void onTimeSelected(Calendar calendar, Date date, View v) {
        // Writing the chosen date into the shared calendar makes the next showTimePicker open at
        // this time.
        calendar.setTime(date);
        // The label is the only place the chosen time is kept for saving.
        tvTimeCycle.setText(timeFormat.format(date));
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        ViewClickHelper.bindClick(view -> onSaveClick(view), tvRightTitle);
    }

    private void onSaveClick(View view) throws Exception {
        String time = tvTimeCycle.getText().toString();
        // For example, "07:30" splits into "07" and "30", and each part is passed to
        // CommonUtil.parseInt for hour and minute.
        String[] tGroup = time.split(":");

        // A fresh WorkRunnable is built and saved in place of the loaded one. Fields not set here
        // keep their defaults.
        WorkRunnable mPractice = new WorkRunnable();
        //时分
        mPractice.hour = CommonUtil.parseInt(tGroup[0]);
        mPractice.minute = CommonUtil.parseInt(tGroup[1]);

        //周
        int[] loopDays = new int[selectedDays.size()];
        for (int i = 0; i < selectedDays.size(); i++) {
            loopDays[i] = selectedDays.get(i);
        }
        Logger.d(selectedDays);
        Logger.d(loopDays);

        mPractice.loopDays = loopDays;
        // With no day selected, the reminder is saved with notify false.
        mPractice.notify = loopDays.length > 0;
        WorkScheduler.savePracticeRunnable(mPractice, context);

        ToastUtil.showToast(R.string.save_succ);
        finish();
    }

    private void bindDaySelected(TextView tvDay, WorkRunnable mPractice, int day) {
        // The selection comes from the saved runnable. The right-hand check icon is shown only for
        // selected days.
        tvDay.setSelected(mPractice.containsWeek(day));
        tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, tvDay.isSelected() ? R.drawable.icon_selecter : 0, 0);
        if (tvDay.isSelected()) {
            selectedDays.add(day);
        }
    }

    /**
     * day is an Integer so that selectedDays.remove removes by value. remove(2) with an int would
     * remove the third element, while remove(Integer 2) removes Monday.
     */
    private void bindDayClick(TextView tvDay, Integer day) {
        ViewClickHelper.bindClick(v -> toggleDay(day, v), tvDay);
    }

    private void toggleDay(Integer day, View v) throws Exception {
        TextView tvDay = (TextView) v;
        // The selection flips, and the icon below is driven by the new state.
        tvDay.setSelected(!v.isSelected());
        tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, v.isSelected() ? R.drawable.icon_selecter : 0, 0);
        if (tvDay.isSelected()) {
            selectedDays.add(day);
        } else {
            selectedDays.remove(day);
        }
        // The save button is enabled only while at least one day is selected, and its text colour
        // follows that state.
        tvRightTitle.setEnabled(!selectedDays.isEmpty());
        tvRightTitle.setTextColor(tvRightTitle.isEnabled() ? getResources().getColor(R.color.cn_textview_remind_color) : Color.parseColor("#99999999"));
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }
}
