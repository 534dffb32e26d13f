/*
 * Shows a built schedule, passed in the launching Intent, for the user to confirm, and then posts
 * it to the server. onCreate binds views, then loadSchedule fills the summary texts, the
 * start-date picker and the horizontal session list, and bindListeners wires the start-date and
 * complete taps. A picker choice updates selectedIndex and selectedPracticeTime, which
 * submitSchedule reads together with values held in IntelligenceStore. On a successful post the
 * store is reset and the earlier screens of the flow are finished along with this one; the back
 * button does nothing here.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.ActivityStack;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.http.BaseHttpObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceSchedule;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.IntelligenceAbilityMeasureActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.IntelligenceGuideUtil;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeSecondActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeThirdActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceTargetActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;

public class VerifyIntelligenceScheduleActivity extends BasicActivity {

    @BindView(R.id.tv_practice_time)
    TextView mTvPracticeTime;
    @BindView(R.id.tv_practice_time_unit)
    TextView mTvPracticeTimeUnit;
    @BindView(R.id.tv_practice_time_desc)
    TextView mTvPracticeTimeDesc;
    @BindView(R.id.tv_practice_cal)
    TextView mTvPracticeCal;
    @BindView(R.id.tv_practice_cal_unit)
    TextView mTvPracticeCalUnit;
    @BindView(R.id.tv_practice_cal_desc)
    TextView mTvPracticeCalDesc;
    @BindView(R.id.tv_practice_target)
    TextView mTvPracticeTarget;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_show_txt)
    TextView mTvShowTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.tv_target_weight)
    TextView mTvTargetWeight;
    @BindView(R.id.tv_target_weight_unit)
    TextView mTvTargetWeightUnit;
    @BindView(R.id.tv_target_weight_desc)
    TextView mTvTargetWeightDesc;
    @BindView(R.id.tv_left_2)
    TextView mTvLeft2;
    @BindView(R.id.view_line3)
    View mViewLine3;

    /**
     * Stays null when the schedule has no practice times, and a start-date tap then only shows a
     * data-error toast.
     */
    private OptionsPickerView picker;
    /**
     * Read from IntelligenceStore in loadSchedule; whether it is null decides which parameter
     * branch submitSchedule takes.
     */
    private NoviceTagForm.NoviceTag goalTag;
    private IntelligenceSchedule schedule;
    /**
     * The entry of practice_time_list at selectedIndex; it stays null until loadSchedule finds a
     * non-empty list, and while null the complete tap is refused.
     */
    private IntelligenceSchedule.PracticeTime selectedPracticeTime;
    private int selectedIndex = 0;
    /**
     * Labels kept in the same order as practice_time_list, so a picker index maps directly to a
     * list index.
     */
    private ArrayList<String> practiceTimeTexts;

    /**
     * The schedule is stored under IntelligenceSchedule's fully qualified class name, the same key
     * loadSchedule reads back, so it must be Serializable.
     */
    public static Intent createIntent(Context from, IntelligenceSchedule schedule) {
        Intent intent = new Intent(from, VerifyIntelligenceScheduleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntelligenceSchedule.class.getName(), schedule);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_intelligence_schedule);
        // Binding must happen before loadSchedule, because loadSchedule writes into the bound
        // views.
        ButterKnife.bind(this);
        loadSchedule();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not just on the first creation.
        AnalyticsUtil.trackPageView("203", "", "0");
    }

    /**
     * Returns early, leaving the layout's default texts, when there are no extras or no schedule;
     * in that case picker and selectedPracticeTime stay null.
     */
    private void loadSchedule() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        schedule = (IntelligenceSchedule) bundle.getSerializable(IntelligenceSchedule.class.getName());
        // This line runs before the schedule null check, so goalTag is set even when the schedule
        // is missing.
        goalTag = IntelligenceStore.getInstance().getNoviceTag();
        if (schedule == null) {
            return;
        }
        // the first schedule has no selectable start date
        if (schedule.isFirst == 1) {
            mTvLeft2.setVisibility(View.GONE);
            mTvStartDate.setVisibility(View.GONE);
            // The cast assumes mViewLine3 sits in a ConstraintLayout; zeroing its margins closes
            // the gap left by the hidden start-date row.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewLine3.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mViewLine3.setLayoutParams(layoutParams);
        }

        if (schedule.average_duration != null) {
            mTvPracticeTime.setText(schedule.average_duration.value);
            mTvPracticeTimeUnit.setText(schedule.average_duration.unit);
            mTvPracticeTimeDesc.setText(schedule.average_duration.text);
        }
        if (schedule.total_calorie != null) {
            mTvPracticeCal.setText(schedule.total_calorie.value);
            mTvPracticeCalUnit.setText(schedule.total_calorie.unit);
            mTvPracticeCalDesc.setText(schedule.total_calorie.text);
        }
        if (schedule.weight != null) {
            mTvTargetWeight.setText(schedule.weight.value);
            mTvTargetWeightUnit.setText(schedule.weight.unit);
            mTvTargetWeightDesc.setText(schedule.weight.text);
        }
        mTvPracticeTarget.setText(schedule.goal);
        mTvShowTxt.setText(schedule.show_text);
        // The first entry (selectedIndex 0) is preselected and shown as the start date before any
        // picker exists.
        if (schedule.practice_time_list != null && schedule.practice_time_list.size() > 0) {
            practiceTimeTexts = new ArrayList<>();
            selectedPracticeTime = schedule.practice_time_list.get(selectedIndex);
            refreshStartDate();
            for (IntelligenceSchedule.PracticeTime practiceTime : schedule.practice_time_list) {
                practiceTimeTexts.add(practiceTime.text);
            }
        }
        // The picker is built only when labels were collected; setSelectOptions(selectedIndex)
        // makes it open on the current choice.
        if (practiceTimeTexts != null) {
            picker = new OptionsPickerView.Builder(this, (options1, options2, options3, view) -> {
                onTimeSelected(options1, options2, options3, view);
            }).setTitleText(getString(R.string.practice_start_date))
                    .setCyclic(false, false, false)
                    .setOutSideCancelable(true)
                    .setSelectOptions(selectedIndex)
                    .build();
            picker.setPicker(practiceTimeTexts);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(context,
                DisplayUtil.dp2px(context, 4.0F), 0.0F, 0.0F, 0.0F, 7);
        mRecyclerView.addItemDecoration(decoration);
        VerifyIntelligenceScheduleAdapter adapter = new VerifyIntelligenceScheduleAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter receives the count before any resize or data, so it can size its rows.
        adapter.setMaxSessionCount(schedule.max_session_count);
        // grow the list height when a day holds more than three sessions
        if (schedule.max_session_count > 3) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
            layoutParams.height = schedule.max_session_count * getResources().getDimensionPixelSize(R.dimen.intelligence_schedule_session_height)
                    + DisplayUtil.dp2px(context, 40
                    + 10
                    + 4);
            mRecyclerView.setLayoutParams(layoutParams);
        }

        // Data is set last, after the count and height are in place.
        adapter.setSchedule(schedule.schedule);
    }

    /**
     * The current start-date text is captured before refreshStartDate overwrites it, so the event
     * records the old and new labels. For example, moving from "A" to "B" logs "A,B".
     */
    private void onTimeSelected(int selectedIndex, int option2, int option3, View view) {
        this.selectedIndex = selectedIndex;
        // The index comes from the picker built over practiceTimeTexts, whose size matches
        // practice_time_list, so it stays in range.
        selectedPracticeTime = schedule.practice_time_list.get(selectedIndex);
        String text = mTvStartDate.getText().toString();
        refreshStartDate();
        AnalyticsUtil.trackEvent("203", 257, 0, text + "," + mTvStartDate.getText().toString(), 0);
    }

    private void refreshStartDate() {
        if (selectedPracticeTime != null) {
            mTvStartDate.setText(selectedPracticeTime.text);
        }
    }

    /**
     * Both handlers are registered through ClickHelper, each with a one-element view array.
     */
    private void bindListeners() {
        ClickHelper.setOnClickListener(view -> {
            onStartDateClick(view);
        }, new View[]{mTvStartDate});

        ClickHelper.setOnClickListener(view -> {
            onCompleteClick(view);
        }, new View[]{mTvComplete});
    }

    /**
     * The view click is reported to the analytics helper after either branch, whether or not the
     * picker could open.
     */
    @SensorsDataInstrumented
    private void onStartDateClick(View view) throws Exception {
        if (picker != null) {
            picker.show();
        } else {
            ToastUtil.show(getString(R.string.data_error));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCompleteClick(View view) throws Exception {
        // A null selection means no practice times were loaded, so the request is never sent and a
        // data-error toast is shown instead.
        if (selectedPracticeTime != null) {
            submitSchedule();
        } else {
            ToastUtil.show(getString(R.string.data_error));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the loading dialog, then builds params from the selection and IntelligenceStore. Three
     * exclusive branches follow. If a goal tag exists, it sends goal_id plus height, weights and
     * level. Otherwise, with a question level, it sends only question_level_id. Otherwise it sends
     * schedule_id plus the same body fields.
     */
    private void submitSchedule() {
        showLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("practice_day_type", selectedPracticeTime.practice_day_type);
        params.put("duration", "1");
        // report_type is sent only when the store holds a non-empty value.
        if (!TextUtils.isEmpty(IntelligenceStore.getInstance().getReportType())) {
            params.put("report_type", IntelligenceStore.getInstance().getReportType());
        }
        // schedule_type is always sent, as vip or normal depending on the guide's user status.
        if (IntelligenceGuideUtil.getInstance().isUserVip()) {
            params.put("schedule_type", "vip");
        } else {
            params.put("schedule_type", "normal");
        }
        if (goalTag != null) {
            params.put("goal_id", goalTag.id);
            params.put("height", IntelligenceStore.getInstance().getHeight() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getGoalWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getLevel());
        } else if (IntelligenceStore.getInstance().hasQuestionLevel()) {
            params.put("question_level_id", IntelligenceStore.getInstance().getQuestionLevelId());
        } else {
            params.put("schedule_id", IntelligenceStore.getInstance().getScheduleId());
            params.put("height", IntelligenceStore.getInstance().getHeight() + "");
            params.put("current_weight", IntelligenceStore.getInstance().getCurrentWeight() + "");
            params.put("goal_weight", IntelligenceStore.getInstance().getGoalWeight() + "");
            params.put("level", IntelligenceStore.getInstance().getLevel());
        }
        // The request is tied to this activity's lifecycle transformer, and the loading dialog is
        // dismissed on both success and error.
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        dismissLoadingDialog();
                        // For any entry type except 4, shows a toast and pushes a report with
                        // scrollIntelligenceToTop set onto PracticePresenter's refresh subject for
                        // its listeners.
                        if (IntelligenceGuideUtil.getInstance().getEntryType() != 4) {
                            ToastUtil.show(getString(R.string.intelligence_has_add_in_first_page));
                            PracticeIntelligenceForm.ReportIntelligenceSchedule reportIntelligenceSchedule = new PracticeIntelligenceForm.ReportIntelligenceSchedule();
                            reportIntelligenceSchedule.scrollIntelligenceToTop = true;
                            PracticePresenter.getRefreshSubject().onNext(reportIntelligenceSchedule);
                        }
                        // The store is cleared only after the request has used its values, so the
                        // next flow starts from empty state.
                        IntelligenceStore.getInstance().reset();
                        // Each earlier screen of the flow is finished by class name through
                        // ActivityStack, and then this activity finishes itself.
                        ActivityStack.finish(IntelligenceAbilityMeasureActivity.class.getName());
                        ActivityStack.finish(IntelligenceScheduleReportActivity.class.getName());
                        ActivityStack.finish(IntelligenceScheduleFeedbackActivity.class.getName());
                        ActivityStack.finish(IntelligenceInitializeThirdActivity.class.getName());
                        ActivityStack.finish(IntelligenceInitializeSecondActivity.class.getName());
                        ActivityStack.finish(IntelligenceInitializeFirstActivity.class.getName());
                        ActivityStack.finish(IntelligenceCreateActivity.class.getName());
                        ActivityStack.finish(IntelligenceAndSelfScheduleActivity.class.getName());
                        ActivityStack.finish(IntelligenceScheduleSettingActivity.class.getName());
                        ActivityStack.finish(IntelligenceTargetActivity.class.getName());
                        finish();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Base error handling runs first, then the server message is toasted; the
                        // screen stays open so the user can tap complete again.
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtil.show(e.getMessage());
                    }
                });
    }

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
