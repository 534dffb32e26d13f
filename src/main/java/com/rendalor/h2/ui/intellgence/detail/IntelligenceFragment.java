/*
 * Shows one day of a practice schedule form, picked from the form's calendar list by the position
 * passed to newInstance. The form comes from the hosting activity through
 * IntelligenceDetailListener. onActivityCreated then picks one of four panels: locked, end of
 * phase, rest day, or a list of sessions built by SessionDataAdapter and ViewHolder. Session
 * clicks are handed back to the listener, while the end panel's button opens another screen. The
 * page at position 0 also queues downloads of its day's sessions ahead of time.
 */
package com.rendalor.h2.ui.intellgence.detail;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.cn.widget.DrawableCenterSpan;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.download.DownloadManager;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.DownloadWrapper;
import com.rendalor.h2.model.IntelligenceReportJumpBeanLevel;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeFirstActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.practice.intelligenceschedule.IntelligenceScheduleReportActivity;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.ui.widget.AttributeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

public class IntelligenceFragment extends BasicFragment {

    @BindView(R.id.view_top)
    ImageView mIvTop;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.rv_session)
    RecyclerView mRvSession;
    @BindView(R.id.tv_lock)
    TextView mTvLockTips;
    @BindView(R.id.cl_lock)
    ConstraintLayout mClLock;
    @BindView(R.id.holiday)
    AttributeView mViewHoliday;
    @BindView(R.id.tv_session_name)
    TextView mTvSessionName;
    @BindView(R.id.tv_session_minute)
    TextView mTvSessionMinute;
    @BindView(R.id.iv_session_play)
    ImageView mIvSessionPlay;
    @BindView(R.id.cl_holiday)
    ConstraintLayout mClHoliday;
    @BindView(R.id.tv_end_tips)
    TextView mTvEndTips;
    @BindView(R.id.btn_next_week)
    Button mBtnNextWeek;
    @BindView(R.id.cl_end)
    ConstraintLayout mClEnd;
    Unbinder unbinder;

    /**
     * Set in onAttach only when the host implements the interface. When it is null,
     * onActivityCreated stops after attaching the empty list, and the click handlers return
     * without doing anything.
     */
    private IntelligenceDetailListener listener;
    /**
     * Index into form.getCalendarList(); stays 0 if the fragment has no arguments.
     */
    private int position;
    private PracticeIntelligenceForm form;
    private SessionDataAdapter sessionAdapter;
    /**
     * Day entry at position, set in onActivityCreated; downloadSessions, the row holders and the
     * click handlers all read it, so it must be assigned before any of them run.
     */
    private PracticeIntelligenceForm.ScheduleCalendar calendar;

    /**
     * The index travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back.
     */
    public static IntelligenceFragment newInstance(int position) {
        IntelligenceFragment instance = new IntelligenceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IntelligenceDetailListener) {
            //初始化接口回调
            listener = (IntelligenceDetailListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        position = bundle.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intelligence_detail, container, false);
        // The returned Unbinder is kept so onDestroyView can null the bound views; it must be
        // unbound once per inflated view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before the listener and form checks, so the list always has an
        // adapter even when those checks return early and nothing else is shown.
        sessionAdapter = new SessionDataAdapter();
        mRvSession.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSession.setAdapter(sessionAdapter);
        if (listener == null) {
            return;
        }
        form = listener.getForm();
        if (form == null) {
            return;
        }
        mIvTop.setImageResource(form.isVip() ? R.drawable.icon_intelligence_schedule_detail_vip : R.drawable.icon_intelligence_schedule_detail);
        // The last calendar entry is labelled as the end of the phase, and the others count out of
        // size minus one: with 8 entries, position 7 shows the end text and position 2 shows 3/7.
        if (position + 1 == form.getCalendarList().size()) {
            mTvDay.setText(R.string.end_of_phase);//阶段结束
        } else {
            mTvDay.setText(String.format(Locale.CHINA, "%d/%d", position + 1, form.getCalendarList().size() - 1));
        }
        calendar = form.getCalendarList().get(position);
        // Only read in the status 4 branch; when its status is none of 1, 3 or 4, the lock tip
        // keeps the layout's text.
        PracticeIntelligenceForm.ScheduleCalendar beforeCalendar = form.getBeforeSchedule(position);
        // Must come after calendar is assigned, because it reads calendar's session list.
        downloadSessions();
        // Order matters: status 4 wins over is_last_day, which wins over isHoliday. Each branch
        // hides the other three panels and shows one.
        if (calendar.status == 4) {//根据不同的状态显示不同的view
            mRvSession.setVisibility(View.GONE);
            mClHoliday.setVisibility(View.GONE);
            mClEnd.setVisibility(View.GONE);
            mClLock.setVisibility(View.VISIBLE);
            if (beforeCalendar.status == 3 || beforeCalendar.status == 1) {
                mTvLockTips.setText(getContext().getString(R.string.intelligence_lock_tips_desc1));
            } else if (beforeCalendar.status == 4) {
                mTvLockTips.setText(String.format(Locale.CHINA, getContext().getString(R.string.intelligence_lock_tips_desc2), form.getCalendarList().size() - 1));
            }

        } else if (calendar.is_last_day) {
            mRvSession.setVisibility(View.GONE);
            mClHoliday.setVisibility(View.GONE);
            mClLock.setVisibility(View.GONE);
            mClEnd.setVisibility(View.VISIBLE);
            // Uses the same goal_weight test as onNextWeekClick, so the label matches the action
            // the button starts.
            if (form.goal_weight == 0) {
                mBtnNextWeek.setText("开启下阶段计划");
            } else {
                mBtnNextWeek.setText("查看练习总结");
            }
            showEndView();
        } else if (calendar.isHoliday()) {//休息日
            mRvSession.setVisibility(View.GONE);
            mClEnd.setVisibility(View.GONE);
            mClLock.setVisibility(View.GONE);
            mClHoliday.setVisibility(View.VISIBLE);
            showHolidayView();
        } else {
            mClHoliday.setVisibility(View.GONE);
            mClEnd.setVisibility(View.GONE);
            mClLock.setVisibility(View.GONE);
            mRvSession.setVisibility(View.VISIBLE);
            // Only this branch hands sessions to the adapter; the others leave the list both empty
            // and hidden.
            sessionAdapter.setItems(calendar.getSessionList());
        }
    }

    /**
     * Rest day panel: hides the session row when the day has no sessions. Otherwise it shows only
     * the first session, with the same title and duration text a list row gets, and makes the
     * panel clickable.
     */
    private void showHolidayView() {
        if (calendar.getSessionList().isEmpty()) {//休息日没有训练
            mViewHoliday.setVisibility(View.GONE);
            mTvSessionName.setVisibility(View.GONE);
            mTvSessionMinute.setVisibility(View.GONE);
            mIvSessionPlay.setVisibility(View.GONE);
        } else {
            mViewHoliday.setVisibility(View.VISIBLE);
            mTvSessionName.setVisibility(View.VISIBLE);
            mTvSessionMinute.setVisibility(View.VISIBLE);
            mIvSessionPlay.setVisibility(View.VISIBLE);
            Session session = calendar.getSessionList().get(0);
            boolean showVip = SessionHelper.isAdvancedLevel(session.member_level);
            Drawable vip = null;
            Drawable xm = null;
            // Bounds give the icon a fixed size from dimension resources before it is wrapped in a
            // span.
            if (showVip) {
                vip = getResources().getDrawable(R.drawable.img_session_upgrade_vip);
                vip.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_24), getResources().getDimensionPixelOffset(R.dimen.dp_14));
            }
            if (session.showXmIcon()) {
                xm = getResources().getDrawable(R.drawable.img_session_xm);
                xm.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_25), getResources().getDimensionPixelOffset(R.dimen.dp_12));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(session.title);
            // At most one icon is shown: the vip icon only when there is no xm icon. Each icon
            // sits on a single space after two spaces of padding; for a 4-character title the
            // padding brings the length to 6, and the span covers index 6 to 7.
            if(xm == null && vip != null) {
                builder.append("  ");
                int length = builder.length();
                builder.append(" ");
                builder.setSpan(new DrawableCenterSpan(vip), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (xm != null) {
                builder.append("  ");
                int length = builder.length();
                builder.append(" ");
                builder.setSpan(new DrawableCenterSpan(xm), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvSessionName.setText(builder);
            SpannableStringBuilder minuteBuilder = new SpannableStringBuilder();
            // Duration comes from the first intensity entry only. Calories are appended after two
            // tabs when above zero, so a session with calories but no intensity gets text that
            // starts with the tabs.
            if(session.intensity != null && !session.intensity.isEmpty()) {
                minuteBuilder.append(String.format(getResources().getString(R.string.item_plan_session_duration), String.valueOf(session.intensity.get(0).display_duration)));
            }
            if (session.calorie > 0) {
                minuteBuilder.append("\t\t").append(String.format(getResources().getString(R.string.item_plan_session_calorie),String.valueOf(session.calorie)));
            }
            mTvSessionMinute.setText(minuteBuilder);
            // The lambda captures this session, so the click reports the session shown when the
            // panel was built.
            ClickHelper.setOnClickListener(v -> onSessionClick(session, v), mViewHoliday);

        }
    }

    /**
     * Available sessions go to the listener together with their download wrapper, others without
     * it; unlike list rows, no calendar status check applies here.
     */
    private void onSessionClick(Session session, View view) throws Exception {
        if (listener == null) {
            return;
        }
        if (session.available()) {
            listener.onSessionClick(session, session.getDownloadWrapper());
        }else {
            listener.onSessionClick(session);
        }
    }

    /**
     * Shows either the button or the tips text depending on is_last_day, and wires the button to
     * onNextWeekClick.
     */
    private void showEndView() {
        if (calendar.is_last_day) {
            mBtnNextWeek.setVisibility(View.VISIBLE);
            mTvEndTips.setVisibility(View.GONE);
        } else {
            mBtnNextWeek.setVisibility(View.GONE);
            mTvEndTips.setVisibility(View.VISIBLE);
        }
        ClickHelper.setOnClickListener(v -> onNextWeekClick(v), mBtnNextWeek);

    }

    /**
     * When goal_weight is 0, stores the form's user_schedule_id in the shared IntelligenceStore,
     * then opens IntelligenceInitializeFirstActivity with argument 1. Otherwise it logs a click
     * and opens the schedule report built from the form. In both cases the view click is recorded
     * at the end.
     */
    @SensorsDataInstrumented
    private void onNextWeekClick(View v) throws Exception {
        if (form.goal_weight == 0) {
            IntelligenceStore.getInstance().setScheduleId(form.user_schedule_id);
            startActivity(IntelligenceInitializeFirstActivity.newIntent(getContext(), 1));
        } else {
            AnalyticsUtil.trackClick("0", 262, 0, "", 0);
            startActivity(IntelligenceScheduleReportActivity.createIntent(getContext(), IntelligenceReportJumpBeanLevel.practiceIntelligenceForm2JumpBean(form)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields bound in onCreateView; a second unbind on the same Unbinder throws.
        unbinder.unbind();
    }

    /**
     * Inner class, so its holders can reach the fragment's calendar, form, listener and resources;
     * the adapter itself only inflates the row layout and wraps it in a ViewHolder.
     */
    public class SessionDataAdapter extends BasicAdapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createBasicViewHolder(parent, viewType);
        }

        @NonNull
        public BasicAdapter.BasicViewHolder<Session> createBasicViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligence_schedule_session, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public class ViewHolder extends BasicAdapter.BasicViewHolder<Session> {

        @BindView(R.id.cb_finished)
        ImageView mCbFinished;
        @BindView(R.id.tv_session_name)
        TextView mTvSessionName;
        @BindView(R.id.tv_session_minute)
        TextView mTvSessionMinute;
        @BindView(R.id.line)
        View mLine;
        /**
         * Taken from the session on each bind and used by onItemClick, so a recycled holder
         * reports the wrapper of the session it shows now.
         */
        private DownloadWrapper downloadWrapper;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind2(Session data, int position) {
            downloadWrapper = data.getDownloadWrapper();
            // Title and duration text are built the same way as in showHolidayView.
            boolean showVip = SessionHelper.isAdvancedLevel(data.member_level);
            Drawable vip = null;
            Drawable xm = null;
            if (showVip) {
                vip = getResources().getDrawable(R.drawable.img_session_upgrade_vip);
                vip.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_24), getResources().getDimensionPixelOffset(R.dimen.dp_14));
            }
            if (data.showXmIcon()) {
                xm = getResources().getDrawable(R.drawable.img_session_xm);
                xm.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_25), getResources().getDimensionPixelOffset(R.dimen.dp_12));
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(data.title);
            if(xm == null && vip != null) {
                builder.append("  ");
                int length = builder.length();
                builder.append(" ");
                builder.setSpan(new DrawableCenterSpan(vip), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (xm != null) {
                builder.append("  ");
                int length = builder.length();
                builder.append(" ");
                builder.setSpan(new DrawableCenterSpan(xm), length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvSessionName.setText(builder);
            SpannableStringBuilder minuteBuilder = new SpannableStringBuilder();
            if(data.intensity != null && !data.intensity.isEmpty()) {
                minuteBuilder.append(String.format(getResources().getString(R.string.item_plan_session_duration), String.valueOf(data.intensity.get(0).display_duration)));
            }
            if (data.calorie > 0) {
                minuteBuilder.append("\t\t").append(String.format(getResources().getString(R.string.item_plan_session_calorie),String.valueOf(data.calorie)));
            }
            mTvSessionMinute.setText(minuteBuilder);
            // Calendar status 3 shows the lock. Otherwise, a present user sees the done or
            // not-done check when the session is not advanced level or the user is vip. Everyone
            // else sees the lock, including when there is no user.
            if (calendar.status == 3) {
                mCbFinished.setImageResource(R.drawable.icon_session_lock);
            } else if (AudioUtil.getUser() != null && (!showVip || AudioUtil.getUser().userIsVip())) {
                mCbFinished.setImageResource(data.is_practice ? R.drawable.img_base_normal_selected : R.drawable.img_base_normal_selected_gray);
            } else {
                mCbFinished.setImageResource(R.drawable.icon_session_lock);
            }
            // Hides the divider under the last row: with 3 sessions, only position 2 has no line.
            mLine.setVisibility(calendar.getSessionList().size() - 1 == position ? View.GONE : View.VISIBLE);
            // Writes the 1-based index, the day's practice_date and the form's is_first_train into
            // the session object itself on each bind, so the listener receives them on click.
            data.session_index = position + 1;
            data.practice_date = calendar.practice_date;
            data.is_first_train = form.is_first_train;
            ClickHelper.setOnClickListener(v -> onItemClick(data, v), itemView);
        }

        /**
         * Only days with status 1 or 2 can start a session; any other status shows a toast and
         * stops before the listener is consulted.
         */
        private void onItemClick(Session data, View view) throws Exception {
            if (calendar.status != 1 && calendar.status != 2) {
                ToastUtil.show(R.string.intelligence_un_practice_toast);
                return;
            }
            if (listener == null) {
                return;
            }
            if (data.available()) {
                listener.onSessionClick(data, downloadWrapper);
            } else {
                listener.onSessionClick(data);
            }
        }
    }

    /**
     * 提前下载 第一个item的所有session
     */
    private void downloadSessions() {
        // Only the first page prefetches, and only with storage permissions, a network connection,
        // a current user and at least one session.
        if (position != 0) {
            return;
        }
        if (!PermissionChecker.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        if (!NetworkUtil.isConnected()) {
            return;
        }
        if (AudioUtil.getUser() == null || calendar == null || calendar.getSessionList().isEmpty()) {
            return;
        }
        if (AudioUtil.getUser().is_played_session) {//当身体训练被播放过 不执行下载
            return;
        }
        for (Session session : calendar.getSessionList()) {
            downloadSession(session);
        }
    }

    /**
     * Repeated calls for the same session, for example when this page is built again, stop at the
     * completed or queued check instead of requesting the download again.
     */
    private void downloadSession(Session session) {
        if (session == null) {
            return;
        }
        DownloadWrapper downloadWrapper = session.getDownloadWrapper();
        if (!session.available()) {//不可用直接过滤
            return;
        }
        if (downloadWrapper.completed()) {//已下载完成直接过滤
            return;
        }
        if (DownloadManager.getInstance().isQueued(downloadWrapper.pkg)) {//已在队列或下载中 直接过滤
            return;
        }
        DownloadManager.getInstance().download(downloadWrapper);
    }
}
