/*
 * Binds one page per calendar day of a PracticeIntelligenceForm. A normal day lists its sessions
 * in a nested RecyclerView backed by IntelligenceSessionDataAdapter. A day flagged as the last one
 * instead shows an end panel that leads to the next phase or to the practice report. The form and
 * the two listeners are set on the adapter from outside, and each holder passes the listeners to
 * its inner adapter when it is constructed. Binding the first day on Wi-Fi also starts session
 * downloads for a user who has not played a session yet.
 */
package com.rendalor.h2.ui.intellgence;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.IntelligenceReportJumpBean;
import com.rendalor.h2.model.IntelligenceReportJumpBeanLevel;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.PracticeIntelligenceForm.ScheduleCalendar;
import com.rendalor.h2.ui.intellgence.detail.SessionDownloadListener;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserSession;

import java.util.Locale;

public class IntelligenceCalAdapter extends BasicAdapter {

    /**
     * Must be set before any bind, since bind2 reads it without a null check for colours, day
     * labels and the calendar list.
     */
    private PracticeIntelligenceForm form;
    /**
     * Shared by all holders and overwritten on each bind2. checkFirstDayDownload reads it, so it
     * has to be assigned before that call.
     */
    private ScheduleCalendar selectedCalendar;
    private SessionDownloadListener detailListener;
    private SessionActionListener sessionListener;

    public void setForm(PracticeIntelligenceForm form) {
        this.form = form;
    }

    public void setDetailListener(SessionDownloadListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Like setDetailListener, this only reaches holders created after the call, because the holder
     * constructor copies the listener into its inner adapter.
     */
    public void setListener(SessionActionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int vt) {
        return createDayViewHolder(p, vt);
    }

    public BasicViewHolder<ScheduleCalendar> createDayViewHolder(ViewGroup p, int vt) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        final View v = LayoutInflater.from(p.getContext()).inflate(R.layout.fragment_intelligence_detail, p, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends BasicViewHolder<ScheduleCalendar> {

        View dividerView;
        TextView dayText;
        RecyclerView sessionRecycler;
        // 结尾
        TextView endTipsText;
        ImageView endImage;
        Button nextWeekButton;
        ConstraintLayout endLayout;

        private IntelligenceSessionDataAdapter sessionAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.view);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            sessionRecycler = (RecyclerView) itemView.findViewById(R.id.rv_session);
            endTipsText = itemView.findViewById(R.id.tv_end_tips);
            endImage = itemView.findViewById(R.id.iv_end);
            nextWeekButton = itemView.findViewById(R.id.btn_next_week);
            endLayout = itemView.findViewById(R.id.cl_end);

            sessionAdapter = new IntelligenceSessionDataAdapter();
            sessionRecycler.setNestedScrollingEnabled(false);
            sessionRecycler.setLayoutManager(new LinearLayoutManager(getContext2()));
            sessionRecycler.setAdapter(sessionAdapter);
            sessionAdapter.setDetailListener(detailListener);
            sessionAdapter.setItemClickListener(sessionListener);
        }

        @Override
        public void bind2(ScheduleCalendar item, int position) {
            dividerView.setBackgroundResource(form.isVip() ? R.color.vip_end_color : R.color.yoga_base_color);
            final Drawable background = dayText.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(getResources2().getColor(form.isVip() ? R.color.vip_start_10_color : R.color.yoga_base_10_color));
            }
            // The last position gets the end-of-phase label whatever its is_last_day flag says.
            // With 7 calendar entries, position 6 shows the end-of-phase text and position 2 shows
            // 第3天.
            if ((position + 1) == form.getCalendarList().size()) {
                dayText.setText(R.string.end_of_phase);
            } else {
                dayText.setText(String.format(Locale.CHINA, "第%d天", position + 1));
            }

            selectedCalendar = form.getCalendarList().get(position);
            // Runs before the branch, so a first day flagged is_last_day still has its sessions
            // queued.
            checkFirstDayDownload(position);
            if (selectedCalendar.is_last_day) {
                sessionRecycler.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                // A goal weight of 0 labels the button as starting the next phase, and any other
                // value as viewing the summary. This is the same split onNextWeekClick uses.
                if (form.goal_weight == 0) {
                    nextWeekButton.setText("开启下阶段计划");
                } else {
                    nextWeekButton.setText("查看练习总结");
                }
                updateEndState();
            } else {
                endLayout.setVisibility(View.GONE);
                sessionRecycler.setVisibility(View.VISIBLE);
                sessionAdapter.setSchedule(form, selectedCalendar);
                sessionAdapter.setItems(selectedCalendar.getSessionList());
            }
        }

