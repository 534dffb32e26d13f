/*
 * Shows the user's weight target screen: current weight, progress bar, goal text, an optional
 * feedback link and a weight chart, all driven by a PracticeIntelligenceForm passed in the
 * launching intent. After the views are filled, the cached history for the current uid is read off
 * the main thread and charted. Only then does the server request start; its result is cached and
 * redraws the chart. Clicks on the record, target and history texts open other screens for a
 * result, and onActivityResult writes the returned values into the form before refreshing the
 * matching views.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.DebouncedClickSpan;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceReportJumpBean;
import com.rendalor.h2.model.IntelligenceReportJumpBeanLevel;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.WeightHistory;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.IntelligenceChartView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ViewClickHelper.ClickConsumer so that bindClicks can route taps on the three bound
 * text views to accept.
 */
public class IntelligenceTargetActivity extends BasicActivity implements ViewClickHelper.ClickConsumer<View> {


    private Toolbar toolbar;
    private TextView feedbackView;
    private ProgressBar progressBar;
    private TextView progressText;
    private AttributeTextView targetText;
    private LinearLayout noHistoryLayout;
    private TextView historyText;
    private AttributeTextView recordWeightText;
    private TextView currentWeightText;
    private IntelligenceChartView chartView;

    /**
     * The list being charted: first the cached list, then replaced by the server list.
     */
    private List<WeightHistory.History> histories;
    /**
     * Rebuilt by updateChart on each call; holds one label per non-null record, in list order.
     */
    private List<String> dateLabels = new ArrayList<>();
    private List<Integer> axisValues = new ArrayList<>();
    /**
     * Keyed by label, so two records with the same label keep only the later weight, while
     * dateLabels still holds both.
     */
    private Map<String, Float> weightByDate = new HashMap<>();

    /**
     * Copied from the form in setupViews, sent with the weight-list request and passed on to the
     * target and history screens.
     */
    private String scheduleId;
    private PracticeIntelligenceForm form;
    /**
     * Prefix of the cache key. The current uid is appended at each use, so a later change of user
     * in the same process gets its own key.
     */
    private static final String weightCacheKey = IntelligenceTargetActivity.class.getName();

