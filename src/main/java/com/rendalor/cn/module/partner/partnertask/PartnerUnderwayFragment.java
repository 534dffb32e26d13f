/*
 * Shows a partner activity that is still running: team header, date range and plan, reward strip,
 * progress, a calendar grid, the member list and an unread-chat badge. The host activity must
 * implement PartnerTaskHolder. It supplies the task bean when the activity is created, later
 * pushes fresh data through updateTaskData, and is told to refresh after a reminder succeeds.
 * Clicks arrive from ViewClickHelper through accept into handleClick. Member reminders go out
 * through PartnerMembersPresenter, whose replies come back through showInteractResult or
 * showInteractError.
 */
package com.rendalor.cn.module.partner.partnertask;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.listener.PartnerTaskHolder;
import com.rendalor.cn.model.bean.PartnerCalendarBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.module.partner.PartnerCalendarAdapter;
import com.rendalor.cn.module.partner.PartnerMemberPracticeAdapter;
import com.rendalor.cn.module.partner.PartnerRewardAdapter;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.module.partner.partnerpractice.PartnerPracticeHistoryActivity;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersPresenter;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ProgressBar;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.List;

/**
 * 进行中的搭子
 */
public class PartnerUnderwayFragment extends BaseFragment implements PartnerMembersView, ViewClickHelper.ClickConsumer {

    /**
     * Hidden when partner_team_info.team_type is 1.
     */
    private ConstraintLayout teamInfoLayout;
    /**
     * Hidden whenever updateProgress throws.
     */
    private ConstraintLayout scheduleLayout;
    /**
     * 团队icon
     */
    private SimpleDraweeView teamIcon;
    /**
     * 团队总能量
     */
    private TextView energyValue;
    /**
     * 团队总练习天数
     */
    private TextView practiceDays;
    /**
     * 团队总搭子数量
     */
    private TextView partnerCount;
    /**
     * 搭子计划信息
     */
    private TextView timePlan;
    /**
     * 通关奖励列表
     */
    private RecyclerView rewardList;
    /**
     * Clickable, and opens the practice history screen.
     */
    private TextView planInfo;
    /**
     * 进度条
     */
    private ProgressBar progressBar;
    /**
     * 当前的进度
     */
    private TextView currentProgress;
    /**
     * 一共的进度
     */
    private TextView maxProgress;
    /**
     * 日历信息
     */
    private RecyclerView calendarView;
    /**
     * Null until initCalendar runs. updateTaskData checks it to decide between building the
     * calendar and refreshing its data.
     */
    private PartnerCalendarAdapter calendarAdapter;
    /**
     * 搭子计划成员列表
     */
    private RecyclerView memberView;
    /**
     * Null until initMemberList runs. updateTaskData uses it the same way as calendarAdapter.
     */
    private PartnerMemberPracticeAdapter memberAdapter;
    /**
     * 查看全部成员
     */
    private TextView checkAllMember;
    /**
     * 查看聊天页面
     */
    private ImageView chatIcon;
    /**
     * 未读消息数
     */
    private AttributeTextView redPoint;
    /**
     * Created only in initData, so it stays null when the data check fails; sendRemind checks for
     * null.
     */
    private PartnerMembersPresenter presenter;
    /**
     * Read by nearly every method without null checks, so the views are filled only after it is
     * set.
     */
    private PartnerTaskBean taskBean;
    /**
     * Set from the host in onAttach. It is used both to read the task and to ask for a refresh.
     */
    private PartnerTaskHolder callback;
    /**
     * Null if the activity was absent in initData; sendRemind checks before vibrating.
     */
    private Vibrator vibrator;

    /**
     * The helper passes the clicked view as an Object. The cast holds because bindClicks registers
     * only views.
     */
    @Override
    public void accept(Object o) throws Exception {
        handleClick((View) o);
    }