        /**
         * 检查是否首日下载了
         *
         * @param position
         */
        private void checkFirstDayDownload(int position) {
            // Only the first day qualifies. It also needs Wi-Fi, a signed-in user, a non-empty
            // session list and no session played yet; if any check fails, no downloads start.
            if (0 != position) {
                return;
            }
            //判断wifi状态
            if (!NetworkUtil.isWifiConnected()) {
                return;
            }
            if (UserSession.getCurrentUser() == null || selectedCalendar == null || selectedCalendar.getSessionList().isEmpty()) {
                return;
            }
            // 检查是否练习过, 客户端
            if (UserSession.getCurrentUser().is_played_session) {
                return;
            }
            // Each session is checked again in downloadSession, so repeated binds do not restart
            // finished or running downloads.
            for (Session session : selectedCalendar.getSessionList()) {
                downloadSession(session);
            }

        }

        private void downloadSession(Session session) {
            if (session == null) {
                return;
            }
            DownloadWrapper wrapper = session.getDownloadWrapper();
            // Unavailable sessions, completed downloads and downloads in progress are skipped;
            // only the rest reach DownloadManager.
            if (!session.available()) {
                return;
            }
            if (wrapper.completed()) {
                return;
            }
            if (wrapper.isDownloading()) {
                return;
            }
            DownloadManager.getInstance().startDownload(wrapper);
        }

        private void updateEndState() {
            // When the report can be shown, the button appears. Otherwise the button is hidden and
            // a lock image with a tip is shown instead.
            if (form.isShowReport()) {
                nextWeekButton.setVisibility(View.VISIBLE);
                endTipsText.setVisibility(View.GONE);
                endImage.setImageResource(R.drawable.img_practice_intelligence_schedule_end);
            } else {
                nextWeekButton.setVisibility(View.GONE);
                // The tip counts the calendar entries minus one, never going below 0; with 8
                // entries it shows 7.
                endTipsText.setText(String.format(Locale.CHINA, getContext2().getString(R.string.after_a_few_days_practice_can_view_stage_report),
                        Math.max(0, form.getCalendarList().size() - 1)));
                endTipsText.setVisibility(View.VISIBLE);
                endImage.setImageResource(R.drawable.img_intelligence_lock);
            }

            // The listener is set on every bind, even while the button is hidden.
            ViewClickHelper.setOnClickListener(this::onNextWeekClick, nextWeekButton);
        }

        /**
         * Follows the label chosen in bind2. With goal weight 0, it stores the schedule id in
         * IntelligenceStore and opens the body-part setup with arguments 1 and 0. Otherwise it
         * records the click and converts the form into a jump bean for the report screen.
         */
        private void onNextWeekClick(View v) throws Exception {
            //开启下一阶段
            if (form.goal_weight == 0) {
                IntelligenceStore.getInstance().setScheduleId(form.user_schedule_id);
                startActivitySafely(IntelligenceInitializeBodyPartActivity.newIntent(getContext2(), 1, 0));
                return;
            }
            AnalyticsUtil.trackClickGeneral("0", 262, 0, "", 0);
            final IntelligenceReportJumpBean jumpBean = IntelligenceReportJumpBeanLevel.practiceIntelligenceForm2JumpBean(form);
            startActivitySafely(IntelligenceScheduleReportActivity.createIntent(getContext2(), jumpBean));
        }
    }

    /**
     * Given to each holder's inner session adapter as its item click listener.
     */
    public interface SessionActionListener {
        void onSessionDownload(Session session, DownloadWrapper wrapper);

        void onSessionClick(Session session, int form);
    }
}
