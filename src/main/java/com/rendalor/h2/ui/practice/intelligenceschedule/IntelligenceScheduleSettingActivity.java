/*
 * Shows the settings of the user's current intelligent practice schedule and lets the user edit
 * it, restart it or quit it. It is started through createIntent, and onCreate reads the
 * PracticeIntelligenceForm and a calendar flag back from the intent extras. Each settings row
 * opens an editing screen for a result, and onActivityResult writes the returned values into both
 * the form and the row text. The reminder time goes through a picker that writes "HH:MM" into
 * practiceRemindTimeText, and saveReminderTime parses it back into the shared WorkRunnable.
 * Restart and quit call the server, push a refresh event to PracticePresenter, remove related
 * screens from the activity stack and finish.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.LocalIntelligencePracticeSiteBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.PartnerApplyDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YomiDialog;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.work.WorkScheduler;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeSecondActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeThirdActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.IntelligenceTargetActivity;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.widget.IntelligenceSettingView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;

public class IntelligenceScheduleSettingActivity extends BasicActivity {

    public static Intent createIntent(Context context, PracticeIntelligenceForm data) {
        // Callers that don't say where they came from get the non-calendar dialog texts.
        return createIntent(context, data, false);//默认应该是false
    }

    /**
     * The form travels as a Serializable under "data", and the flag travels under its own key;
     * onCreate reads both keys back.
     */
    public static Intent createIntent(Context context, PracticeIntelligenceForm data, boolean fromUserCalendar) {
        Intent intent = new Intent(context, IntelligenceScheduleSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtra("USER_CALENDAR_TO_INTELLIGENCE_DETAIL", fromUserCalendar);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Set when opened from the user calendar; it picks the restart, exit and submit texts in the
     * dialogs.
     */
    private boolean fromUserCalendar;
    /**
     * Each request code maps to one editing screen; onActivityResult uses it to pick which extras
     * to read.
     */
    private static final int REQUEST_BODY_CODE = 1001;
    private static final int REQUEST_HEIGHT_CODE = 1002;
    private static final int REQUEST_GOAL_CODE = 1003;
    private static final int REQUEST_PRACTICE_CODE = 1004;
    private View practiceRemindView;
    private TextView practiceRemindTimeText;
    private View practiceRestartView;
    private TextView restartText;
    private TextView exitText;
    private IntelligenceSettingView heightWeightView;
    private IntelligenceSettingView bodyPartsView;
    private IntelligenceSettingView goalWeightView;
    private IntelligenceSettingView levelView;
    private IntelligenceSettingView practiceTimeView;
    private TextView practiceRemindText;
    /**
     * Working copy of the schedule settings; result handlers update it so that later editing
     * screens start from the current values.
     */
    private PracticeIntelligenceForm form;
    private OptionsPickerView timePicker;
    /**
     * Zero-padded hour labels "00" to "23"; the picker's first-wheel index is an index into this
     * list.
     */
    private ArrayList<String> hourOptions = new ArrayList<>();
    /**
     * Holds exactly one inner list of minute labels, which the picker shares across hours because
     * linkage is off.
     */
    private ArrayList<ArrayList<String>> minuteOptions = new ArrayList<>();
    /**
     * Reminder task from WorkScheduler; its hour and minute are changed in place and then saved
     * back.
     */
    private WorkRunnable schedule;
    /**
     * Set once an exit reason is submitted; quitSchedule passes it on so that the practice page
     * knows to show the feedback dialog.
     */
    private boolean showFeedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_schedule_setting);
        // Views must be bound before bindFormValues writes into them.
        bindViews();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fromUserCalendar = getIntent().getBooleanExtra("USER_CALENDAR_TO_INTELLIGENCE_DETAIL", false);
            form = (PracticeIntelligenceForm) getIntent().getExtras().getSerializable("data");
        }
        // Without a form the page keeps its layout, but no values, picker or click listeners are
        // set, so no row responds and timePicker stays null.
        if (form == null) {
            return;
        }
        bindFormValues();
        setupTimePicker();
        setClickListeners();
    }

    /**
     * Fills the right-hand text of each settings row from the form; level and practice time
     * outside 1 to 3 show as empty text.
     */
    private void bindFormValues() {
        String practiceTimeName;
        String trainingPracticeLevel;
        int level = CommonUtil.parseIntSafe(form.level);
        int bodyPartPreference = form.getBodyPartPreference();
        int practiceTime = form.getPracticeTime();

        trainingPracticeLevel = levelName(level);
        practiceTimeName = practiceTimeName(practiceTime);
        // selectSite stores the selection in LocalIntelligencePracticeSiteBean's static state, and
        // getMergedSiteContent reads that state, so the select call has to come first.
        LocalIntelligencePracticeSiteBean.selectSite(bodyPartPreference);
        bodyPartsView.setRightContent(LocalIntelligencePracticeSiteBean.getMergedSiteContent(this));
        heightWeightView.setRightContent(form.height + " cm | " + form.current_weight + " kg");
        goalWeightView.setRightContent(form.goal_weight + " kg");
        levelView.setRightContent(trainingPracticeLevel);
        practiceTimeView.setRightContent(practiceTimeName);
    }

    private void setClickListeners() {
        // Every row, the restart view, the exit text and the reminder view share one click
        // handler, which switches on the view id.
        ViewClickHelper.setOnClickListeners(this::hideNavigationBar, bodyPartsView, goalWeightView,
                heightWeightView, levelView, practiceTimeView, practiceRestartView, exitText, practiceRemindView);
    }

    /**
     * Builds the two-wheel hour/minute picker and shows the saved reminder time.
     */
    private void setupTimePicker() {
        schedule = WorkScheduler.getPracticeRunnable();
        practiceRemindTimeText.setText(String.format("%s:%s", schedule.getHour(), schedule.getMinute()));
        ArrayList<String> minutes = new ArrayList<>();
        int selectedHour = 0;
        int selectedMinute = 0;
        // Minute choices step by ten: i + "0" gives "00", "10" … "50". If the saved minute matches
        // none of them as a string, the minute wheel starts at index 0.
        for (int i = 0; i < 6; i++) {
            String minuteOption = i + "0";
            if (minuteOption.equals(schedule.getMinute())) {
                selectedMinute = i;
            }
            minutes.add(minuteOption);
        }
        minuteOptions.add(minutes);
        // Hours below 10 get a leading zero, so 7 becomes "07". The hour wheel starts on the saved
        // hour only when getHour() equals that padded string, and otherwise starts at index 0.
        for (int i = 0; i < 24; i++) {
            String hourOption;
            if (i > 9) {
                hourOption = String.valueOf(i);
            } else {
                hourOption = "0" + i;
            }
            if (hourOption.equals(schedule.getHour())) {
                selectedHour = i;
            }
            hourOptions.add(hourOption);
        }
        timePicker = new OptionsPickerView.Builder(getContext(), this::onTimeSelected)
                .setTitleText(getString(R.string.change_notice_time))
                .setCyclic(false, false, false)
                .setOutSideCancelable(true)
                .setLinkage(false)
                .setSelectOptions(selectedHour, selectedMinute)
                .build();
        timePicker.setPicker(hourOptions, minuteOptions);
    }

    /**
     * The third wheel index is ignored. With hourIndex 7 and minuteIndex 3, the text becomes
     * "07:30", and saveReminderTime then stores hour 7 and minute 30.
     */
    private void onTimeSelected(int hourIndex, int minuteIndex, int secondIndex, View v) {
        String hour = hourOptions.get(hourIndex);
        String minute = minuteOptions.get(0).get(minuteIndex);
        practiceRemindTimeText.setText(String.format("%s:%s", hour, minute));
        saveReminderTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("225", "");
    }

    /**
     * 保存提醒时间
     */
    private void saveReminderTime() {
        // Assumes the "HH:MM" form that setupTimePicker and onTimeSelected write; parseIntSafe
        // turns the zero-padded parts back into numbers.
        String[] time = practiceRemindTimeText.getText().toString().split(":");
        schedule.hour = CommonUtil.parseIntSafe(time[0]);
        schedule.minute = CommonUtil.parseIntSafe(time[1]);
        WorkScheduler.savePracticeRunnable(schedule, context);
        ToastUtil.show(R.string.save_succ);
    }

    /**
     * Handles clicks on all the registered views. After the switch, it sends a 260 click event
     * with the row's left label, or with the reminder label for the reminder view.
     */
    private void hideNavigationBar(View view) throws Exception {
        String trackValue = "";
        switch (view.getId()) {
            case R.id.iv_body_parts:
                // The first argument 2 is passed to every editing screen opened here. The
                // body-part screen also gets the current preference so that it starts from it.
                startActivityForResult(IntelligenceInitializeBodyPartActivity.Companion.buildIntent(this, 2, form.getBodyPartPreference(), null, null, null, false), REQUEST_BODY_CODE);
                break;
            case R.id.iv_height_weight:
                startActivityForResult(IntelligenceInitializeFirstActivity.newIntent(this, 2), REQUEST_HEIGHT_CODE);
                break;
            case R.id.iv_goal_weight:
                startActivityForResult(IntelligenceInitializeSecondActivity.newIntent(this, 2, form.current_weight,
                        form.goal_weight, form.user_schedule_id), REQUEST_GOAL_CODE);
                break;
            // Level and practice time are edited on the same screen and share one request code;
            // the result updates both rows.
            case R.id.iv_practice_level:
            case R.id.iv_practice_time:
                startActivityForResult(IntelligenceInitializeThirdActivity.newIntent(this, 2, CommonUtil.parseIntSafe(form.level),
                        form.getPracticeTime()), REQUEST_PRACTICE_CODE);
                break;
            case R.id.view_practice_remind:
                trackValue = practiceRemindText.getText().toString();
                // If notifications are off, the permission dialog is shown instead, and the early
                // return also skips the click event at the end.
                if (!PermissionsUtil.areNotificationsEnabled()) {
                    showNotificationPermissionDialog();
                    return;
                }
                if (timePicker == null) {
                    return;
                }
                timePicker.show();
                break;
            case R.id.view_practice_restart:
                String message = fromUserCalendar
                        ? "练习日历中本阶段的练习课程都将被删除，且从今天重新开始，是否继续？"
                        : "将重置之前练习进度，从今天重新开\n始，是否继续？";
                // The restart dialog only asks for confirmation; handleRestart runs only when the
                // user submits.
                AnalyticsUtil.trackClickSourceGeneral(312,
                        0, restartText.getText().toString(), 0, "");
                YogaCommonDialog.newBuilder(context).setMessage(message)
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setSubmitListener(() -> handleRestart())
                        .build().show();
                break;
            case R.id.tv_exit:
                AnalyticsUtil.trackClickGeneral("0", 261, 0, "", 0);
                String message1 = getString(fromUserCalendar ? R.string.exit_session_from_user_calendar : R.string.exit_session);
                String message2 = getString(fromUserCalendar ? R.string.exit_intelligence_schedule_message_from_user_calendar : R.string.exit_intelligence_schedule_message);
                // The cancel button is the one that leads on to the exit-reason dialog, after the
                // 300 argument is passed through. The submit button only closes the dialog.
                YogaCommonDialog.newBuilder(this)
                        .setTitle(message1)
                        .setMessage(message2)
                        .setCancelText(getString(R.string.plan_exit_ok_text))
                        .setSubmitText(getString(fromUserCalendar ? R.string.i_think_again : R.string.no_idea))
                        .setCancelListener(this::onPreDownloadFinish, 300).build().show();
                break;
        }
        // Restart and exit leave trackValue empty, so they add no 260 event here.
        String clickValue = view instanceof IntelligenceSettingView ? ((IntelligenceSettingView) view).getLeftContent() : trackValue;
        if (!TextUtils.isEmpty(clickValue)) {
            ClickAnalytics.create(260)
                    .setClickSourceUrl(clickValue).track();
        }
    }

    /**
     * 提交要退出的原因
     */
    private void onPreDownloadFinish() {
        // The quit request is sent from the dismiss listener, so it runs whether or not a reason
        // was submitted. A submitted reason only sets showFeedbackDialog on the way.
        PartnerApplyDialog.newBuilder(getContext())
                .setTitle(getString(R.string.feedback_exit_reason))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.submit))
                .setConfirmListener(this::submitFeedback)
                .setDismissListener(this::quitSchedule)
                .build().show();
    }

    /**
     * Picks the restart route. If progress is below 100 and a goal weight is set, the schedule
     * restarts on the server. If the goal weight is 0, the create screen opens. At progress 100 or
     * more, the entry type is set to 4 and the create screen opens.
     */
    private void handleRestart() {
        if (form.getProgress() < 100) {
            if (form.goal_weight != 0) {
                restartSchedule();
            } else {
                startActivity(IntelligenceCreateActivity.createIntentForSchedule(context, form.user_schedule_id));
            }
        } else {
            IntelligenceGuideUtil.getInstance().setEntryType(4);
            startActivity(IntelligenceCreateActivity.createIntentForSchedule(context, form.user_schedule_id));
        }
    }

    private void restartSchedule() {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("schedule_id", form.user_schedule_id);
        // The server receives restart type "2" together with the current schedule id.
        params.put("restart_type", "2");
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // On success, the local schedule store is cleared and a refresh event asks
                        // the practice page to scroll to the top. The intelligence flow screens,
                        // this one included, are then taken off the stack before finish.
                        dismissLoadingDialog();
                        PracticeIntelligenceForm.ReportIntelligenceSchedule reportIntelligenceSchedule = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                        reportIntelligenceSchedule.scrollIntelligenceToTop = true;
                        IntelligenceStore.getInstance().reset();
                        PracticePresenter.getRefreshSubject().onNext(reportIntelligenceSchedule);
                        ActivityStackUtil.removeFromStack(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceCreateActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceScheduleSettingActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceTargetActivity.class.getName());
                        finish();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // On failure the page stays open with the form unchanged, and the server's
                        // message is shown as a toast.
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    /**
     * 退出课表
     */
    public void quitSchedule() {
        // Sends the quit request with no parameters. setLoading guards the page until it succeeds
        // or fails.
        setLoading(true);
        YogaHttp.get("session/IntelligenceSchedule/quit")
                .generateObservable()
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        setLoading(false);
                        //刷新数据
                        PracticeIntelligenceForm.ReportIntelligenceSchedule reportIntelligenceSchedule = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                        //退出时显示反馈弹框
                        reportIntelligenceSchedule.showIntelligenceScheduleFeedbackDialog = showFeedbackDialog;
                        PracticePresenter.getRefreshSubject().onNext(reportIntelligenceSchedule);
                        // Only the schedule overview, target and detail screens are removed here,
                        // which is fewer than restart removes.
                        ActivityStackUtil.removeFromStack(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceTargetActivity.class.getName());
                        ActivityStackUtil.removeFromStack(IntelligenceDetailActivity.class.getName());
                        finish();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        ToastUtil.show(e.getMessage());
                        setLoading(false);
                    }
                });
    }

    /**
     * 提交反馈
     *
     * @param exitReason 退出原因
     */
    public void submitFeedback(String exitReason) {
        // Set before the request is sent, so it does not depend on the request's answer.
        showFeedbackDialog = true;
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", exitReason);
        httpParams.put("feedback_type", 1);
        httpParams.put("source_type", 0);
        // The schedule id is sent as both source_id and action_id.
        httpParams.put("source_id", form.user_schedule_id);
        httpParams.put("action_type", 1);
        httpParams.put("action_id", form.user_schedule_id);

        YogaHttp.get("base/feedback/feedback")
                .params(httpParams)
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data leave the form untouched.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_BODY_CODE: {
                // Missing extras fall back to defaults: site 1 here, height and weights 0, and
                // level and practice time 1.
                int site = data.getIntExtra("site_preference", 1);
                // The form is updated so that the next body-part launch passes the new preference.
                form.setBodyPartPreference(site);
                bodyPartsView.setRightContent(LocalIntelligencePracticeSiteBean.getMergedSiteContent(this));
            }
            break;
            case REQUEST_HEIGHT_CODE: {
                int height = data.getIntExtra("height", 0);
                float weight = data.getFloatExtra("weight", 0);
                heightWeightView.setRightContent(height + " cm | " + weight + " kg");
                // Height and weight are stored in the form as well as shown, so the goal-weight
                // screen later receives the new current weight.
                form.height = height;
                form.current_weight = weight;
            }
            break;
            case REQUEST_GOAL_CODE: {
                float weight = data.getFloatExtra("goal_weight", 0);
                goalWeightView.setRightContent(weight + " kg");
                form.goal_weight = weight;
            }
            break;
            case REQUEST_PRACTICE_CODE: {
                int practice_level = data.getIntExtra("level", 1);
                int practice_time = data.getIntExtra("practice_time", 1);
                levelView.setRightContent(levelName(practice_level));
                practiceTimeView.setRightContent(practiceTimeName(practice_time));
                // The form keeps level as a string, so the returned int is converted back.
                form.level = String.valueOf(practice_level);
                form.setPracticeTime(practice_time);
            }
            break;
        }
    }

    /**
     * 体验级别
     *
     * @return String
     */
    private String levelName(int level) {
        // Only levels 1, 2 and 3 have a name; any other value shows as empty text. For example, 2
        // maps to intelligence_level2_name.
        if (level <= 0 || level >= 4) {
            return "";
        }
        return getString(level == 1 ? R.string.intelligence_level1_name :
                level == 2 ? R.string.intelligence_level2_name :
                        level == 3 ? R.string.intelligence_level3_name : 0);
    }

    private String practiceTimeName(int practiceTime) {
        // Same range rule as levelName: only 1 to 3 map to a practice_time string, and anything
        // else gives "".
        if (practiceTime <= 0 || practiceTime >= 4) {
            return "";
        }
        return getString(practiceTime == 1 ? R.string.practice_time1 :
                practiceTime == 2 ? R.string.practice_time2 :
                        practiceTime == 3 ? R.string.practice_time3 : 0);
    }

    /**
     * Shown instead of the time picker while notifications are disabled; its submit button leads
     * to the app settings screen.
     */
    private void showNotificationPermissionDialog() {
        YomiDialog.builder(getContext())
                .setIconResId(R.drawable.img_scale_dialog_no_notice)
                .setTitleText(getResources().getString(R.string.permission_notify_dialog_title))
                .setContentText(getResources().getString(R.string.permission_notify_dialog_content))
                .setSubmitText(getResources().getString(R.string.permission_notify_dialog_btn))
                .setSubmitListener(this::openAppSettings).build().show();
    }

    /**
     * Opens the system app-details settings page for a package name hard-coded here, where the
     * user can turn notifications back on.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.rendalor.cn", null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Caches every view that the other methods use; it runs in onCreate before any of them.
     */
    private void bindViews() {
        practiceRemindView = findViewById(R.id.view_practice_remind);
        practiceRemindTimeText = findViewById(R.id.tv_practice_remind_time);
        practiceRestartView = findViewById(R.id.view_practice_restart);
        restartText = findViewById(R.id.tv_restart);
        exitText = findViewById(R.id.tv_exit);
        heightWeightView = findViewById(R.id.iv_height_weight);
        bodyPartsView = findViewById(R.id.iv_body_parts);
        goalWeightView = findViewById(R.id.iv_goal_weight);
        levelView = findViewById(R.id.iv_practice_level);
        practiceTimeView = findViewById(R.id.iv_practice_time);
        practiceRemindText = findViewById(R.id.tv_practice_remind);
    }

}
