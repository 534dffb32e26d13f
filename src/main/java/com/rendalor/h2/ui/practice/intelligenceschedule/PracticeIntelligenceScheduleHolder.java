/*
 * Fills a list card from a PracticeIntelligenceForm. On each bind it casts the data, sets a title
 * badge, status and day-count texts, a progress bar and a picture, and installs a click handler.
 * VIP forms get one of three pictures by how far through the plan the user is; the others get a
 * fixed picture. A click logs analytics, then opens the detail screen for an available form or the
 * create screen otherwise.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Intent;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.listener.PracticeListener;

import java.util.Locale;

/**
 * <b>功能描述：</b>智能课表<br>
 */

public class PracticeIntelligenceScheduleHolder extends BasicAdapter.BasicViewHolder<Object> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_arrow)
    ImageView mTvArrow;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.cl_session)
    ConstraintLayout mClSession;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    private PracticeListener listener;

    /**
     * ButterKnife.bind fills the annotated fields from view through the generated binding, so they
     * are set before bind2 runs.
     */
    public PracticeIntelligenceScheduleHolder(View view, PracticeListener listener) {
        super(view);
        ButterKnife.bind(this, view);
        this.listener = listener;
    }

    @Override
    public void bind2(Object data, int position) {
        // data must be a PracticeIntelligenceForm; any other type throws ClassCastException.
        final PracticeIntelligenceForm item = (PracticeIntelligenceForm) data;
        // A zero resource removes the end drawable, so a non-VIP form shows no badge even on a
        // view that showed one before.
        int res = item.isVip() ? R.drawable.img_session_upgrade_vip : 0;
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvArrow.setVisibility(View.VISIBLE);
        mClSession.setVisibility(View.VISIBLE);

        // The last calendar entry is not counted as a practice day, and targetPosition is
        // zero-based. Eight entries give dayNum 7, and position 2 gives practiceDayNum 3 and the
        // text "3/7天".
        int dayNum = item.getCalendarList().size() - 1;
        int practiceDayNum = item.getTargetPosition() + 1;

        mTvStatus.setText(item.isShowReport() ? itemView.getContext().getString(R.string.end_of_phase) : "练习进度");
        mTvCount.setText(item.isShowReport() ? "查看报告" : String.format(Locale.CHINA, "%d/%d天", practiceDayNum, dayNum));

        mProgressBar.setProgress(practiceDayNum);
        mProgressBar.setMax(dayNum);
        if(item.isVip()){
            // With 7 days, progress 1 or 2 is below 3/7 and gives the first picture. Progress 3 to
            // 5 falls between 3/7 and 5/7 inclusive and gives vip2; 3/7 computes to the same
            // float, so it is not below the limit. Progress 6 or 7 gives vip1. A dayNum of 0 makes
            // the ratio infinite and picks vip1.
            float process = (float) practiceDayNum / (float) dayNum;
            int imageRes;
            if (process < (3f / 7f)) {
                imageRes = R.drawable.icon_intelligence_schedule_home_vip;
            } else if (process <= (5f / 7f)) {
                imageRes = R.drawable.icon_intelligence_schedule_home_vip2;
            } else {
                imageRes = R.drawable.icon_intelligence_schedule_home_vip1;
            }
            mIvImage.setImageResource(imageRes);
        }else {
            mIvImage.setImageResource(R.drawable.icon_intelligence_schedule_home);
        }
        ClickHelper.setOnClickListener(view -> {
            final String previewTag;
            final Intent intent;
            // An available form opens its detail screen; otherwise the user is sent to create one.
            if (item.available()) {
                AnalyticsUtil.trackClick(10000, 7, "内容");
                previewTag = item.isVip() ? "会员智能课表" : "非会员智能课表";
                intent = IntelligenceDetailActivity.createIntent(getContext2(), item);
            } else {
                AnalyticsUtil.trackClick(10000, 7, "创建");
                previewTag = "未创建";
                // Only the create branch records a source on the IntelligenceStore singleton; the
                // detail branch leaves it unchanged.
                IntelligenceStore.getInstance().setSource("8");
                intent = IntelligenceCreateActivity.createIntent(getContext2());
            }
            // Sent in both branches, tagged by VIP state or as not created.
            AnalyticsUtil.trackEvent(396, 0, previewTag, 0, "");

            startActivitySafely(intent);
        }, itemView);
    }
}