    /**
     * Puts the form under "data" as a Serializable, the key onCreate reads back.
     */
    public static Intent newIntent(Context context, PracticeIntelligenceForm form) {
        Intent intent = new Intent(context, IntelligenceTargetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", form);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_target);
        findViews();
        if (getIntent() != null && getIntent().getExtras() != null ){
            form = (PracticeIntelligenceForm) getIntent().getExtras().getSerializable("data");
        }
        // Without a form, every later step is skipped: views keep their layout defaults, no clicks
        // are bound and no history is loaded.
        if (form == null) return;
        setupViews();
        setClickListeners();
        loadLocalHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("224","");
    }

    private void setupViews() {
        toolbar.setSubtitle(R.string.my_target);
        scheduleId = form.user_schedule_id;
        // Progress is set against a maximum of 100, so form.getProgress() is read on a 0–100
        // scale.
        progressBar.setMax(100);
        onPreDownloadFinish();
        // 设置目标体重
        targetText.setText(String.format(getString(R.string.diff_weight_target), (form.goal_weight + "")));
        // Only visibility depends on the feedback; the styled, clickable text below is built
        // either way.
        if (form.feedback == null || !form.feedback.isNotNull()) {
            feedbackView.setVisibility(View.GONE);
        } else {
            feedbackView.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getText(R.string.intelligence_feedback1));
        // Marks where the second string starts, so the color and click spans cover only that part.
        int length = builder.length();
        builder.append(getText(R.string.intelligence_feedback2));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yoga_base_color));
        builder.setSpan(span, length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping the colored part logs the click and, when feedback exists, builds a jump from
        // its link fields, with link_content used as both the content id and the link.
        DebouncedClickSpan debouncedClickSpan = new DebouncedClickSpan() {
            @Override
            public void onDebouncedClick() {
                AnalyticsUtil.trackClickSourceGeneral(311, 0, feedbackView.getText().toString(),
                        0, "");
                if (form.feedback!= null) {
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpSourceType = form.feedback.link_type;
                    jumpBean.mYogaJumpContent.mYogaJumpContentId = form.feedback.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpContentLink = form.feedback.link_content;
                    jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = form.feedback.link_title;
                    YogaJumpHelper.prepare();
                    YogaJumpHelper.jump(context, jumpBean, 0, false);
                }
            }
        };
        builder.setSpan(debouncedClickSpan, length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedbackView.setText(builder);
        // LinkMovementMethod is what delivers touches to the clickable span; the transparent
        // highlight hides the pressed background.
        feedbackView.setMovementMethod(LinkMovementMethod.getInstance());
        feedbackView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void setClickListeners() {
        ViewClickHelper.bindClicks(this, recordWeightText, historyText, targetText);
    }

    /**
     * A missing cache entry becomes an empty WeightHistory, so onNext still runs and the network
     * fetch is still started from handleHistory.
     */
    private void loadLocalHistory() {
        Observable.create(e->{
            WeightHistory history = (WeightHistory) CacheStore.getInstance().getValue(weightCacheKey + UserUtil.getUid(), WeightHistory.class);
            if(history == null) {
                history = new WeightHistory();
            }
            e.onNext(history);
            e.onComplete();
        }).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object data) {
                handleHistory((WeightHistory) data);
            }
            public void handleHistory(WeightHistory history) {
                histories = history.getList();
                updateChart();
                fetchWeightHistory();
            }
        });
    }

    /**
     * Requests list_type 2 for this schedule. doOnNext stores the result in the cache before the
     * observer sees it, so the next visit charts this list first.
     */
    private void fetchWeightHistory() {
        setLoading(true);
        HttpParams httpParams = new HttpParams();
        httpParams.put("list_type", 2);
        httpParams.put("schedule_id", scheduleId);
        YogaHttp.get("session/IntelligenceSchedule/getUserWeightList")
                .params(httpParams)
                .generateObservable(WeightHistory.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .doOnNext(data->{
                    cacheWeightHistory(data);
                }).subscribe(new ApiObserver() {
            @Override
            public void onNext(Object data) {
                handleHistory((WeightHistory) data);
            }
            public void handleHistory(WeightHistory history) {
                setLoading(false);
                // The old list is emptied before the field is pointed at the new one.
                if (histories !=null) histories.clear();
                histories = history.getList();
                updateChart();
            }
            @Override
            public void onError(YogaApiException e) {
                // On error the loading state ends and the chart keeps the data it already showed.
                setLoading(false);
                ToastUtil.showToast(e.getMessage());
            }
        });



    }

    /**
     * Keyed by the class name plus uid, the same key loadLocalHistory reads.
     */
    private static void cacheWeightHistory(WeightHistory data) throws Exception {
        CacheStore.getInstance().putValue(weightCacheKey + UserUtil.getUid(), data);
    }

    /**
     * Record weight and history use request code 1001, target uses 1002; onActivityResult tells
     * them apart by these codes.
     */
    @Override
    public void accept(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_record_weight:
                AnalyticsUtil.trackClickSourceGeneral(311, 0, recordWeightText.getText().toString(),
                        0, "");
                IntelligenceReportJumpBean reportJumpBean = IntelligenceReportJumpBeanLevel.practiceIntelligenceForm2JumpBean(form);
                startActivityForResult(IntelligenceRecordWeightActivity.createIntent(context, reportJumpBean),1001);
                break;
            case R.id.tv_target:
                startActivityForResult(IntelligenceInitializeSecondActivity.newIntent(context, 3, form.init_weight, form.goal_weight, scheduleId), 1002);
                break;
            case R.id.tv_history:
                AnalyticsUtil.trackClickSourceGeneral(311, 0, historyText.getText().toString(),
                        0, "");
                startActivityForResult(IntelligenceWeightHistoryActivity.createIntent(context, scheduleId), 1001);
                break;
        }

    }

    /**
     * With no records, only the empty layout is shown and the method returns, so the chart's
     * series are not rebuilt.
     */
    public void updateChart() {
        if (histories == null || histories.isEmpty()) {
            noHistoryLayout.setVisibility(View.VISIBLE);
            return;
        }
        noHistoryLayout.setVisibility(View.GONE);
        dateLabels.clear();
        axisValues.clear();
        weightByDate.clear();

        // Zero acts as the unset marker, so the first non-null record seeds both min and max.
        float max_weight = 0;
        float min_weight = 0;
        for (WeightHistory.History history : histories) {
            if (history == null) continue;
            if(max_weight == 0 ) max_weight = history.weight;
            if(min_weight == 0 ) min_weight = history.weight;
            if (history.weight > max_weight) max_weight = history.weight;
            if (history.weight < min_weight) min_weight = history.weight;

            String date;
            // Today's record gets a fixed label; other timestamps are in seconds and are
            // multiplied by 1000 for the millisecond formatter.
            if(history.is_today){
                date = "今天";
            }else{
                date = CommonUtil.formatMonthDotDay(history.timestamp*1000L);
            }
            dateLabels.add(date);
            weightByDate.put(date, history.weight);
        }
        // Stretches the range to include the goal. When min is at or above the goal, max is too,
        // so the else branch can be skipped.
        if (min_weight >= form.goal_weight)  min_weight = form.goal_weight;
        else if (max_weight < form.goal_weight) max_weight = form.goal_weight;
        // Worked example: weights 62.4 and 58.7, goal 55. Min becomes 55, then max = 63 and min =
        // 54; the loop brings max to 65 and min to 50, giving axis values 50, 55, 60, 65.
        max_weight = (int)max_weight + 1;  min_weight = (int)min_weight - 1; // 留冗余

        // 将min_weight、max_weight周整为5的倍数
        while (true) {
            // Max is raised first, then min is lowered; each needs at most four steps, so the loop
            // ends.
            if (max_weight % 5 != 0) max_weight++;
            else if (min_weight % 5 != 0) min_weight--;
            else break;
        }
        // 纵坐标的标示, 步进5
        axisValues.add((int) min_weight);
        // Adds a tick every 5 from min up to and including max.
        for (int i = 1; i * 5 + min_weight <= max_weight; i++) {
            axisValues.add((int)(i * 5 + min_weight));
        }
        chartView.setGoalLine(form.goal_weight);
        chartView.setValue(weightByDate, dateLabels, axisValues);
    }


    // 刷新当前体重和进度
    private void onPreDownloadFinish() {
        // Locale.CHINA keeps the number formatting fixed whatever the device locale.
        currentWeightText.setText(String.format(Locale.CHINA, "%sKG", form.current_weight + ""));
        progressText.setText(String.format(Locale.CHINA, "%d%%", form.getProcessText()));
        progressBar.setProgress(form.getProgress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, whichever screen sent them.
        if (resultCode != RESULT_OK) return;
        // The history screen returns RESULT_OK with no data after a delete, so only
        // fetchWeightHistory runs in that case.
        if (requestCode == 1001) {
            if (data != null && data.getExtras() != null) {
                String weight = data.getExtras().getString("weight");
                if (!TextUtils.isEmpty(weight)) {
                    form.current_weight= CommonUtil.parseFloatSafe(weight);
                    onPreDownloadFinish();
                    // The updated form is passed back to the caller with RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtra("intelligence",form));
                }
                // -1 is the "not sent" value, which leaves the form's duration unchanged.
                int durationTemp = data.getExtras().getInt("default_duration", -1);
                if (durationTemp != -1){
                    form.default_duration = durationTemp;
                }
            }
            fetchWeightHistory();
        } else if (requestCode == 1002){
            if (data != null && data.getExtras() != null) {
                // A missing extra yields 0. The chart is redrawn so its axis covers the new goal,
                // and progress is recomputed; the current weight text is left as it is.
                form.goal_weight = data.getFloatExtra("goal_weight",0);
                updateChart();
                progressText.setText(String.format(Locale.CHINA, "%d%%", form.getProcessText()));
                progressBar.setProgress(form.getProgress());
                // 设置目标体重
                targetText.setText(String.format(getString(R.string.diff_weight_target), (form.goal_weight + "")));
            }
        }
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        feedbackView = findViewById(R.id.tv_feedback);
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        targetText = findViewById(R.id.tv_target);
        noHistoryLayout = findViewById(R.id.ll_no_history);
        historyText = findViewById(R.id.tv_history);
        recordWeightText = findViewById(R.id.tv_record_weight);
        currentWeightText = findViewById(R.id.tv_current_weight);
        chartView = findViewById(R.id.intelligence_chart);
    }
}