    /**
     * The host must implement PartnerTaskHolder, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (PartnerTaskHolder) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //为了避免在清单中更改android：configChanges值时重新启动的应用程序配置的保留
        //fragments（片段）始终可以通过在创建期间调用带有保留实例的setretainInstance（boolean）方法来避免重新启动。
        //对于大多数应用程序，这种值设置为true就可以了
        setRetainInstance(true);
    }

    /**
     * Only builds and wires the views; data is filled later in onActivityCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_partner_underway, container, false);
        bindViews(view);
        bindClicks();
        return view;
    }

    /**
     * If the host has no task yet, nothing is filled here. A later updateTaskData fills only
     * progress, calendar and members; the header, dates and rewards stay empty, and the presenter
     * stays null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (callback != null && callback.getPartnerTask() != null) {
            this.taskBean = callback.getPartnerTask();
            initData();
            //显示未读消息
            showUnreadCount();
        }

    }

    private void bindViews(View view) {
        // 团队信息
        teamInfoLayout = view.findViewById(R.id.cl_team_info);
        scheduleLayout = view.findViewById(R.id.cl_schedule);
        teamIcon = view.findViewById(R.id.sdv_team_icon);
        energyValue = view.findViewById(R.id.tv_energy_value);
        practiceDays = view.findViewById(R.id.tv_practice_days);
        partnerCount = view.findViewById(R.id.tv_partner_count);
        // 搭子计划
        timePlan = view.findViewById(R.id.tv_time_plan);
        rewardList = view.findViewById(R.id.rv_reward_info);
        planInfo = view.findViewById(R.id.tv_plan_info);
        progressBar = view.findViewById(R.id.progress_bar);
        currentProgress = view.findViewById(R.id.tv_current_progress);
        maxProgress = view.findViewById(R.id.tv_max_progress);
        calendarView = view.findViewById(R.id.rv_partner_calendar);
        // 组员列表
        memberView = view.findViewById(R.id.rv_member);
        checkAllMember = view.findViewById(R.id.tv_check_all_member);
        // 查看聊天页面
        chatIcon = view.findViewById(R.id.iv_chat);
        redPoint = view.findViewById(R.id.tv_red_point);
    }

    private void bindClicks() {
        // These three views are the only cases that handleClick handles.
        ViewClickHelper.bindClick(this, checkAllMember, chatIcon, planInfo);
    }

    /**
     * The data check protects later steps: updateActivityTime calls get(0) on
     * activity_source_info, and initCalendar reads user_activity_info. If the check fails, a toast
     * is shown and the host activity is closed.
     */
    private void initData() {
        if (taskBean.partner_team_info.partner_activity_info.activity_source_info == null
                || taskBean.partner_team_info.partner_activity_info.activity_source_info.size() == 0
                || taskBean.partner_team_info.partner_activity_info.user_activity_info == null) {
            showDataError();
            return;
        }

        if (getActivity() != null) {
            // The vibrator is looked up once here and reused by each reminder in sendRemind.
            vibrator = (Vibrator) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.partner.partnertask.PartnerUnderwayFragment.initData()", getActivity(), Context.VIBRATOR_SERVICE);
        }
        presenter = new PartnerMembersPresenter(this, getLifecycleTransformer(), lifecycle());
        updateTeamHeader();
        updateActivityTime();
        initRewardList();
        updateProgress();
        initCalendar();
        initMemberList();
        updateMemberCount();
    }

