/*
 * Shows the recruiting screen for a partner team and lets the user apply to it or join it. The
 * hosting activity, which must implement PartnerTaskHolder, supplies a PartnerTaskBean. onAttach
 * keeps that host. onCreateView inflates the views and binds the clicks. onActivityCreated reads
 * the bean and runs initData, which checks the data and then fills each section. Taps on the apply
 * button, and the join and remind rows of the member list, pass through permission dialogs and
 * into PartnerMembersPresenter. The presenter answers through the PartnerMembersView callbacks,
 * which show dialogs or toasts or ask the host to reload through onPartnerTaskChanged. The fields
 * partnerTaskBean, presenter, screenWidth and vibrator are set in initData and read by every
 * handler, and refreshData swaps in a new bean.
 */
package com.rendalor.cn.module.partner.partnertask;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.listener.PartnerTaskHolder;
import com.rendalor.cn.model.bean.JoinPartnerBean;
import com.rendalor.cn.model.bean.PartnerCalendarBean;
import com.rendalor.cn.model.bean.PartnerInteractBean;
import com.rendalor.cn.model.bean.PartnerMembersBean;
import com.rendalor.cn.model.bean.PartnerTaskBean;
import com.rendalor.cn.model.bean.PartnerTeamInfo;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.partner.PartnerCalendarAdapter;
import com.rendalor.cn.module.partner.PartnerMemberJoinAdapter;
import com.rendalor.cn.module.partner.PartnerRewardAdapter;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersPresenter;
import com.rendalor.cn.module.partner.partnertask.contract.PartnerMembersView;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.ChatMessageHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.TextHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.PartnerApplyDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves two roles: it is the view that PartnerMembersPresenter reports back to, and the
 * ClickConsumer that ViewClickHelper sends taps to.
 */
public class PartnerRecruitFragment extends BaseFragment implements PartnerMembersView, ViewClickHelper.ClickConsumer {
    private TextView tvApplyStatus;
    private ConstraintLayout clTeamInfo;
    private SimpleDraweeView sdvTeamIcon;
    private TextView tvEnergyValue;
    private TextView tvPracticeDays;
    private TextView tvPartnerCount;
    private ConstraintLayout clDesc;
    private ViewFlipper vfDesc;
    private TextView tvTimePlan;
    private TextView tvStartCountdown;
    private RecyclerView rvRewardInfo;
    private RecyclerView rvPartnerCalendar;
    private ImageView ivShowMoreCalendar;
    private ConstraintLayout clChat;
    private ImageView ivChat;
    private AttributeTextView tvRedPoint;
    private RecyclerView rvMember;
    private PartnerMemberJoinAdapter memberJoinAdapter;
    private TextView tvCheckAllMember;
    private ConstraintLayout clRest;
    /**
     * Set in onActivityCreated from the host and replaced in refreshData. Every update method and
     * click handler reads nested fields from it without null checks, so it must be set before any
     * of them runs.
     */
    private PartnerTaskBean partnerTaskBean;
    /**
     * The attaching Context, cast in onAttach. It supplies the bean and receives
     * onPartnerTaskChanged with 1 or 2 after a join, an apply error or an interaction.
     */
    private PartnerTaskHolder host;
    /**
     * Screen width in pixels, read in initData. It stays 0 when no activity is available, and
     * initDescFlipper uses it to split the description into lines.
     */
    private int screenWidth;
    /**
     * Created in initData only after the data check passes. Until then it is null, and all click
     * and dialog handlers depend on it.
     */
    private PartnerMembersPresenter presenter;
    /**
     * Null when initData ran without an activity, which is why the remind listener checks it
     * before vibrating.
     */
    private Vibrator vibrator;

