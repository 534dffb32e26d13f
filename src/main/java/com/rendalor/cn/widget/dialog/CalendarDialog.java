/*
 * Shows one month as a seven-column day grid in a dialog that closes only through its close icon
 * or a day pick. The constructor takes a timestamp inside the month to show and that month's
 * upload records. setupCalendar derives the month bounds and fills HealthCalendarAdapter through
 * showMonth, marking days that have a record. The arrow buttons request a neighboring month's
 * records over HTTP and redraw only when the request succeeds. A day tap passes the timestamp the
 * adapter reports to the DateSelectListener and then dismisses the dialog.
 */
package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HealthCalendarBean;
import com.rendalor.cn.model.bean.MonthUploadRecordBean;
import com.rendalor.cn.module.health.HealthCalendarAdapter;
import com.rendalor.cn.module.health.report.DeepnessReportActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class CalendarDialog extends Dialog implements ViewClickHelper.ClickConsumer {

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView titleView;
    private ImageView cancelButton;
    private DateSelectListener selectListener;
    private RecyclerView calendarRecycler;
    private HealthCalendarAdapter adapter;
    /**
     * Bounds of the month on screen, from CommonUtil.getMonthStart and getMonthEnd. showMonth
     * builds the grid from these rather than from its argument, and onViewClick steps from them to
     * the neighboring months.
     */
    private long monthStart;
    private long monthEnd;
    /**
     * Any timestamp inside the month shown first; only setupCalendar reads it.
     */
    private long month;
    /**
     * Upload times for the shown month; a day cell is marked when one of them falls on that day.
     */
    private List<MonthUploadRecordBean.UploadTime> uploadRecords;

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    public CalendarDialog(Context context, long month, List<MonthUploadRecordBean.UploadTime> uploadList) {
        super(context, R.style.cn_yoga_common_scale_dialog_style);
        this.month = month;
        this.uploadRecords = uploadList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        initViews();
        setListeners();
        setupCalendar();
    }

    private void initViews() {
        previousButton = findViewById(R.id.iv_left);
        nextButton = findViewById(R.id.iv_right);
        titleView = findViewById(R.id.tv_time);
        calendarRecycler = findViewById(R.id.calendar_recycler_view);
        cancelButton = findViewById(R.id.iv_cancel);
    }

    private void setListeners() {
        ViewClickHelper.bind(this, previousButton, nextButton, cancelButton);
    }

    private void setupCalendar() {
        // With both off, back presses and outside taps do nothing, so the close icon and a day
        // pick are the only ways to leave.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        calendarRecycler.setLayoutManager(layoutManager);
        // Starts empty; showMonth supplies the cells through setData.
        adapter = new HealthCalendarAdapter(null);
        calendarRecycler.setAdapter(adapter);

        // The bounds must be set before showMonth, which builds the grid from them.
        monthStart = CommonUtil.getMonthStart(month);
        monthEnd = CommonUtil.getMonthEnd(month);
        showMonth(month);
        adapter.setDayClickListener(new HealthCalendarAdapter.DayClickListener() {
            @Override
            public void onDayClick(long milliSecond) {
                // Without a listener a day tap does nothing, and the dialog is not dismissed
                // either.
                if (selectListener != null) {
                    selectListener.onDateSelected(milliSecond);
                    dismiss();
                }
            }
        });
    }

    /**
     * Builds one cell list for the grid: blank leading cells, one cell per day holding its
     * timestamp and a measured flag, then blank trailing cells that fill out the last week. The
     * grid starts on Sunday because Calendar.DAY_OF_WEEK counts Sunday as 1.
     */
    private void showMonth(long milliSecond) {
        String monthTitle = CommonUtil.formatOffsetTimestamp(milliSecond, 1, "yyyy年M月");
        titleView.setText(monthTitle);
        Calendar calendar = Calendar.getInstance();
        ArrayList<HealthCalendarBean> calendarList = new ArrayList<>();
        calendar.setTime(new Date(monthStart));
        // The number of leading blanks is DAY_OF_WEEK - 1; a month that starts on a Wednesday (4)
        // gets three blanks before day 1.
        int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < startDayOfWeek; i++) {
            calendarList.add(new HealthCalendarBean(0, false, 0L));
        }
        long milliSecondTemp = monthStart;
        // Steps through the day starts from monthStart while they stay below monthEnd, adding one
        // cell per step.
        while (milliSecondTemp < monthEnd) {
            calendar.setTime(new Date(milliSecondTemp));
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            boolean hasMeasured = false;
            // Scans the records once per day; a day counts as measured when any record's time,
            // reduced to the start of its day, equals this day's timestamp.
            for (MonthUploadRecordBean.UploadTime uploadRecord : uploadRecords) {
                if (CommonUtil.getStartOfDayMillis(uploadRecord.time) == milliSecondTemp) {
                    hasMeasured = true;
                    break;
                }
            }
            calendarList.add(new HealthCalendarBean(day, hasMeasured, milliSecondTemp));
            // 一天的毫秒数
            milliSecondTemp += 86400000L;
        }
        calendar.setTime(new Date(monthEnd));
        // The number of trailing blanks is 7 - DAY_OF_WEEK of the last moment; a month ending on a
        // Thursday (5) gets two, and one ending on a Saturday (7) gets none.
        int endDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = endDayOfWeek; i < 7; i++) {
            calendarList.add(new HealthCalendarBean(0, false, 0L));
        }

        adapter.setData(calendarList);
    }

    /**
     * Arrow taps step one second outside the shown month and load whichever month holds that
     * instant.
     */
    public void onViewClick(View v) throws Exception {
        // 月初前一秒/月末后一秒即落入相邻月份
        switch (v.getId()) {
            case R.id.iv_left:
                loadMonth(monthStart - 1000L);
                break;
            case R.id.iv_right:
                // Forward moves stop at the current month: when the moment after monthEnd is not
                // yet in the past, only a toast is shown.
                if ((monthEnd + 1000L) < System.currentTimeMillis()) {
                    loadMonth(monthEnd + 1000L);
                } else {
                    ToastUtil.showToast("已经是最后一个月了");
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Requests the records for the month that contains milliSecond, sending its bounds in whole
     * seconds. The dialog's month state is replaced only in onSuccess, so a failed request leaves
     * the grid and the arrows on the current month.
     */
    private void loadMonth(long milliSecond) {
        final long newMonthStart = CommonUtil.getMonthStart(milliSecond);
        final long newMonthEnd = CommonUtil.getMonthEnd(milliSecond);
        HttpParams httpParams = new HttpParams();
        httpParams.put("begin_time", newMonthStart / 1000 + "");
        httpParams.put("end_time", newMonthEnd / 1000 + "");
        httpParams.put("body_info_id", 0);
        YogaHttpCommonRequest.getBodyFatMonthRecord(null,
                httpParams, new HttpCallBack<MonthUploadRecordBean>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // The loading indicator is driven only when the dialog's context is a
                        // DeepnessReportActivity; other hosts get no indicator.
                        if (getContext() instanceof DeepnessReportActivity) {
                            ((DeepnessReportActivity) getContext()).onLoadingChanged(true);
                        }
                    }

                    @Override
                    public void onSuccess(MonthUploadRecordBean dataInfo) {
                        if (getContext() instanceof DeepnessReportActivity) {
                            ((DeepnessReportActivity) getContext()).onLoadingChanged(false);
                        }
                        if (dataInfo.range != null && dataInfo.range.size() > 0) {
                            uploadRecords = dataInfo.range;
                        }
                        // The bounds are updated before showMonth, which builds the cells from
                        // them; milliSecond only feeds the title.
                        monthStart = newMonthStart;
                        monthEnd = newMonthEnd;
                        showMonth(milliSecond);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getContext() instanceof DeepnessReportActivity) {
                            ((DeepnessReportActivity) getContext()).onLoadingChanged(false);
                        }
                        // The error message is shown as a toast while the current month stays on
                        // screen.
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface DateSelectListener {
        void onDateSelected(long milliSecond);
    }
}
