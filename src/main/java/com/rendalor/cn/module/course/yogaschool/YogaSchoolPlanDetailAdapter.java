/*
 * Drives a RecyclerView that shows a training plan as one header row followed by one row per
 * session. setPlanDetail stores the plan and copies its pass day count and unlock flag. It then
 * rebuilds the item list with the plan object at index 0 and the session entries after it, and
 * binding picks a holder by whether the item is that plan object. Both holders read the shared
 * planDetail, passDays and unlockAll fields, so setPlanDetail must run before any row is bound.
 * Session taps, header button taps and VIP requirements go out through PlanDetailCallback, while
 * link and report taps start navigation directly.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.LinkModel;
import com.rendalor.cn.model.bean.PartnerCalendarBean;
import com.rendalor.cn.model.bean.TrainingPlanDetailBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.partner.PartnerCalendarAdapter;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.YogaSchoolProgressBar;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class YogaSchoolPlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plan read by the header and by every session row; it stays null until setPlanDetail runs.
     */
    private TrainingPlanDetailBean planDetail;
    /**
     * Pass day count copied from the plan; a session at zero-based position p is drawn locked when
     * p + 1 exceeds it, unless unlockAll is set.
     */
    private int passDays;
    private boolean unlockAll;
    /**
     * Mixed list: index 0 holds the TrainingPlanDetailBean and every later entry is cast to
     * YogaPlanDetailData when bound.
     */
    private List<Object> items = new ArrayList<>();
    private PlanDetailCallback callback;
    /**
     * Copied into every jump built in onLinkClick as the VIP source id.
     */
    private int vipSourceId;

    YogaSchoolPlanDetailAdapter(int vipSourceId, PlanDetailCallback callback) {
        this.vipSourceId = vipSourceId;
        this.callback = callback;
    }

    /**
     * Replaces all content and refreshes the whole list; planDetail, its
     * partner_info.o2_session_info and its detail_info are dereferenced without checks, so each
     * must be present.
     */
    public void setPlanDetail(TrainingPlanDetailBean planDetail) {
        this.planDetail = planDetail;
        this.passDays = planDetail.partner_info.o2_session_info.pass_days;
        this.unlockAll = this.planDetail.isUnlockAll();
        // Clearing first keeps the header at index 0 on repeated calls: a second call with 5
        // sessions leaves 6 items, not 12.
        items.clear();
        items.add(planDetail);
        items.addAll(planDetail.detail_info.transformSubSessionList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the plan object gets type 112; every other item falls back to the base adapter's
        // default type 0 and is inflated as a session row.
        return items.get(position) instanceof TrainingPlanDetailBean ? 112 : super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must match the 112 returned by getItemViewType, or the header would be inflated as a
        // session row and the cast in bindData would fail.
        if (viewType == 112) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_plan_detail_head, parent,
                    false);
            return new HeaderHolder(view);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_school_plan_detail, parent,
                false);
        return new YogaSchoolPlanSessionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class chosen in onCreateViewHolder, so each holder reads its
        // own kind of item from the list.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bindData(position);
        } else {
            ((YogaSchoolPlanSessionViewHolder) holder).bindData(position);
        }
    }

    public class YogaSchoolPlanSessionViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView dayOrderView;
        private ImageView statusView;
        private TextView titleView;
        private TextView timeView;
        private LinearLayout sourceLayout;
        private ImageView rightIconView;

        YogaSchoolPlanSessionViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            dayOrderView = itemView.findViewById(R.id.tv_day_order);
            statusView = itemView.findViewById(R.id.iv_item_session_status);
            titleView = itemView.findViewById(R.id.tv_item_session_title);
            timeView = itemView.findViewById(R.id.tv_item_session_time);
            sourceLayout = itemView.findViewById(R.id.ll_source);
            rightIconView = itemView.findViewById(R.id.iv_right_icon);
        }

        /**
         * Fills a session row from the list entry at this position and rebuilds its link views on
         * every bind.
         */
        public void bindData(int position) {
            if (context == null) {
                return;
            }
            // The header never reaches this cast, because its view type always produces a
            // HeaderHolder.
            YogaPlanDetailData data = (YogaPlanDetailData) items.get(position);
            if (data != null) {
                // The data position is zero-based, so the session at position 0 is labelled DAY 1.
                int dayIndex = data.position + 1;
                dayOrderView.setText(String.format(Locale.CHINA, "DAY %d", dayIndex));
                titleView.setText(data.title);
                timeView.setText(String.format("练习时长：%s", data.intensityName));
                // Done icons only reflect progress once the plan is joined.
                if (planDetail.detail_info.isJoined()) {
                    statusView.setImageResource(data.getIsDoneIcon());
                } else {
                    // 未加入状态下都是未完成，也就是空杯子
                    statusView.setImageResource(R.drawable.img_plan_cup_default);
                }
                // Holders are recycled, so old link views are dropped here; otherwise each rebind
                // would append another copy of the links.
                sourceLayout.removeAllViews();
                if (!data.getLinkInfoList().isEmpty()) {
                    sourceLayout.setVisibility(View.VISIBLE);
                    for (LinkModel link : data.getLinkInfoList()) {
                        // Inflated without a parent, so sourceLayout supplies the layout
                        // parameters when the view is added below.
                        View itemView = LayoutInflater.from(context).inflate(R.layout.item_plan_detail_source, null);
                        if(itemView == null){
                            continue;
                        }
                        sourceLayout.addView(itemView);
                        ImageView sourceIconView = itemView.findViewById(R.id.iv_source);
                        TextView sourceTextView = itemView.findViewById(R.id.tv_source);
                        TextView vipTextView = itemView.findViewById(R.id.tv_source_vip);
                        sourceTextView.setText(link.link_title);
                        // link_type 12 gets the video icon, and any other type gets the text icon.
                        if(link.link_type == 12){
                            sourceIconView.setImageResource(R.drawable.icon_video_press);
                        }else {
                            sourceIconView.setImageResource(R.drawable.icon_txt);
                        }
                        // The VIP badge shows only on a VIP link while the user is logged out or
                        // not a VIP. Every other branch sets GONE explicitly, so a recycled view
                        // never keeps a stale badge.
                        if(link.link_is_vip){
                            if(!MemberManager.getInstance().isLoggedIn() ||!MemberManager.getInstance().isVip()){
                                vipTextView.setVisibility(View.VISIBLE);
                            }else {
                                vipTextView.setVisibility(View.GONE);
                            }
                        }else {
                            vipTextView.setVisibility(View.GONE);
                        }
                        // Each link view gets its own click handler that captures its own
                        // LinkModel.
                        ViewClickHelper.from(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                            @Override
                            public void accept(View view) throws Exception {
                                onLinkClick(context, link);
                            }
                        });
                    }
                } else {
                    sourceLayout.setVisibility(View.GONE);
                }
                // For example, with passDays 3 and no unlockAll, positions 0 to 2 (DAY 1 to DAY 3)
                // show the play icon and position 3 (DAY 4) shows the lock icon.
                if (unlockAll) {
                    rightIconView.setImageResource(R.drawable.icon_download_play);
                } else {
                    if (data.position + 1 > passDays) {
                        rightIconView.setImageResource(R.drawable.icon_download_lock);
                    } else {
                        rightIconView.setImageResource(R.drawable.icon_download_play);
                    }
                }
                // The whole row forwards the bound data and the position captured at bind time;
                // taps are ignored when no callback was given.
                ViewClickHelper.from(itemView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        if (callback == null) {
                            return;
                        }
                        callback.onItemClick(data, position);
                    }
                });
            }
        }
    }

    /**
     * Nothing happens unless UserUtil.requireLogin returns true. A VIP link tapped by a non-VIP
     * user is reported through onVipRequired, and any other link is turned into a YogaJumpBean and
     * handed to YogaJumpHelper.
     */
    private void onLinkClick(Context context, LinkModel link) {
        if (context == null) {
            return;
        }
        if (UserUtil.requireLogin(context)) {
            if (link.link_is_vip && !MemberManager.getInstance().isVip()) {
                if (callback != null) {
                    callback.onVipRequired();
                }
            } else {
                YogaJumpBean mYogaJumpBean = new YogaJumpBean();
                mYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                mYogaJumpBean.mYogaJumpSourceType = link.link_type;
                // link_content fills both the content id and the link field of the jump content.
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link.link_content;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link.link_content;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = link.link_title;
                // The VIP source type is fixed at 20, and the source id comes from the
                // constructor.
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 20;
                mYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = vipSourceId;
                // prepare is called right before jump on every tap that gets this far.
                YogaJumpHelper.prepare();
                YogaJumpHelper.jump(context, mYogaJumpBean, 0, false);
            }
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView signView;
        private TextView viewReportView;
        private TextView scheduleView;
        private TextView infoView;
        private YogaSchoolProgressBar progressBar;
        private TextView currentProgressView;
        private RecyclerView calendarRecyclerView;
        private PartnerCalendarAdapter calendarAdapter;

        /**
         * Builds the header views and wires the calendar and sign button once per holder; only
         * bindData depends on the current plan.
         */
        HeaderHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            signView = itemView.findViewById(R.id.tv_sign);
            viewReportView = itemView.findViewById(R.id.tv_view_report);
            scheduleView = itemView.findViewById(R.id.tv_plan_schedule);
            infoView = itemView.findViewById(R.id.tv_plan_info);
            progressBar = itemView.findViewById(R.id.progress_bar);
            currentProgressView = itemView.findViewById(R.id.tv_current_progress);
            calendarRecyclerView = itemView.findViewById(R.id.rv_partner_calendar);
            // Seven columns, so each grid row of the calendar holds seven days.
            calendarRecyclerView.setLayoutManager(new GridLayoutManager(context, 7, RecyclerView.VERTICAL, false));
            calendarAdapter = new PartnerCalendarAdapter();
            calendarRecyclerView.setAdapter(calendarAdapter);
            // A practice tap inside the calendar is reported with the same label as the practice
            // button, so the callback handles both alike.
            calendarAdapter.setPracticeListener(new PartnerCalendarAdapter.PracticeListener() {
                @Override
                public void onPractice() {
                    onPracticeClick();
                }
            });
            ViewClickHelper.from(signView).onClick(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) throws Exception {
                    onSignClick(view);
                }
            });
        }

        /**
         * Sends the session_state_dwn string, the label the sign button shows when it acts as the
         * practice button.
         */
        private void onPracticeClick() {
            if (callback != null) {
                callback.onButtonClick(context.getString(R.string.session_state_dwn));
            }
        }

        /**
         * Reports the label currently on the button, so the callback tells actions apart by the
         * text bindData chose.
         */
        private void onSignClick(View view) throws Exception {
            if (callback != null) {
                callback.onButtonClick(signView.getText().toString());
            }
        }

        /**
         * Sets the header from the plan's team status, today's flags and progress counts, then
         * adjusts margins for whichever buttons are visible.
         */
        public void bindData(int position) {
            // Statuses 3 and 4 show the sign button with a chosen label; 2 and 21 show a countdown
            // and hide it; any other status hides it and leaves infoView's text unchanged.
            switch (planDetail.partner_info.o2_session_info.team_status_id) {
                case 3:
                case 4:
                    signView.setVisibility(View.VISIBLE);
                    // After a clock-in the check-rank label appears when WeChat is installed,
                    // otherwise the practice label. Without one, the applet sign label appears
                    // only when today is practised, WeChat is installed, wx_applet_clock_in is
                    // true and the URL is non-empty.
                    if (planDetail.today_is_clock_in) {
                        // 今日已打卡，如果安装了微信，则显示查看排名按钮，否则显示练习按钮
                        if (!CommonUtil.isWeChatInstalled(context)) {
                            signView.setText(context.getString(R.string.session_state_dwn));
                        } else {
                            signView.setText(context.getString(R.string.check_rank));
                        }
                    } else {
                        // 当天没有打卡
                        if (!planDetail.today_is_practice) {
                            // 当天没有练习则显示练习按钮
                            signView.setText(context.getString(R.string.session_state_dwn));
                        } else {
                            // 当天已经练习
                            if (!CommonUtil.isWeChatInstalled(context)) {
                                // 没有安装微信
                                signView.setText(context.getString(R.string.session_state_dwn));
                            } else {
                                // 续安装微信才能打卡，没有打卡权限则显示练习按钮
                                if (CommonUtil.isWeChatInstalled(context) && planDetail.wx_applet_clock_in && !TextUtils.isEmpty(planDetail.wx_applet_clock_in_url)) {
                                    signView.setText(context.getString(R.string.to_wx_applet_sign));
                                } else {
                                    signView.setText(context.getString(R.string.session_state_dwn));
                                }
                            }
                        }
                    }
                    // Once pass_days exceeds program_session_count, for example 22 against 21, the
                    // info line uses the consolidate-practice string instead of the team's session
                    // name.
                    if (planDetail.partner_info.o2_session_info.pass_days > planDetail.partner_info.o2_session_info.program_session_count) {
                        infoView.setText(String.format(context.getString(R.string.partner_o2_days),
                                planDetail.partner_info.o2_session_info.pass_days, context.getString(R.string.consolidate_practice)));
                    } else {
                        infoView.setText(String.format(context.getString(R.string.partner_o2_days),
                                planDetail.partner_info.o2_session_info.pass_days, planDetail.partner_info.partner_team.practise_session_name));
                    }
                    break;
                case 2:
                    infoView.setText(String.format(context.getString(R.string.partner_start_day), planDetail.partner_info.o2_session_info.count_down));
                    signView.setVisibility(View.GONE);
                    break;
                case 21:
                    infoView.setText(String.format(context.getString(R.string.partner_start_day), planDetail.partner_info.o2_session_info.count_down));
                    signView.setVisibility(View.GONE);
                    break;
                default:
                    signView.setVisibility(View.GONE);
                    break;
            }
            // Progress and max both come from partner_team; with 5 keep days and 21 sessions the
            // label reads 5/21.
            progressBar.setProgress(planDetail.partner_info.partner_team.user_keep_days);
            progressBar.setMax(planDetail.partner_info.partner_team.program_session_count);
            int current = planDetail.partner_info.partner_team.user_keep_days;
            int max = planDetail.partner_info.partner_team.program_session_count;
            currentProgressView.setText(String.format(Locale.CHINA, "%d/%d", current, max));
            updateCalendar();
            // The report button is shown only for team status 4.
            viewReportView.setVisibility(planDetail.getPartnerInfo().getO2SessionInfo()
                    .team_status_id == 4 ? View.VISIBLE : View.GONE);
            /**
             * 控制有签到或者查看报告按钮的情况下的间距
             */
            ConstraintLayout.LayoutParams scheduleLayoutParams = (ConstraintLayout.LayoutParams) scheduleView.getLayoutParams();
            ConstraintLayout.LayoutParams infoLayoutParams = (ConstraintLayout.LayoutParams) infoView.getLayoutParams();
            // Must run after both button visibilities are set above, since the margins depend on
            // them; visible buttons get the smaller top margins.
            if (signView.getVisibility() == View.VISIBLE || viewReportView.getVisibility() == View.VISIBLE) {
                scheduleLayoutParams.topMargin = (int) itemView.getResources().getDimension(R.dimen.dp_24);
                infoLayoutParams.topMargin = (int) itemView.getResources().getDimension(R.dimen.dp_53);
            } else {
                scheduleLayoutParams.topMargin = (int) itemView.getResources().getDimension(R.dimen.dp_43);
                infoLayoutParams.topMargin = (int) itemView.getResources().getDimension(R.dimen.dp_72);
            }
            // The report listener is bound again on each bind of this holder.
            ViewClickHelper.bind(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View v) throws Exception {
                    onReportClick(v);
                }
            }, new View[]{viewReportView});
        }



        /**
         * Logs an analytics click, records the report activity in the activity stack, then opens
         * it with the o2 session id and the program id, both as strings.
         */
        private void onReportClick(View v) throws Exception {
            AnalyticsUtil.trackClickSourceGeneral(428, 0, "",-1,"");
            ActivityStackUtil.recordActivity(TrainingPlanReportActivity.class.getName());
            Intent intent = TrainingPlanReportActivity.newIntent(itemView.getContext(),
                    planDetail.getPartnerInfo().getO2SessionInfo().id + "",
                    String.valueOf(planDetail.getDetailInfo().programId));
            itemView.getContext().startActivity(intent);
        }

        /**
         * Builds the calendar days from the session start through the end time plus 1, marking
         * today and the finished days. Mode 2 is passed for statuses 3 and 4, and mode 1 for every
         * other status.
         */
        private void updateCalendar() {
            List<PartnerCalendarBean> calendarDays =
                    CommonUtil.buildCalendarDays(planDetail.partner_info.partner_team.session_start_time,
                            planDetail.partner_info.partner_team.session_end_time + 1L,
                            planDetail.partner_info.user_session_info.today_timestamp,
                            planDetail.partner_info.user_session_info.finished_day_list, true);
            int teamStatus = planDetail.partner_info.o2_session_info.team_status_id;
            if (teamStatus == 3 || teamStatus == 4) {
                calendarAdapter.setData(calendarDays, 2);
            } else {
                calendarAdapter.setData(calendarDays, 1);
            }
        }
    }


    public interface PlanDetailCallback {
        /**
         * item is the row's YogaPlanDetailData and position is the position it was bound at.
         */
        void onItemClick(Object item, int position);

        /**
         * Receives the label text of the header button or the practice label, never a separate
         * action code.
         */
        void onButtonClick(String buttonName);

        void onVipRequired();
    }

}