    @Override
    public void accept(Object o) throws Exception {
        onViewClick((View) o);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the activity does not implement PartnerTaskHolder.
        host = (PartnerTaskHolder) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fr_partner_recruit, container, false);
        // Views must be looked up first, because bindClickListeners passes these fields to
        // ViewClickHelper.
        initViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling starts only when the host is present and has a bean. Otherwise the views keep
        // their layout defaults and the presenter stays null.
        if (host != null && host.getPartnerTask() != null) {
            partnerTaskBean = host.getPartnerTask();
            initData();
            // Runs after the assignment above, because it reads the group id from partnerTaskBean.
            refreshUnreadCount();
        }
    }

    private void initViews(View view) {
        tvApplyStatus = view.findViewById(R.id.tv_apply_status);
        clTeamInfo = view.findViewById(R.id.cl_team_info);
        sdvTeamIcon = view.findViewById(R.id.sdv_team_icon);
        tvEnergyValue = view.findViewById(R.id.tv_energy_value);
        tvPracticeDays = view.findViewById(R.id.tv_practice_days);
        tvPartnerCount = view.findViewById(R.id.tv_partner_count);
        clDesc = view.findViewById(R.id.cl_desc);
        vfDesc = view.findViewById(R.id.vf_desc);
        tvTimePlan = view.findViewById(R.id.tv_time_plan);
        tvStartCountdown = view.findViewById(R.id.tv_start_countdown);
        rvRewardInfo = view.findViewById(R.id.rv_reward_info);
        rvPartnerCalendar = view.findViewById(R.id.rv_partner_calendar);
        ivShowMoreCalendar = view.findViewById(R.id.iv_show_more_calendar);
        rvMember = view.findViewById(R.id.rv_member);
        tvCheckAllMember = view.findViewById(R.id.tv_check_all_member);
        clRest = view.findViewById(R.id.cl_rest);
        clChat = view.findViewById(R.id.cl_chat);
        ivChat = view.findViewById(R.id.iv_chat);
        tvRedPoint = view.findViewById(R.id.tv_red_point);
    }

    private void bindClickListeners() {
        // Routes taps on these four views through accept into onViewClick.
        ViewClickHelper.setClickListeners(this, ivShowMoreCalendar,
                tvCheckAllMember, ivChat, tvApplyStatus);
    }

    private void initData() {
        if (getActivity() != null) {
            // The vibrator service is fetched through the PrivacyApiTransform wrapper, which is
            // given a caller tag and the activity.
            vibrator = (Vibrator) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.partner.partnertask.PartnerRecruitFragment.initData()",
                    getActivity(), "vibrator");
        }
        // At least one source entry is required, because updateActivityTime, checkJoinPermission
        // and showStatusMessage all read index 0. user_activity_info is required because
        // initCalendar reads it. On failure the screen shows a toast and closes its activity.
        if (partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info == null
                || partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.size() == 0
                || partnerTaskBean.partner_team_info.partner_activity_info.user_activity_info == null) {
            showDataError();
            return;
        }
        // Without an activity the metrics keep their default widthPixels of 0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        screenWidth = displayMetrics.widthPixels;
        presenter = new PartnerMembersPresenter(this, getLifecycleTransformer(), lifecycle());
        // updateMemberSection runs last because it sets the final visibility of clDesc and clChat
        // from the membership state.
        updateTeamInfo();
        initDescFlipper();
        updateApplyStatus();
        updateActivityTime();
        initRewardList();
        initCalendar();
        initMemberList();
        updateMemberSection();
    }

    public void refreshUnreadCount() {
        // Looks up the chat conversation by the team's group id. For example, 7 unread messages
        // show "7" and 150 show "99+".
        EMConversation conversation = ChatMessageHelper.getConversation2(partnerTaskBean.partner_team_info.groupid);
        // A missing conversation or a zero unread count hides the badge.
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            tvRedPoint.setVisibility(View.VISIBLE);
            tvRedPoint.setText(conversation.getUnreadMsgCount() > 99 ? "99+" : conversation.getUnreadMsgCount() + "");
        } else {
            tvRedPoint.setVisibility(View.GONE);
        }
    }

    private void updateTeamInfo() {
        // team_type 1 hides the team header and 2 fills it from the bean. Any other value leaves
        // the header's visibility as the layout set it.
        switch (partnerTaskBean.partner_team_info.team_type) {
            case 1: {
                clTeamInfo.setVisibility(View.GONE);
                break;
            }
            case 2: {
                clTeamInfo.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(sdvTeamIcon, partnerTaskBean.partner_team_info.team_image);
                tvEnergyValue.setText(partnerTaskBean.partner_team_info.team_energy);
                tvPracticeDays.setText(partnerTaskBean.partner_team_info.team_days);
                tvPartnerCount.setText(partnerTaskBean.partner_team_info.team_activity_count);
                break;
            }
        }
    }

    /**
     * Acts only when user_team_status_id is 0. In that case it splits the description into
     * single-line pieces that fit the screen and shows them in a ViewFlipper that cycles through
     * them.
     */
    private void initDescFlipper() {
        if (partnerTaskBean.partner_team_info.user_team_status_id == 0) {
            // Clears earlier pages so that calling this again, as refreshData does, does not stack
            // duplicate pages.
            vfDesc.removeAllViews();
            String from = partnerTaskBean.partner_team_info.team_description;
            if (!TextUtils.isEmpty(from)) {
                List<String> stringList = new ArrayList<>();
                String desc = TextHelper.decodeUnicodeEscapes(from);
                stringList.clear();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The text is measured at size 13, then dpToPx converts that width so it can be
                // compared with the screen width minus 52dp. For example, at 1080px and density 3
                // there are 924px available, so a measured 400 becomes 1200px and the text is
                // split.
                TextPaint paint = new TextPaint();
                paint.setTextSize(13f);
                float width = paint.measureText(desc);
                // split the description into single-line pieces that fit the screen width
                if ((getContext() == null || screenWidth - CommonUtil.dpToPx(getContext(), 52f) >= CommonUtil.dpToPx(getContext(), width))) {
                    stringList.add(desc);
                } else {
                    int position = 0;
                    // The end index i grows one character at a time. When the piece [position, i)
                    // overflows, [position, i-1) is emitted and the next piece starts at i-1, so
                    // the overflowing character opens the next piece. For example, if 10
                    // characters fit, a 25-character text yields the pieces 0–10, 10–20 and 20–25,
                    // with the last piece emitted when i reaches the length.
                    for (int i = 1; i <= desc.length(); i++) {
                        float partWidth = paint.measureText(desc.substring(position, i));
                        if (screenWidth - CommonUtil.dpToPx(getContext(), 52f) < CommonUtil.dpToPx(getContext(), partWidth)) {
                            String part = desc.substring(position, i - 1);
                            stringList.add(part);
                            position = i - 1;
                        } else if (i == desc.length()) {
                            String lastPart = desc.substring(position, desc.length());
                            stringList.add(lastPart);
                        }
                    }
                }
                // Each piece becomes a single-line TextView at 13sp, centred vertically, that
                // fills the flipper.
                for (int i = 0; i < stringList.size(); i++) {
                    TextView textView = new TextView(getContext());
                    textView.setTextSize(13);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setSingleLine();
                    textView.setTextColor(getResources().getColor(R.color.cn_textview_normal_color));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(stringList.get(i));
                    vfDesc.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                clDesc.setVisibility(View.VISIBLE);
                // An interval of 0 with no startFlipping leaves the first piece shown without
                // moving, until the delayed task below runs.
                vfDesc.setFlipInterval(0);
                vfDesc.setInAnimation(getContext(), R.anim.anim_translate_2);
                vfDesc.setOutAnimation(getContext(), R.anim.anim_translate_3);
                // After 2 seconds on the main thread, and only when there is more than one piece,
                // the flipper jumps to the second piece and then advances every 3000 ms.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (vfDesc.getChildCount() > 1) {
                            vfDesc.setFlipInterval(3000);
                            vfDesc.setDisplayedChild(1);
                            vfDesc.startFlipping();
                        }
                    }
                }, 2 * 1000, TimeUnit.MILLISECONDS);

            } else {
                // An empty description hides the description block.
                clDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The apply button is shown only to users who are not yet in the team, that is, when
     * user_team_status_id is 0.
     */
    private void updateApplyStatus() {
        if (partnerTaskBean.partner_team_info.user_team_status_id != 0) {
            tvApplyStatus.setVisibility(View.GONE);
        } else {
            tvApplyStatus.setVisibility(View.VISIBLE);
        }
        if (partnerTaskBean.partner_team_info.user_team_status_id == 0) {
            // team_status_id 1 is recruiting. A full team gets a grey button. An application that
            // is already sent gets a grey pending label. An application still needed gets a yellow
            // apply button. A team with no application step gets a yellow recruit button. Status 2
            // is grey. Status 3 is grey and also shows clRest.
            switch (partnerTaskBean.partner_team_info.team_status_id) {
                case 1: {
                    // A team counts as full only when member_num equals member_max exactly.
                    if (partnerTaskBean.partner_team_info.member_num == partnerTaskBean.partner_team_info.member_max) {
                        setApplyButton(getString(R.string.partner_underway), 1);
                    } else {
                        if (partnerTaskBean.partner_team_info.partner_activity_info.need_apply == 1) {
                            if (partnerTaskBean.partner_team_info.partner_activity_info.user_activity_apply_status == 1) {
                                setApplyButton(getString(R.string.cn_partner_team_info_apply_load), 1);
                            } else {
                                setApplyButton(getString(R.string.cn_partner_team_info_apply), 2);
                            }
                        } else {
                            setApplyButton(getString(R.string.partner_recruit), 2);
                        }
                    }
                    break;
                }
                case 2: {
                    setApplyButton(getString(R.string.partner_underway), 1);
                    break;
                }
                case 3: {
                    setApplyButton(getString(R.string.partner_rest), 1);
                    clRest.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Type 1 gives white text on grey and type 2 gives brown text on yellow. Any other type
     * changes only the text. Type 2 is set in exactly the states in which onViewClick goes on to
     * check permission.
     */
    private void setApplyButton(String content, int type) {
        tvApplyStatus.setText(content);
        switch (type) {
            case 1: {
                tvApplyStatus.setTextColor(0xFFFFFFFF);
                tvApplyStatus.setBackgroundColor(0xFF999999);
                break;
            }
            case 2: {
                tvApplyStatus.setTextColor(0xFF784720);
                tvApplyStatus.setBackgroundColor(0xFFF8E71C);
                break;
            }
        }
    }

    private void updateActivityTime() {
        // The time line is shown only when the start date, the end date and the first source name
        // are all non-empty.
        String start = CommonUtil.formatMonthDayDot(partnerTaskBean.partner_team_info.partner_activity_info.activity_start_time);
        String end = CommonUtil.formatMonthDayDot(partnerTaskBean.partner_team_info.partner_activity_info.activity_end_time);
        String source = partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_name;
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && !TextUtils.isEmpty(source)) {
            tvTimePlan.setText(String.format(getString(R.string.partner_time), start, end, source));
        }
        if (partnerTaskBean.partner_team_info.user_team_status_id != 0) {
            // The division by 24 * 3600 means the times are in seconds. For example, a difference
            // of 172800 gives 2 + 1 = 3 days, and 100000 gives 1 + 1 = 2, because integer division
            // drops the fraction.
            long day = ((partnerTaskBean.partner_team_info.partner_activity_info.activity_start_time - partnerTaskBean.partner_team_info.partner_activity_info.current_server_time)) / (24 * 3600) + 1;
            tvStartCountdown.setText(String.format(getString(R.string.partner_start_day), day));
            tvStartCountdown.setVisibility(View.VISIBLE);
        } else {
            tvStartCountdown.setVisibility(View.GONE);
        }
    }

    private void initRewardList() {
        // With no tasks the reward row is hidden. Otherwise it is a horizontal list over
        // task_list.
        if (partnerTaskBean.partner_team_info.task_list == null
                || partnerTaskBean.partner_team_info.task_list.size() == 0) {
            rvRewardInfo.setVisibility(View.GONE);
            return;
        }
        rvRewardInfo.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvRewardInfo.setLayoutManager(linearLayoutManager);
        PartnerRewardAdapter partnerRewardAdapter = new PartnerRewardAdapter(getContext(), partnerTaskBean.partner_team_info.task_list);
        rvRewardInfo.setAdapter(partnerRewardAdapter);
    }

    private void initCalendar() {
        // The end time is passed plus one, together with today's timestamp and the finished days,
        // so CommonUtil can build the day cells.
        List<PartnerCalendarBean> calendars = CommonUtil.buildCalendarDays(
                partnerTaskBean.partner_team_info.partner_activity_info.activity_start_time,
                partnerTaskBean.partner_team_info.partner_activity_info.activity_end_time + 1,
                partnerTaskBean.partner_team_info.partner_activity_info.user_activity_info.today_timestamp,
                partnerTaskBean.partner_team_info.partner_activity_info.user_activity_info.finished_day_list,
                false);
        // Seven columns, so each row of the grid holds one week of cells.
        GridLayoutManager pedometerDays = new GridLayoutManager(getContext(), 7, RecyclerView.VERTICAL, false);
        rvPartnerCalendar.setLayoutManager(pedometerDays);
        PartnerCalendarAdapter partnerCalendarAdapter = new PartnerCalendarAdapter();
        rvPartnerCalendar.setAdapter(partnerCalendarAdapter);
        partnerCalendarAdapter.setData(calendars, 1);
    }

    private void initMemberList() {
        // A vertical member list with a spacing of 12 between rows.
        LinearLayoutManager memberLayoutManager = new LinearLayoutManager(getContext());
        rvMember.setLayoutManager(memberLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), 12);
        rvMember.addItemDecoration(spacesItemDecoration);
        List<PartnerTeamInfo.PartnerMember> members = partnerTaskBean.partner_team_info.member_list;
        boolean join = partnerTaskBean.partner_team_info.user_team_status_id != 0;
        // The adapter gets whether the user has joined, the captain's uid, and whether the
        // activity's team_type is 1. refreshData later updates only the members and the joined
        // flag.
        memberJoinAdapter = new PartnerMemberJoinAdapter(getContext(), members, join,
                partnerTaskBean.partner_team_info.partner_captain.uid,
                partnerTaskBean.partner_team_info.partner_activity_info.team_type == 1);
        rvMember.setAdapter(memberJoinAdapter);
        // The adapter's join row follows the same path as the apply button, but it passes true to
        // the presenter.
        memberJoinAdapter.setOnJoinListener(() -> {
            onMemberJoinClick();
        });
        // Vibrates for 200 ms when a vibrator exists. It then adds the activity and team ids to
        // the params the adapter built and sends them with the row position. The result comes back
        // in showInteractResult or showInteractError.
        memberJoinAdapter.setOnRemindListener(new PartnerMemberJoinAdapter.RemindListener() {
            @Override
            public void onRemind(int position, HttpParams httpParams) {
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(200);
                }
                httpParams.put("activity_id", partnerTaskBean.partner_team_info.partner_activity_info.id);
                httpParams.put("team_id", partnerTaskBean.partner_team_info.id);
                presenter.sendInteract(position, httpParams);
                AnalyticsUtil.trackClickGeneral("64", 94, 0, "", 0);
            }
        });
    }

    /**
     * The analytics event is logged even when the permission check fails and no request is sent.
     */
    private void onMemberJoinClick() {
        if (checkJoinPermission()) {
            presenter.sendPartnerMessage(partnerTaskBean.partner_team_info.partner_activity_info.id, true);
        }
        AnalyticsUtil.trackClickGeneral("64", 95, 0, "", 0);

    }

    /**
     * Returns true only when no gate fires. The gates run in order. First, a non-empty privilege
     * message opens a dialog linking to the growth page. Next, for source_series_type 2, a
     * purchase check applies. For any other type, the user's membership level must appear in
     * member_level_array. Each gate that fires shows its own dialog and returns false.
     */
    private boolean checkJoinPermission() {
        String privilegeDialogMessage = CommonUtil.getPrivilegeDialogMessage(getContext(), 4);
        if (!TextUtils.isEmpty(privilegeDialogMessage)) {
            YogaCommonDialog.newBuilder(getContext()).setMessage(privilegeDialogMessage)
                    .setCancelText(getString(R.string.cancel))
                    .setSubmitText(getString(R.string.cn_look_grow_strategy_txt))
                    .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            // The growth page URL gets its parameters from appendUrlParams, with
                            // android_is_out=0 appended after them.
                            String url = CommonUtil.appendUrlParams(ApiUrls.getGrowthValueUrl(), 1) + "&android_is_out=0";
                            ActivityRouter.openWebBrowser(getContext(), url, false, getString(R.string.cn_my_level), 0, 0, false);
                        }
                    }).build().show();
            return false;
        }
        if (partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_series_type == 2) {
            // This gate fires only when the user is not logged in and purchase_permission is not
            // 1, so a logged-in user passes it.
            if (!UserUtil.isLogin() && partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).purchase_permission != 1) {
                YogaCommonDialog.newBuilder(getContext()).setTitle(getString(R.string.not_buy_course)).setMessage(getString(R.string.not_buy_course_msg))
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.to_buy))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                VipSourceUtil.getInstance().recordSource(30042, "");
                                String sourceId = partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_id;
                                ActivityRouter.openPlanDetail(getContext(), sourceId, 2, "", 0, false, null);
                            }
                        }).build().show();
                return false;
            }
        } else {
            if (!SessionHelper.isCurrentIdInList(partnerTaskBean.partner_team_info.partner_activity_info.member_level_array)) {
                // A paused membership gets a dialog to recover it. Any other user gets a dialog to
                // join a plan.
                if (MemberManager.getInstance().isPaused()) {
                    YogaCommonDialog.newBuilder(getContext())
                            .setMessage(this.getString(R.string.recover_vip_dialog_msg_2))
                            .setCancelText(getString(R.string.cancel))
                            .setSubmitText(getString(R.string.recover))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    VipSourceUtil.getInstance().recordSource(30042, "");
                                    ActivityRouter.openVipCenterAfterLogin(getContext(), 9, 0, 0,
                                            false, 0);
                                }
                            }).build().show();
                } else {
                    String titleContent, submitContent;
                    // A VIP who is not a super VIP sees the svip text. Everyone else, including a
                    // super VIP whose level is not listed, sees the vip text.
                    if (MemberManager.getInstance().isVip() && !MemberManager.getInstance().isSuperVip()) {
                        titleContent = getString(R.string.you_are_not_svip);
                        submitContent = getString(R.string.cn_partner_join_svip_plan);
                    } else {
                        titleContent = getString(R.string.you_are_not_vip);
                        submitContent = getString(R.string.cn_partner_join_vip_plan);
                    }
                    YogaCommonDialog.newBuilder(getContext())
                            .setTitle(titleContent)
                            .setMessage(submitContent)
                            .setSubmitText(getString(R.string.partner_team_info_txt11))
                            .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                                @Override
                                public void onClick() {
                                    VipSourceUtil.getInstance().recordSource(30042, "");
                                    ActivityRouter.openVipCenterAfterLogin(getContext(), 9, 0, 0,
                                            false, 1);
                                }
                            })
                            .build().show();
                }
                // Reached after either the paused dialog or the join dialog, so a user whose level
                // is not listed is always refused here.
                return false;
            }

        }
        return true;
    }

    private void updateMemberSection() {
        // The "check all" link appears only with more than 5 members. Joined users see a plain
        // label, and others see the member count formatted into the join text.
        if (partnerTaskBean.partner_team_info.member_num > 5) {
            tvCheckAllMember.setVisibility(View.VISIBLE);
            if (partnerTaskBean.partner_team_info.user_team_status_id != 0) {
                tvCheckAllMember.setText(getString(R.string.check_all_member));
            } else {
                tvCheckAllMember.setText(
                        String.format(getString(R.string.partner_join_info),
                                partnerTaskBean.partner_team_info.member_num)
                );
            }
        } else {
            tvCheckAllMember.setVisibility(View.GONE);
        }

        // Joined users see the chat entry instead of the description. Users who have not joined
        // see the description only when it is non-empty.
        if (partnerTaskBean.partner_team_info.user_team_status_id != 0) {
            clDesc.setVisibility(View.GONE);
            clChat.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(partnerTaskBean.partner_team_info.team_description)) {
                clDesc.setVisibility(View.VISIBLE);
            } else {
                clDesc.setVisibility(View.GONE);
            }
            clChat.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the screen from a new bean without rebuilding the recycler lists. Only the apply
     * button, the member section and the member adapter's data are redone, while the team header,
     * times, rewards and calendar keep their old values. initData must have completed first,
     * because memberJoinAdapter is created there.
     */
    public void refreshData(PartnerTaskBean partnerTaskBean) {
        initDescFlipper();
        setLoadingVisible(false);
        this.partnerTaskBean = partnerTaskBean;
        updateApplyStatus();
        updateMemberSection();
        List<PartnerTeamInfo.PartnerMember> members = this.partnerTaskBean.partner_team_info.member_list;
        boolean join = this.partnerTaskBean.partner_team_info.user_team_status_id != 0;
        memberJoinAdapter.updateMembers(members, join);
    }

    /**
     * Dispatches the four registered views. Checked exceptions from any of them pass back through
     * accept to ViewClickHelper.
     */
    public void onViewClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_check_all_member: {
                // Only joined users can open the full member list, with request code 1001. For
                // other users the label is informational only.
                if (partnerTaskBean.partner_team_info.user_team_status_id != 0) {
                    startActivityForResult(PartnerTaskMembersActivity.getLaunchIntent(getContext(), partnerTaskBean), 1001);
                }
                break;
            }
            case R.id.iv_chat: {
                AnalyticsUtil.trackClickGeneral("69", 105, 0, "", 0);
                startActivity(PartnerChatActivity.createIntent(getContext(), partnerTaskBean.partner_team_info.partner_activity_info.id));
                // Hides the unread badge as soon as the chat opens. refreshUnreadCount shows it
                // again if unread messages remain.
                tvRedPoint.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_apply_status: {
                // The steps below run only when UserUtil.requireLogin returns true.
                if (UserUtil.requireLogin(getContext())) {
                    // These early returns repeat the grey button states from updateApplyStatus:
                    // not recruiting, full, or an application already sent.
                    if (partnerTaskBean.partner_team_info.team_status_id != 1) {
                        return;
                    }
                    if (partnerTaskBean.partner_team_info.member_num == partnerTaskBean.partner_team_info.member_max) {
                        return;
                    }
                    if (partnerTaskBean.partner_team_info.partner_activity_info.need_apply == 1
                            && (partnerTaskBean.partner_team_info.partner_activity_info.user_activity_apply_status == 1)) {
                        return;
                    }
                    if (partnerTaskBean.partner_team_info.partner_activity_info.need_apply != 1) {
                        AnalyticsUtil.trackClickGeneral("64", 96, 0, "", 0);
                    }
                    if (checkJoinPermission()) {
                        // Passes false, unlike the member-list join. The server's answer arrives
                        // in showStatusMessage.
                        presenter.sendPartnerMessage(partnerTaskBean.partner_team_info.partner_activity_info.id, false);
                    }
                }

                break;
            }
        }
    }

    @Override
    public void showInteractResult(int position, PartnerInteractBean partnerInteractBean) {
        // Any successful interaction asks the host to reload with 2. The row position is not used.
        host.onPartnerTaskChanged(2);
    }

    @Override
    public void showInteractError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void showStatusMessage(String message, boolean canApply) {
        try {
            if (partnerTaskBean.partner_team_info.user_team_status_id == 0
                    && partnerTaskBean.partner_team_info.partner_activity_info.need_apply == 1) {
                PartnerApplyDialog partnerApplyDialog = new PartnerApplyDialog.Builder(getContext())
                        .setTitle(getString(R.string.cn_partner_notice_fragment_apply_dialog_apply_title))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmText(getString(R.string.cn_partner_notice_fragment_apply_dialog_apply))
                        .setConfirmListener(new PartnerApplyDialog.ConfirmListener() {
                            @Override
                            public void onClick(String text) {
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("partner_team_id", partnerTaskBean.partner_team_info.id);
                                httpParams.put("partner_activity_id", partnerTaskBean.partner_team_info.partner_activity_info.id);
                                httpParams.put("apply_content", text);
                                presenter.applyToJoin(httpParams);
                            }
                        }).build();

                if (partnerApplyDialog.getWindow() != null) {
                    partnerApplyDialog.getWindow().setWindowAnimations(R.style.Animation_Dialog_Primary);
                }
                // The dialog cannot be dismissed by the back key or an outside touch, only by its
                // own buttons.
                partnerApplyDialog.setCanceledOnTouchOutside(false);
                partnerApplyDialog.setCancelable(false);
                partnerApplyDialog.show();

            } else if (canApply) {
                String source = partnerTaskBean.partner_team_info.partner_activity_info.activity_source_info.get(0).source_name;
                String activityDay = partnerTaskBean.partner_team_info.partner_activity_info.activity_day;
                String startTime = CommonUtil.formatDateSeconds(partnerTaskBean.partner_team_info.partner_activity_info.activity_start_time);
                String text = String.format(getString(R.string.partner_next_join), source, activityDay, startTime);
                YogaCommonDialog.newBuilder(getContext()).setMessage(text)
                        .setCancelText(getString(R.string.cancel))
                        .setSubmitText(getString(R.string.confirm))
                        .setSubmitListener(new YogaCommonDialog.SubmitListener() {
                            @Override
                            public void onClick() {
                                presenter.joinPartner(partnerTaskBean.partner_team_info.partner_activity_info.id);
                            }
                        })
                        .build().show();
            } else {
                YogaScaleDialog.create(getContext()).setType(10).setConfirmListener(new YogaScaleDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        presenter.joinPartner(partnerTaskBean.partner_team_info.partner_activity_info.id);
                    }
                }).build().show();
            }
        } catch (Exception e) {
            // Any exception while building or showing a dialog is printed and swallowed, so the
            // screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void showErrors(ApiException error, ArrayList<CharSequence> errors) {
        // Without a detail list the error is shown as a toast. With a list, a YogaScaleDialog of
        // type 12 shows every entry.
        if (errors == null) {
            ToastUtil.show(error.getMessage());
        } else {
            YogaScaleDialog.create(getContext()).setType(12).
                    setContentList(errors).build().show();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(R.string.cn_partner_team_info_apply_success);
        // Puts the button into the grey pending state straight away, without waiting for a
        // refreshed bean.
        setApplyButton(getString(R.string.cn_partner_team_info_apply_load), 1);

    }

    @Override
    public void showApplyError(ApiException e) {
        // Error code 3023 makes the host reload with 1 before the error is shown.
        if (e.getError_code() == 3023) {
            host.onPartnerTaskChanged(1);
        }
        ToastUtil.show(e.getMessage());
    }

    @Override
    public void showJoinResult(JoinPartnerBean joinPartnerBean) {
        try {
            // The chat is initialised before the host reloads, so the joined state can open the
            // team chat.
            ChatMessageHelper.initChat(getContext());
            if (partnerTaskBean.partner_team_info.team_type == 1) {
                // For team_type 1, a true flag keyed by the group id is stored in the "go_with"
                // preferences file.
                AppPrefs.putBooleanInFile(getContext(), "go_with", partnerTaskBean.partner_team_info.groupid, true);
            }
            host.onPartnerTaskChanged(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showJoinError(ApiException e) {
        ToastUtil.show(e.getMessage());
    }

    /**
     * Member results are ignored here. The rows come from the bean's member_list instead.
     */
    @Override
    public void showMembers(PartnerMembersBean membersBean) {

    }

    @Override
    public void showMembersError(ApiException e) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onError2(ApiException error) {

    }

    @Override
    public void setLoading(boolean loading) {
        // Only setLoading changes the loading indicator. onLoadingChanged above leaves it
        // unchanged.
        setLoadingVisible(loading);
    }

    /**
     * Used when the bean lacks the source list or the user activity info. The activity is closed
     * so the screen is never shown half filled.
     */
    private void showDataError() {
        ToastUtil.show(R.string.data_error);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
