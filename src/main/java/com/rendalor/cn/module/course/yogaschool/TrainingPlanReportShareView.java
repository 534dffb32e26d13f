/*
 * Holds a share card that repeats the report header's user, period, statistics and tip lines.
 * TrainingPlanReportActivity's header binding calls setData, and shareReport later calls
 * createShareImage, which draws this view into a bitmap and writes it to a file. Its histogram
 * differs from the header's: it skips days without practice time and adds no padding bars.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.HistogramView;
import com.rendalor.h2.model.TrainingPlanReport;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrainingPlanReportShareView extends ConstraintLayout {
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView describeView;
    private TextView practiceTitleView;
    private TextView statisticsDaysView;
    private TextView statisticsMinutesView;
    private TextView statisticsKcalView;
    private HistogramView histogramView;
    private AttributeTextView practiceTimeView;
    private AttributeTextView practiceKcalView;

    public TrainingPlanReportShareView(Context context) {
        this(context, null);
    }

    public TrainingPlanReportShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates the layout into
     * this view and then looks up the child views.
     */
    public TrainingPlanReportShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_training_plan_report_share, this, true);
        initViews();
    }

    private void initViews() {
        avatarView = findViewById(R.id.sdv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        describeView = findViewById(R.id.tv_report_describe);
        practiceTitleView = findViewById(R.id.tv_practice_title);
        statisticsDaysView = findViewById(R.id.tv_statistics_practice_days);
        statisticsMinutesView = findViewById(R.id.tv_statistics_practice_minutes);
        statisticsKcalView = findViewById(R.id.tv_statistics_practice_kcal);
        histogramView = findViewById(R.id.histogramView);
        practiceTimeView = findViewById(R.id.tv_practice_time);
        practiceKcalView = findViewById(R.id.tv_practice_kcal);
    }

    public void setData(TrainingPlanReport report) {
        // A null report leaves the previously bound content in place.
        if (report == null) {
            return;
        }

        if (TextUtils.isEmpty(UserUtil.getCurrentUser().getAvatar())) {
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        } else {
            FrescoImageLoader2.setImageUri(avatarView, UserUtil.getCurrentUser().getAvatar());
        }
        nicknameView.setText(UserUtil.getCurrentUser().nickName);
        describeView.setText(String.format("第%s期\t\t%s", report.sessionPeriod, report.sessionName));

        practiceTitleView.setText(String.format("\"%s\"", report.userTag));
        statisticsDaysView.setText(String.valueOf(report.getPracticeInfo().practiceDays));
        statisticsMinutesView.setText(String.valueOf(report.getPracticeInfo().playTime));
        statisticsKcalView.setText(String.valueOf(report.getPracticeInfo().calorie));

        SpannableStringBuilder timeBuilder = new SpannableStringBuilder();
        timeBuilder.append("你的锻炼时长相当于 ");
        int length = timeBuilder.length();
        timeBuilder.append(String.valueOf(report.getPracticeInfo().durationTips));
        // As in the header, the spans cover only the appended tip value; EXCLUSIVE_EXCLUSIVE keeps
        // the suffix appended afterwards in plain style.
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

        // Only days with practice time go into the shared histogram
        List<TrainingPlanReport.PracticeDetail> detailList = new ArrayList<>();
        for (TrainingPlanReport.PracticeDetail bean : report.getPracticeInfo().getDetail()) {
            // Entries are taken in server order and added while the list holds at most seven, so
            // the list stops growing once it has eight entries and later days are skipped.
            if (bean.playTime > 0 && detailList.size() <= 7) {
                detailList.add(bean);
            }
        }
        histogramView.setData(detailList);
    }

    /**
     * Renders the view's current state through the drawing cache and hands the bitmap to
     * ImageUtils for compression to a file.
     */
    public File createShareImage() {
        try {
            // The old cache is destroyed first so that the bitmap reflects the latest setData
            // rather than an earlier render.
            destroyDrawingCache();
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            Bitmap drawingCache = getDrawingCache();

            return ImageUtils.compressBitmapToFile(getContext(), drawingCache);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
