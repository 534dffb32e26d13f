/*
 * Renders the detailed schedule card: a title row, a horizontal snapping calendar list and a
 * swinging guide icon. The constructor wires the list, its session callbacks and the guide
 * animator, while bind2 stores the form, sizes the list and scrolls it to the day to show. Taps on
 * calendar sessions either go to the listener or are played through startSessionPlay, which reads
 * the stored form. The title, the arrow and the guide open other pages or hide the guide, and the
 * guide stops on the first session action or forward scroll.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.play.MeditationSessionPlayActivity;
import com.rendalor.h2.ui.course.play.SessionPlayActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.CoursePlayLevel;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.intellgence.IntelligenceCalAdapter;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.intellgence.detail.IntelligenceDetailActivity;
import com.rendalor.h2.ui.practice.callback.PracticeActionListener;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 智能课表详细 holder
 */
public class PracticeIntelligenceScheduleDetailedHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ImageView arrowView;
    private TextView titleView;
    private ImageView guideView;
    private RecyclerView recyclerView;
    /**
     * Adapter for the calendar days; it gets the form and its calendar list on every bind that
     * passes the change check.
     */
    private IntelligenceCalAdapter calAdapter;
    /**
     * Endless guide swing, started in bind2 and paused by stopGuideAnimation.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Last bound form; bind2 compares new data against it, and the click handlers and
     * startSessionPlay read it.
     */
    private PracticeIntelligenceForm form;
    private PracticeActionListener listener;

    public PracticeIntelligenceScheduleDetailedHolder(View itemView, PracticeActionListener actionListener) {
        super(itemView);

        arrowView = itemView.findViewById(R.id.iv_intelligence_arrow);
        titleView = itemView.findViewById(R.id.tv_intelligence_title);
        guideView = itemView.findViewById(R.id.iv_intelligence_guide);
        recyclerView = itemView.findViewById(R.id.recycler_view_intelligence);

        this.listener = actionListener;
        recyclerView.setNestedScrollingEnabled(false);
        // Nested scrolling is off so the outer list keeps the vertical scroll; this inner list
        // only scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));

        calAdapter = new IntelligenceCalAdapter();
        recyclerView.addItemDecoration(new SpacesItemDecoration((int) getContext2().getResources().getDimension(R.dimen.dp_8), 7));
        recyclerView.setAdapter(calAdapter);
        // The snap helper makes a fling stop with one day aligned, so the list pages day by day.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        calAdapter.setListener(new IntelligenceCalAdapter.SessionActionListener() {
            @Override
            public void onSessionClick(Session session, int position) {
                stopGuideAnimation();
                if (listener != null) {
                    listener.onSessionClick(session, position);
                }
            }

            @Override
            public void onSessionDownload(Session session, DownloadWrapper wrapper) {
                stopGuideAnimation();
                // A finished download that needs no update plays at once, with no network check.
                if (wrapper.completed() && !wrapper.needUpdate()) {
                    playSession(session);
                    return;
                }

                // 其他情况 先判断网络
                if (!NetworkUtil.isConnected()) {
                    ToastUtil.showToast(R.string.err_net_toast);
                    return;
                }

                // wifi 直接播放
                if (NetworkUtil.isWifiConnected()) {
                    playSession(session);
                } else {
                    new YogaCommonDialog.Builder(getContext2())
                        .setContent(YogaApp.getContext().getString(R.string.cn_plan_download_mobile_text))
                        .setOnConfirmListener(() -> playSession(session)).build()
                        .show();
                }
            }

            private void playSession(Session session) {
                startSessionPlay(session);
            }
        });

        /**
         * 左右摇摆动画
         */
        rotateAnimator = ObjectAnimator.ofFloat(guideView, View.ROTATION, 0, 5, 0, -5, 0, 0, 0, 0, 0, 0);
        // A repeat count of -1 is ObjectAnimator's INFINITE, so the swing runs until paused. The
        // ten values are spread evenly over 1000 ms, so the 0, 5, 0, -5, 0 swing takes the first
        // four of nine steps (about 444 ms) and the icon rests for the remainder of each second.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setDuration(1000);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a positive dx hides the guide; a scroll back or a pure vertical change
                // leaves it showing.
                if (dx <= 0) {
                    return;
                }
                stopGuideAnimation();
            }
        });
    }


    @Override
    public void bind2(Object data, int position) {
        // Returns early when a form is already bound and isChange reports no change, so a repeat
        // bind doesn't rerun the guide, resize or scroll.
        if (form != null && !form.isChange((PracticeIntelligenceForm) data)) {
            return;
        }

        this.form = (PracticeIntelligenceForm) data;
        // 第一次创建需要引导动画 并标记成false
        if (PreferenceHelper.getBoolean("first_create_intelligence_schedule_v9")) {
            PreferenceHelper.putBoolean("first_create_intelligence_schedule_v9", false);
            guideView.setVisibility(View.VISIBLE);
            rotateAnimator.start();
        } else {
            guideView.setVisibility(View.GONE);
        }

        // 设置一个高度 每个item高度68
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        // The height grows with the longest day: 68 dp per session plus 12 and 48 dp of padding,
        // e.g. a max of 2 sessions gives 196 dp, converted to pixels.
        params.height = CommonUtil.dp2px(getContext2(), 68 * form.getMaxSession() + 12 + 48);
        recyclerView.setLayoutParams(params);

        calAdapter.setForm(this.form);
        calAdapter.setItems(form.getCalendarList());
        // When the report is showing, the list jumps to the last calendar entry; otherwise it
        // jumps to the form's target day.
        recyclerView.scrollToPosition(form.isShowReport() ? form.getCalendarList().size() - 1 : form.getTargetPosition());

        // Click handlers are bound on each bind that passes the change check, so they always act
        // on the current form.
        ClickBinder.bind(this::openIntelligence, new View[]{titleView, arrowView});
        ClickBinder.bind(this::onGuideClick, new View[]{guideView});
    }

    /**
     * 打开智能课表页
     */
    private void openIntelligence(View v) throws Exception {
        String str = "";
        Intent intent;
        // 课表可用时 打开详情页
        if (form.available()) {
            // An available form leads to the detail page with a member or non-member label;
            // otherwise the create page opens with source "8" set on the shared store first.
            BlockClick.pageBlockDetail(10000, 7, "内容");
            str = form.isVip() ? "会员智能课表" : "非会员智能课表";
            intent = IntelligenceDetailActivity.createIntent(getContext2(), form);
        } else {
            // 其他情况 打开创建页
            BlockClick.pageBlockDetail(10000, 7, "创建");
            IntelligenceStore.getInstance().setSource("8");
            str = "未创建";
            intent = IntelligenceCreateActivity.createIntent(getContext2());
        }

        AnalyticsUtil.trackEvent(396, 0, str, 0, "");
        startActivitySafely(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onGuideClick(View v) throws Exception {
        stopGuideAnimation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void stopGuideAnimation() {
        if (guideView.getVisibility() == android.view.View.VISIBLE) {
            // The animator is paused rather than cancelled. The guide is hidden only if it was
            // visible, so repeat calls do nothing.
            rotateAnimator.pause();
            guideView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * 开始练习课程动作
     */
    private void startSessionPlay(Session session) {
        if (session == null) {
            return;
        }

        // Without a bound form or with no intensity, nothing starts, because both play paths need
        // the form and the non-meditation path reads the first intensity.
        if (form == null || session.getIntensity().isEmpty()) {
            return;
        }

        Session.Intensity intensity = session.getIntensity().get(0);
        // Meditation sessions open the meditation player. Other sessions open the course player,
        // built from the first intensity's duration XML, the form and the session.
        Intent intent = session.isMeditation()
            ? MeditationSessionPlayActivity.createIntentFromIntelligence(getContext2(), getResources2().getString(R.string.cn_meditation_chinese_text), form, session)
            : SessionPlayActivity.newIntent(getContext2(), CoursePlayLevel.practiceIntelligenceToCoursePlay(intensity.getDurationXml(), form, session), false);
        startActivitySafely(intent);

    }
}
