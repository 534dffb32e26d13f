/*
 * Shows the report for one training-plan session. onCreate reads the session and program ids from
 * the intent, and loadReport fetches a TrainingPlanReport from the camp-report endpoint.
 * showReport then builds a list whose first item is the report header and whose remaining items
 * are at most four recommendations. HeaderViewHolder draws the progress, statistics and a padded
 * histogram, and copies the same report into the activity's TrainingPlanReportShareView, so
 * shareReport can turn that view into an image for the share dialog. Starting the plan again opens
 * the detail screen with request code 112, and the result of that request triggers a fresh
 * loadReport.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HistogramView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.TrainingPlanReport;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrainingPlanReportActivity extends BasicActivity {
    /**
     * Share card that HeaderViewHolder.bind2 fills and shareReport captures as an image;
     * HeaderViewHolder has its own share button field with this same name.
     */
    private TrainingPlanReportShareView shareView;

    /**
     * The extra keys written here must match the keys onCreate reads back; the request itself
     * sends the program id under a different parameter name.
     */
    public static Intent newIntent(Context context, String sessionId, String programId) {
        Intent intent = new Intent(context, TrainingPlanReportActivity.class);
        intent.putExtra("o2_session_id", sessionId);
        intent.putExtra("program_id", programId);
        return intent;
    }

    private LoadingHelper loadingHelper;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private String sessionId;
    private String programId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_plan_report);
        // initViews must run first so that loadingHelper and recyclerView exist. The adapter and
        // both ids are assigned before loadReport, because loadReport reads all of them.
        initViews();
        adapter = new ReportAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        sessionId = getIntent().getStringExtra("o2_session_id");
        programId = getIntent().getStringExtra("program_id");
        loadReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, not only when the screen is first created.
        AnalyticsUtil.pageView("320", "");
    }

    private void initViews() {
        // The override reloads the report only when the base check reports a logged-in user and
        // the loadingHelper field has already been assigned; it returns true in every case.
        loadingHelper = new LoadingHelper(this, R.id.recycler_view) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadReport();
                }
                return true;
            }
        };
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        shareView = findViewById(R.id.share_view);
    }

    /**
     * Shows the full-page loader only while the list is empty. A reload, such as the one after
     * returning from the detail screen, therefore keeps the old report on screen until new data
     * arrives.
     */
    public void loadReport() {
        if (adapter.getItemCount() == 0) {
            loadingHelper.showLoading();
        }
        HttpParams params = new HttpParams();
        params.put("o2_session_id", sessionId);
        params.put("programId", programId);
        YogaHttp.get("yogao2school/report/getCampReport")
                .params(params)
                .generateObservable(TrainingPlanReport.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<TrainingPlanReport>() {
                    @Override
                    public void onNext(TrainingPlanReport bean) {
                        super.onNext(bean);
                        // On success the loader is hidden and the whole list is rebuilt from the
                        // new report.
                        loadingHelper.hideLoading();
                        showReport(bean);
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        super.onError(exception);
                        // On failure the content is replaced by the network-empty state, which
                        // shows the exception's message.
                        loadingHelper.showEmptyNetwork(exception.getMessage());
                    }
                });
    }

    /**
     * Sets the toolbar subtitle and builds the adapter items: the report object always comes
     * first, followed by the recommendations in server order.
     */
    private void showReport(TrainingPlanReport report) {
        toolbar.setSubtitle(report.sessionName);
        List<Object> list = new ArrayList<>();
        list.add(report);
        // At most four recommendations are shown; the fourth one carries the "more" entry
        List<TrainingPlanReport.Recommend> recommendList;
        if (report.getRecommendList().size() >= 4) {
            // The flag is set on the Recommend object inside the report's own list, before the
            // copy is made. For example, with six recommendations index 3 is flagged and indices 0
            // to 3 are kept, which gives five adapter items including the header.
            report.getRecommendList().get(3).showMore = true;
            recommendList = new ArrayList<>(report.getRecommendList().subList(0, 4));
        } else {
            // With fewer than four recommendations all of them are shown and none carries the more
            // entry.
            recommendList = report.getRecommendList();
        }
        list.addAll(recommendList);
        adapter.setItems(list);
    }

    /**
     * Position 0 always holds the TrainingPlanReport and gets the REPORT type; every other
     * position uses the base type and is inflated as a recommendation row.
     */
    private class ReportAdapter extends BasicAdapter {
        private static final int REPORT = 1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createItemViewHolder(viewGroup, i);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? REPORT : super.getItemViewType(position);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<Object> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == REPORT) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_plan_end_header, parent, false);
                return new HeaderViewHolder(itemView);
            }

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_plan_end, parent, false);
            return new RecommendViewHolder(itemView);
        }
    }

    /**
     * Binds the report header. The "#" pattern with US symbols prints the practice percentage as a
     * whole number with no grouping; for example, 7 of 21 days gives 33.33, which prints as 33.
     */
    private class HeaderViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        private AttributeTextView againPracticeView;
        protected NumberFormat numberFormat = new DecimalFormat("#", new DecimalFormatSymbols(Locale.US));
        private TextView nameView;
        private TextView describeView;
        private TextView practiceDaysView;
        private ProgressBar progressBar;
        private TextView progressTextView;
        private TextView openCourseView;
        private TextView closeCourseView;
        private TextView closeCampView;
        private ProgressBar progressBar1;
        private ProgressBar progressBar2;
        private TextView openCourseTimeView;
        private TextView closeCourseTimeView;
        private TextView closeCampTimeView;
        private TextView current1View;
        private TextView current2View;
        private TextView reportDescribeView;
        private SimpleDraweeView avatarView;
        private TextView nicknameView;
        private TextView practiceTitleView;
        private TextView statisticsDaysView;
        private TextView statisticsMinutesView;
        private TextView statisticsKcalView;
        private HistogramView histogramView;
        private TextView practiceTimeView;
        private TextView practiceKcalView;
        /**
         * Header share button. It shadows the activity's shareView field, which is why bind2
         * reaches the card through TrainingPlanReportActivity.this.
         */
        private AttributeTextView shareView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            againPracticeView = itemView.findViewById(R.id.tv_again_practice);
            describeView = itemView.findViewById(R.id.tv_session_describe);
            practiceDaysView = itemView.findViewById(R.id.tv_practice_days);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressTextView = itemView.findViewById(R.id.tv_practice_progress);
            openCourseView = itemView.findViewById(R.id.tv_open_course);
            closeCourseView = itemView.findViewById(R.id.tv_close_course);
            closeCampView = itemView.findViewById(R.id.tv_close_camp);
            progressBar1 = itemView.findViewById(R.id.sb_progress1);
            progressBar2 = itemView.findViewById(R.id.sb_progress2);
            openCourseTimeView = itemView.findViewById(R.id.tv_open_course_time);
            closeCourseTimeView = itemView.findViewById(R.id.tv_close_course_time);
            closeCampTimeView = itemView.findViewById(R.id.tv_close_camp_time);
            current1View = itemView.findViewById(R.id.tv_current1);
            current2View = itemView.findViewById(R.id.tv_current2);
            reportDescribeView = itemView.findViewById(R.id.tv_report_describe);
            avatarView = itemView.findViewById(R.id.sdv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            shareView = itemView.findViewById(R.id.tv_share);
            practiceTitleView = itemView.findViewById(R.id.tv_practice_title);
            statisticsDaysView = itemView.findViewById(R.id.tv_statistics_practice_days);
            statisticsMinutesView = itemView.findViewById(R.id.tv_statistics_practice_minutes);
            statisticsKcalView = itemView.findViewById(R.id.tv_statistics_practice_kcal);
            histogramView = itemView.findViewById(R.id.histogramView);
            practiceTimeView = itemView.findViewById(R.id.tv_practice_time);
            practiceKcalView = itemView.findViewById(R.id.tv_practice_kcal);
        }

        @Override
        public void bind2(Object o, int position) {
            TrainingPlanReport report = (TrainingPlanReport) o;

            // Keeps the share card in step with the header on every bind, so shareReport captures
            // the report currently shown.
            TrainingPlanReportActivity.this.shareView.setData(report);

            nameView.setText(report.sessionName);

            float progress, progress1, progress2;
            String describe;
            // Times are in seconds (formatDate gets them multiplied by 1000), so dividing by 86400
            // gives whole days. Integer division truncates, so days reaches 1 only after a full
            // day past sessionFinishTime. For example, with start 0, finish 864000 and current
            // 432000, days is -5, and the else branch shows 5 days elapsed.
            long days = (report.currentTime - report.sessionFinishTime) / (24 * 60 * 60);
            if (days >= 1) {
                // The countdown to camp end is clamped at 0 so it never goes negative.
                describe = "距结营还有" + Math.max(0L, (report.sessionEndTime - report.currentTime) / (24 * 60 * 60)) + "天";
            } else {
                describe = "已开课" + (report.currentTime - report.sessionStartTime) / (24 * 60 * 60) + "天";
            }
            describeView.setText(String.format(Locale.CHINA, "共%d天课程，%s", report.sessionCount, describe));

            // The float cast avoids integer truncation of the ratio; the progress bar uses the
            // same sessionCount as its maximum and userKeepDays as its progress.
            float rate = (float) report.userKeepDays / (float) report.sessionCount;
            practiceDaysView.setText(String.format(Locale.CHINA, "已练习%s%%", numberFormat.format(rate * 100)));
            progressBar.setMax(report.sessionCount);
            progressBar.setProgress(report.userKeepDays);
            progressTextView.setText(String.format(Locale.CHINA, "%d/%d 节", report.userKeepDays, report.sessionCount));

            openCourseTimeView.setText(CommonUtil.formatDate(report.sessionStartTime * 1000L));
            closeCourseTimeView.setText(CommonUtil.formatDate(report.sessionFinishTime * 1000L));
            closeCampTimeView.setText(CommonUtil.formatDate(report.sessionEndTime * 1000L));
            // Three phases, chosen by current time. After camp end, every milestone is selected
            // and both bars are full. Between course finish and camp end, the first bar is full
            // and the second shows the elapsed part of the finish-to-end span. Otherwise only the
            // opening milestone is selected, and the first bar shows progress from start to
            // finish.
            if (report.currentTime > report.sessionEndTime) {
                openCourseView.setSelected(true);
                closeCourseView.setSelected(true);
                closeCampView.setSelected(true);
                openCourseView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));
                closeCourseView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));
                closeCampView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));
                progress = 100;
                progress2 = 100;
                progressBar1.setProgress((int) progress);
                progressBar2.setProgress((int) progress2);
            } else if (report.currentTime > report.sessionFinishTime) {
                openCourseView.setSelected(true);
                closeCourseView.setSelected(true);
                openCourseView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));
                closeCourseView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));

                // days1 and days2 hold differences in seconds, but only their ratio is used, so
                // the unit cancels. For example, 3 of 10 days past finish gives 0.30, and the
                // second bar is set to 30.
                long days1 = report.sessionEndTime - report.sessionFinishTime;
                long days2 = report.currentTime - report.sessionFinishTime;
                progress = 100;
                progress2 = Math.round(CommonUtil.divideFloat(days2, days1, 2) * 100);
                progressBar1.setProgress((int) progress);
                progressBar2.setProgress((int) progress2);
                current2View.setVisibility(View.VISIBLE);
                // In this phase the current-date label sits under the second bar; in the
                // start-to-finish phase it sits under the first.
                current2View.setText(CommonUtil.formatDate(report.currentTime * 1000L));
            } else {
                openCourseView.setSelected(true);
                openCourseView.setTextColor(ContextCompat.getColor(getContext(), R.color.cn_textview_theme_color));
                long days1 = report.sessionFinishTime - report.sessionStartTime;
                long days2 = report.currentTime - report.sessionStartTime;

                // Same ratio scheme as the previous phase, measured from sessionStartTime to
                // sessionFinishTime.
                progress1 = Math.round(CommonUtil.divideFloat(days2, days1, 2) * 100);
                progressBar1.setProgress((int) progress1);
                current1View.setVisibility(View.VISIBLE);
                current1View.setText(CommonUtil.formatDate(report.currentTime * 1000L));
            }


            reportDescribeView.setText(String.format("第%s期\t\t%s", report.sessionPeriod, report.sessionName));

            // Falls back to the bundled default avatar when the current user has no avatar URL.
            if (TextUtils.isEmpty(UserUtil.getCurrentUser().getAvatar())) {
                FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
            } else {
                FrescoImageLoader2.setImageUri(avatarView, UserUtil.getCurrentUser().getAvatar());
            }
            nicknameView.setText(UserUtil.getCurrentUser().nickName);

            practiceTitleView.setText(String.format("\"%s\"", report.userTag));
            statisticsDaysView.setText(String.valueOf(report.getPracticeInfo().practiceDays));
            statisticsMinutesView.setText(String.valueOf(report.getPracticeInfo().playTime));
            statisticsKcalView.setText(String.valueOf(report.getPracticeInfo().calorie));

            // The start offset is recorded before the tip value is appended, so the colour and
            // 16dp size spans cover only that value. With EXCLUSIVE_EXCLUSIVE flags, the suffix
            // appended afterwards does not inherit the spans.
            SpannableStringBuilder timeBuilder = new SpannableStringBuilder();
            timeBuilder.append("你的锻炼时长相当于 ");
            int length = timeBuilder.length();
            timeBuilder.append(String.valueOf(report.getPracticeInfo().durationTips));
            timeBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yobi)), length, timeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_16)), length, timeBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeBuilder.append(" 集电视剧时长");
            practiceTimeView.setText(timeBuilder);

            SpannableStringBuilder calorieBuilder = new SpannableStringBuilder();
            calorieBuilder.append("你消耗的卡路里相当于 ");
            int length1 = calorieBuilder.length();
            calorieBuilder.append(String.valueOf(report.getPracticeInfo().calorieTips));
            calorieBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yobi)), length1, calorieBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            calorieBuilder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_16)), length1, calorieBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            calorieBuilder.append(" 支奶油雪糕的热量");
            practiceKcalView.setText(calorieBuilder);
            // Pad the histogram with three empty bars on each side
            List<TrainingPlanReport.PracticeDetail> detail = new ArrayList<>(report.getPracticeInfo().getDetail());
            // Working on a copy leaves the report's own detail list unchanged. Inserting at index
            // 0 three times prepends three zero bars; for example, five days of data become eleven
            // bars.
            detail.add(0, new TrainingPlanReport.PracticeDetail(0L, 0));
            detail.add(0, new TrainingPlanReport.PracticeDetail(0L, 0));
            detail.add(0, new TrainingPlanReport.PracticeDetail(0L, 0));
            detail.add(new TrainingPlanReport.PracticeDetail(0L, 0));
            detail.add(new TrainingPlanReport.PracticeDetail(0L, 0));
            detail.add(new TrainingPlanReport.PracticeDetail(0L, 0));
            histogramView.setData(detail);
            // One listener serves both buttons, dispatched by view id. It is set again on each
            // bind so that it always uses the current report.
            ViewClickHelper.setClickListener(v -> {
                switch (v.getId()) {
                    case R.id.tv_again_practice:
                        // Finishes the detail activity found by class name through
                        // ActivityStackUtil before starting a new one. Request code 112 is matched
                        // in onActivityResult to reload this report.
                        ActivityStackUtil.finishActivity(TrainingPlanDetailActivity.class.getName());
                        Intent intent = TrainingPlanDetailActivity.newIntent(itemView.getContext(), report.id + "", report.sourceId + "");
                        startActivityForResult(intent, 112);
                        break;
                    case R.id.tv_share:
                        AnalyticsUtil.trackClick(426, 0, "", -1, "");
                        shareReport(report);
                        break;
                }
            }, againPracticeView, shareView);
        }
    }

    /**
     * Being static, this holder has no access to the activity and uses the base holder's
     * getResources2 and getContext2 instead.
     */
    private static class RecommendViewHolder extends BasicAdapter.BasicViewHolder<Object> {
        private TextView titleView;
        private SimpleDraweeView coverView;
        private View divider;
        private TextView moreView;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coverView = itemView.findViewById(R.id.sdv_cover);
            divider = itemView.findViewById(R.id.line);
            moreView = itemView.findViewById(R.id.tv_more);
        }

        @Override
        public void bind2(Object o, int position) {
            TrainingPlanReport.Recommend recommend = (TrainingPlanReport.Recommend) o;
            titleView.setText(recommend.title);
            FrescoImageLoader2.setImageUri(coverView, recommend.getImageInfo().url);

            // Scales the cover height to the screen width minus 24dp, keeping the image's aspect
            // ratio. For example, with 1080 px width and 72 px for dp_24, a 750×400 image gets
            // 1008*400/750 = 537 px. When either dimension is 0, the layout height is left
            // unchanged.
            if (recommend.getImageInfo().width != 0 && recommend.getImageInfo().height != 0) {
                int imgWidth = (int) (getResources2().getDisplayMetrics().widthPixels - getResources2().getDimension(R.dimen.dp_24));
                ViewGroup.LayoutParams params = coverView.getLayoutParams();
                params.height = imgWidth * recommend.getImageInfo().height / recommend.getImageInfo().width;
                coverView.setLayoutParams(params);
            }

            // The divider and the more entry appear only on the row flagged in showReport.
            divider.setVisibility(recommend.showMore ? View.VISIBLE : View.GONE);
            moreView.setVisibility(recommend.showMore ? View.VISIBLE : View.GONE);

            // Records a view event on every bind, so a row scrolled back into view is logged
            // again.
            AnalyticsUtil.trackOperation("320", 0, recommend.id, position, "view_operation_recommend", "", 0, "", recommend.getOperationRecommendTitle(), "-1", "-1");
            // The listener is attached to both the more view and the whole row; onRecommendClick
            // tells them apart by view id.
            ViewClickHelper.setClickListener(v -> onRecommendClick(recommend, position, v), moreView, itemView);
        }

        /**
         * A tap on the more view opens online training. A tap anywhere else on the row records a
         * VIP source and then follows the recommendation's link. Both paths then log the click
         * with the row's position.
         */
        private void onRecommendClick(TrainingPlanReport.Recommend recommend, int position, View view) throws Exception {
            if (view.getId() == R.id.tv_more) {
                AnalyticsUtil.trackClick(427, 0, "", -1, "");
                ActivityRouter.openOnlineTraining(getContext2(), 0, false);
            } else {
                VipSourceUtil.getInstance().recordSource(30122, "");
                YogaJumpBean.jump(getContext2(), recommend.getLink());
            }
            AnalyticsUtil.trackOperation("320", 0, recommend.id, position, "click_operation_recommend", "", 0, "", recommend.getOperationRecommendTitle(), "-1", "-1");
        }
    }

    /**
     * Captures the share card to a file, then opens the share dialog with text built from the
     * report.
     */
    private void shareReport(TrainingPlanReport bean) {
        File shareImage = shareView.createShareImage();
        // createShareImage returns null whenever capture or compression throws, and sharing stops
        // here with a failure toast.
        if (shareImage == null) {
            ToastUtil.showToast("分享失败");
            return;
        }

        // The text combines the session period, the session name and the total calorie count; it
        // is used for both the Weibo content and the topic content.
        String weiboContent = "我在晨曦伸展练习#第" + bean.sessionPeriod + "期" + bean.sessionName + "#，消耗了" + bean.getPracticeInfo().calorie + "卡路里，你也来看看吧~" + "#晨曦伸展stretchapp#";
        OneKeyShareDialog shareDialog = new OneKeyShareDialog((TrainingPlanReportActivity) getContext(), null, null, null, null, 2, false) {
            @Override
            public void onShareStart(String platformPackageName) {
                AnalyticsUtil.trackShare("320", "", platformPackageName);
            }

            @Override
            public void reportShareAction(Activity activity, SharePlatform shareBean) {
                // Any error from the result consumer is printed and swallowed, so the share result
                // is still tracked afterwards.
                try {
                    ShareHelper.resultConsumer().accept(shareBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.trackShareResult("320", "", ShareHelper.getPlatformCode(shareBean.platform), shareBean.action);
            }
        };

        shareDialog.setMomentsContent(null, null, null);
        shareDialog.setWeiboContent(null, weiboContent, null);
        shareDialog.setTopicContent(bean.getShareTopic(), weiboContent);
        shareDialog.setImagePath(shareImage.getAbsolutePath());
        shareDialog.setSaveImageEnabled(true);
        shareDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is; because the list is no longer empty, the old report
        // stays visible while the new one loads.
        if (requestCode == 112) {
            loadReport();
        }
    }
}