    /**
     * 显示未读消息
     */
    public void showUnreadCount() {
        // Public so the host can refresh the badge. Counts above 99 show as "99+", so 150 gives
        // "99+" and 42 gives "42". Zero unread messages, or no conversation for the group id,
        // hides the badge.
        EMConversation conversation = ChatMessageHelper.getConversation2(taskBean.partner_team_info.groupid);
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            redPoint.setVisibility(View.VISIBLE);
            redPoint.setText(conversation.getUnreadMsgCount() > 99 ? "99+" : conversation.getUnreadMsgCount() + "");
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 更新团队信息
     */
    private void updateTeamHeader() {
        // Type 1 hides the header and type 2 shows it. Any other type leaves the visibility set in
        // the layout. Each number is written only when its string is non-empty, otherwise the
        // layout text remains.
        if (taskBean.partner_team_info.team_type == 1) {
            teamInfoLayout.setVisibility(View.GONE);
        } else {
            if (taskBean.partner_team_info.team_type == 2) {
                teamInfoLayout.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(teamIcon, taskBean.partner_team_info.team_image);
                if (!TextUtils.isEmpty(taskBean.partner_team_info.team_energy)) {
                    energyValue.setText(taskBean.partner_team_info.team_energy);
                }
                if (!TextUtils.isEmpty(taskBean.partner_team_info.team_days)) {
                    practiceDays.setText(taskBean.partner_team_info.team_days);
                }
                if (!TextUtils.isEmpty(taskBean.partner_team_info.team_activity_count)) {
                    partnerCount.setText(taskBean.partner_team_info.team_activity_count);
                }
            }
        }
    }

    private void updateActivityTime() {
        // The text is set only when both dates and the source name are non-empty. They fill the
        // start, end and name slots of partner_time.
        String startText = CommonUtil.formatMonthDayDot(taskBean.partner_team_info.partner_activity_info.activity_start_time);
        String endText = CommonUtil.formatMonthDayDot(taskBean.partner_team_info.partner_activity_info.activity_end_time);
        String source_name = taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_name;
        if (!TextUtils.isEmpty(startText) && !TextUtils.isEmpty(endText) && !TextUtils.isEmpty(source_name)) {
            timePlan.setText(String.format(getString(R.string.partner_time), startText, endText, source_name));
        }
    }

    /**
     * 通关列表
     */
    private void initRewardList() {
        // A null or empty task_list hides the strip; otherwise rewards scroll horizontally.
        if (taskBean.partner_team_info.task_list == null || taskBean.partner_team_info.task_list.size() == 0) {
            rewardList.setVisibility(View.GONE);
        } else {
            rewardList.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rewardList.setLayoutManager(manager);
            PartnerRewardAdapter adapter = new PartnerRewardAdapter(getContext(), taskBean.partner_team_info.task_list);
            rewardList.setAdapter(adapter);
        }
    }

    /**
     * Any exception in this block, such as a null partner_activity_info, hides the schedule
     * section instead of crashing.
     */
    private void updateProgress() {
        try {
            progressBar.setProgress(taskBean.partner_team_info.partner_activity_info.user_keep_time);
            progressBar.setMax(taskBean.partner_team_info.partner_activity_info.done_days);

            // Converted to String on purpose, because TextView.setText(int) would treat the number
            // as a resource id. For example, 3 kept days out of 21 shows "3" and "21".
            String userKeepDays = "" + taskBean.partner_team_info.partner_activity_info.user_keep_time;
            String planTotalDays = "" + taskBean.partner_team_info.partner_activity_info.done_days;
            currentProgress.setText(userKeepDays);
            maxProgress.setText(planTotalDays);
            scheduleLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            scheduleLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * The end bound is passed as activity_end_time plus one, the same as in updateTaskData, so
     * both builds give matching grids. Seven columns lay the days out as week rows. Tapping
     * practice in the calendar starts practice with button_version 0.
     */
    private void initCalendar() {
        List<PartnerCalendarBean> days = CommonUtil.buildCalendarDays(
                taskBean.partner_team_info.partner_activity_info.activity_start_time,
                taskBean.partner_team_info.partner_activity_info.activity_end_time + 1L,
                taskBean.partner_team_info.partner_activity_info.user_activity_info.today_timestamp,
                taskBean.partner_team_info.partner_activity_info.user_activity_info.finished_day_list,
                false);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false);
        calendarView.setLayoutManager(manager);
        calendarAdapter = new PartnerCalendarAdapter();
        calendarView.setAdapter(calendarAdapter);
        calendarAdapter.setData(days, 2);
        calendarAdapter.setPracticeListener(new PartnerCalendarAdapter.PracticeListener() {
            @Override
            public void onPractice() {
                startPractice(0);
            }
        });
    }

    /**
     * Called only while memberAdapter is null, so the 12-unit spacing decoration is added once.
     * The captain uid and whether partner_activity_info.team_type is 1 are passed to the adapter.
     */
    private void initMemberList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        memberView.setLayoutManager(manager);
        memberView.addItemDecoration(new SpacesItemDecoration(getContext(), 12));
        List<PartnerTeamInfo.PartnerMember> data = taskBean.partner_team_info.member_list;
        memberAdapter = new PartnerMemberPracticeAdapter(getContext(), data,
                taskBean.partner_team_info.partner_captain.uid, taskBean.partner_team_info.partner_activity_info.team_type == 1);
        memberView.setAdapter(memberAdapter);
        // A practice tap in the member list starts practice with button_version 1; a remind tap
        // goes to sendRemind.
        memberAdapter.setPracticeListener(() -> onRemindClick());
        memberAdapter.setRemindListener((type, httpParams) -> sendRemind(type, httpParams));
    }

    /**
     * 点击未练习提醒
     */
    private void onRemindClick() {
        startPractice(1);
    }

    /**
     * 发送提醒
     */
    private void sendRemind(int type, HttpParams params) {
        // Vibrates for 200 ms when the device has a vibrator. The activity and team ids are added
        // to the adapter's params before sending, and the reply arrives in showInteractResult or
        // showInteractError.
        if (vibrator != null && vibrator.hasVibrator()) vibrator.vibrate(200L);
        params.put("activity_id", taskBean.partner_team_info.partner_activity_info.id);
        params.put("team_id", taskBean.partner_team_info.id);
        if (presenter != null) presenter.sendInteract(type, params);
    }

    /**
     * 点击直接开始练习
     */
    private void startPractice(int button_version) {
        // Does nothing unless both ids are non-empty and a source exists. The tracked event uses
        // 88 for the calendar (0) and 89 for the member list (1), and 3 or 30 depending on whether
        // series type is 1. Only series types 1 and 2 open plan detail; other types are tracked
        // only.
        if (!TextUtils.isEmpty(taskBean.partner_team_info.partner_activity_info.activity_source_id)
                && !TextUtils.isEmpty(taskBean.partner_team_info.partner_activity_info.id)
                && taskBean.partner_team_info.partner_activity_info.activity_source_info != null
                && taskBean.partner_team_info.partner_activity_info.activity_source_info.size() > 0) {

            AnalyticsUtil.trackClickGeneral("59", button_version == 0 ? 88 : 89, 0, "", taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 1 ? 3 : 30);

            if (taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 1 ||
                    taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
                ActivityRouter.openPlanDetail(getContext(), taskBean.partner_team_info.partner_activity_info.activity_source_id,
                        taskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type,
                        taskBean.partner_team_info.partner_activity_info.id,
                        1002, true, null);
            }

        }
    }

    /**
     * 更新全部成员按钮
     */
    private void updateMemberCount() {
        // The button appears only above 5 members. For example, with 6 members, a nonzero team
        // status shows "check all", while status 0 shows the join text formatted with 6. With 5 or
        // fewer the button is hidden.
        if (taskBean.partner_team_info.member_num > 5) {
            checkAllMember.setVisibility(View.VISIBLE);
            if (taskBean.partner_team_info.user_team_status_id != 0) {
                checkAllMember.setText(getString(R.string.check_all_member));
            } else {
                checkAllMember.setText(String.format(getString(R.string.partner_join_info),
                        taskBean.partner_team_info.member_num));
            }
        } else {
            checkAllMember.setVisibility(View.GONE);
        }
    }

    /**
     * The bean is stored even when the fragment is detached; the views are touched only while it
     * is added. Refresh type 4 also redraws progress and calendar, and it reads user_activity_info
     * without the check done in initData. Every type refreshes the member list.
     */
    public void updateTaskData(PartnerTaskBean data, int refreshType) {
        setLoadingVisible(false);
        this.taskBean = data;
        if (!isAdded()) return;

        if (refreshType == 4) {
            updateProgress();
            List<PartnerCalendarBean> days = CommonUtil.buildCalendarDays(
                    taskBean.partner_team_info.partner_activity_info.activity_start_time,
                    1L + taskBean.partner_team_info.partner_activity_info.activity_end_time,
                    taskBean.partner_team_info.partner_activity_info.user_activity_info.today_timestamp,
                    taskBean.partner_team_info.partner_activity_info.user_activity_info.finished_day_list,
                    false);
            // With no adapter yet, initCalendar builds its own list, so the days computed above
            // are not used.
            if (calendarAdapter == null) {
                initCalendar();
            } else {
                calendarAdapter.setData(days, 2);
            }
        }

        if (memberAdapter == null) {
            initMemberList();
        } else {
            memberAdapter.updateMembers(taskBean.partner_team_info.member_list);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * 处理跟界面相关的点击事件
     */
    public void handleClick(View view) throws Exception {
        // The check-all click opens the members screen only for a nonzero team status, the same
        // condition that picks the "check all" label, and uses request code 1001. The chat click
        // hides the badge locally after opening chat.
        switch (view.getId()) {
            case R.id.tv_check_all_member:
                //查看团队或全部成员
                if (taskBean.partner_team_info.user_team_status_id != 0) {
                    startActivityForResult(PartnerTaskMembersActivity.getLaunchIntent(getContext(), this.taskBean), 1001);
                }
                break;
            case R.id.iv_chat:
                //群聊页面
                AnalyticsUtil.trackClickGeneral("59", 106, 0, "", 0);
                startActivity(PartnerChatActivity.createIntent(getContext(), taskBean.partner_team_info.partner_activity_info.id));
                redPoint.setVisibility(View.GONE);
                break;
            case R.id.tv_plan_info:
                startActivity(PartnerPracticeHistoryActivity.newIntent(getActivity(), taskBean.partner_team_info.partner_activity_info.team_id,
                        taskBean.partner_team_info.partner_activity_info.id));
                break;
        }
    }

    @Override
    public void showInteractResult(int type, PartnerInteractBean data) {
        callback.onPartnerTaskChanged(2);
    }

    @Override
    public void showInteractError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void onError2(ApiException e) {

    }

    @Override
    public void setLoading(boolean show) {
        setLoadingVisible(show);
    }

    /**
     * 数据异常
     */
    private void showDataError() {
        ToastUtil.show(R.string.data_error);
        getActivity().finish();
    }
}
