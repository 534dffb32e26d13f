/*
 * Renders the compact schedule card as a title with an optional member badge, a status line, a day
 * counter, a progress bar and a stage image picked from how far the user has progressed. bind2
 * derives all of these from the bound form and binds a whole-card tap to onCardClick. That tap
 * opens the detail page when the form is available and the create page otherwise, logging the
 * choice to both trackers first.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.callback.PracticeActionListener;

import java.util.Locale;

/**
 * 智能课表简单 holder
 */
public class PracticeIntelligenceScheduleSimplicityHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView titleView, statusView, countView;
    private ImageView arrowView, imageView;
    private ProgressBar progressBar;
    private ConstraintLayout sessionLayout;
    private PracticeActionListener listener;

    /**
     * Page and block ids passed to BlockClick on every card tap.
     */
    private int pageId = 10000;
    private int blockId = 7;

    public PracticeIntelligenceScheduleSimplicityHolder(View itemView, PracticeActionListener actionListener) {
        super(itemView);
        initViews(itemView);

        this.listener = actionListener;
    }

    @Override
    public void bind2(Object data, int position) {
        PracticeIntelligenceForm form = (PracticeIntelligenceForm) data;

        int drawableVIP = form.isVip() ? R.drawable.img_session_upgrade_vip : 0;

        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableVIP, 0);

        arrowView.setVisibility(View.VISIBLE);
        sessionLayout.setVisibility(View.VISIBLE);

        // The counter's total is one less than the calendar list size, and the current day is the
        // target index plus one: 8 entries with target 2 show "3/7天".
        int max = form.getCalendarList().size() - 1;
        int progress = form.getTargetPosition() + 1;

        // With a report showing, both texts switch to the phase-end wording and a report link in
        // place of the counter.
        statusView.setText(form.isShowReport() ? itemView.getContext().getString(R.string.end_of_phase) : "练习进度");
        countView.setText(form.isShowReport() ? "查看报告" : String.format(Locale.CHINA, "%d/%d天", progress, max));

        progressBar.setProgress(progress);
        progressBar.setMax(max);

        if (form.isVip()) {
            float percent = (float) progress / max;
            // Members get one of three images by progress ratio: below 3/7, from 3/7 up to 5/7,
            // and above 5/7. With 3 of 7 the ratio equals 3/7 exactly, so it takes the middle
            // image.
            int intelligenceStatusRes = percent < 3f / 7f
                ? R.drawable.icon_intelligence_schedule_home_vip
                : (percent <= 5f / 7f)
                ? R.drawable.icon_intelligence_schedule_home_vip2
                : R.drawable.icon_intelligence_schedule_home_vip1;
            imageView.setImageResource(intelligenceStatusRes);
        } else {
            imageView.setImageResource(R.drawable.icon_intelligence_schedule_home);
        }

        // The lambda captures this bind's form, so a tap acts on the data shown when it was bound.
        ClickBinder.bindClick(v -> onCardClick(form, v), new View[]{itemView});
    }

    private void onCardClick(PracticeIntelligenceForm form, View v) throws Exception {
        String str = "";
        Intent intent;
        // 课表可用时 打开详情页
        if (form.available()) {
            BlockClick.pageBlockDetail(pageId, blockId, "内容");
            str = form.isVip() ? "会员智能课表" : "非会员智能课表";
            intent = IntelligenceDetailActivity.createIntent(getContext2(), form);
        } else {
            // 其他情况 打开创建页
            BlockClick.pageBlockDetail(pageId, blockId, "创建");
            // The source is set on the shared store before the create page opens, the same value
            // the detailed card uses.
            IntelligenceStore.getInstance().setSource("8");
            str = "未创建";
            intent = IntelligenceCreateActivity.createIntent(getContext2());
        }

        AnalyticsUtil.trackEvent(396, 0, str, 0, "");
        startActivitySafely(intent);
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        arrowView = view.findViewById(R.id.tv_arrow);
        statusView = view.findViewById(R.id.tv_status);

        countView = view.findViewById(R.id.tv_count);
        progressBar = view.findViewById(R.id.progressBar);

        sessionLayout = view.findViewById(R.id.cl_session);
        imageView = view.findViewById(R.id.iv_image);
    }
}
