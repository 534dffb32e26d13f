/*
 * Lists the sessions of one elective plan as rows, each with a practice-state icon, a free badge
 * and an optional source link. setPlan replaces the rows with the plan's transformed sub-session
 * list and keeps the plan, whose purchase permission, remaining count and joined state decide what
 * each row shows. Row taps go to the SessionItemListener given at construction. Taps on a source
 * link go through jumpToLink, which checks login and, inside ElectivePlanDetailActivity, VIP
 * membership, then builds a jump to the link's content and records the action.
 */
package com.rendalor.cn.module.course.elective;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionHelper;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ElectivePlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Rows for the current plan, filled only by setPlan.
     */
    private List<YogaPlanDetailData> subSessions = new ArrayList<>();
    /**
     * Used as the VIP source id of jumps and as the page id passed to the tracker.
     */
    private int planId;
    private YogaPlanData planData;

    private SessionItemListener listener;

    public ElectivePlanDetailAdapter(Activity activity, int planId, SessionItemListener listener) {
        this.activity = activity;
        this.planId = planId;
        this.listener = listener;
    }

    /**
     * planData must be non-null; its sub-session list replaces the rows, and the plan itself is
     * kept for binding and tracking.
     */
    public void setPlan(YogaPlanData planData) {
        subSessions.clear();
        subSessions.addAll(planData.transformSubSessionList());
        this.planData = planData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subSessions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elective_plan_detail, parent, false);
        return new ElectivePlanSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ElectivePlanSessionViewHolder) holder).bind(position);
    }

    /**
     * The order is login, then membership, then the jump, then tracking; any early return also
     * skips the tracking call.
     */
    private void jumpToLink(YogaPlanDetailData plan) {
        if (activity == null || plan == null) {
            return;
        }
        boolean isVip = plan.getLinkInfo().link_is_vip;
        // Login has already been required here, so the jump request below is marked as not needing
        // login.
        if (!UserUtil.requireLogin(activity)) {
            return;
        }
        // A non-VIP user is shown the VIP dialog and stopped only when the host is
        // ElectivePlanDetailActivity; in any other host the jump goes ahead.
        if (!MemberManager.getInstance().isVip()) {
            if (activity instanceof ElectivePlanDetailActivity) {
                ((ElectivePlanDetailActivity) activity).showVipDialog(1);
                return;
            }
        }
        int type = plan.getLinkInfo().link_type;
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpBean.mYogaJumpSourceType = plan.getLinkInfo().link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = plan.getLinkInfo().link_content;
        // The same link_content string fills both the content id and the link.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = plan.getLinkInfo().link_content;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = plan.getLinkInfo().link_title;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 68;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = planId;
        YogaJumpHelper.getInstance();
        YogaJumpHelper.jumpToYogaTarget(activity, yogaJumpBean, 0, false);
        // planData is set whenever this runs, because bind returns early without it and only bind
        // attaches the link click; link_content is also parsed to an int for the tracker.
        PageActionTracker.recordAction(planData.getPageName(), planId, false,
                CommonUtil.parseInt(plan.getLinkInfo().link_content),plan.getLinkInfo().link_content);
    }

    public class ElectivePlanSessionViewHolder extends RecyclerView.ViewHolder {
        private ImageView statusIcon;
        private TextView titleText;
        private TextView timeText;
        private ImageView playIcon;
        private ImageView freeIcon;
        private LinearLayout sourceLayout;
        private ImageView sourceIcon;
        private TextView sourceText;
        private TextView vipText;

        public ElectivePlanSessionViewHolder(@NonNull View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.iv_item_session_status);
            titleText = itemView.findViewById(R.id.tv_item_session_title);
            timeText = itemView.findViewById(R.id.tv_item_session_time);
            playIcon = itemView.findViewById(R.id.iv_elective_play);
            freeIcon = itemView.findViewById(R.id.iv_free);
            sourceLayout = itemView.findViewById(R.id.ll_source);
            sourceIcon = itemView.findViewById(R.id.iv_source);
            sourceText = itemView.findViewById(R.id.tv_source);
            vipText = itemView.findViewById(R.id.tv_source_vip);
        }

        public void bind(final int pos) {
            // Without a host activity or a plan, nothing is bound.
            if (activity == null || planData == null) {
                return;
            }
            final YogaPlanDetailData plan = subSessions.get(pos);
            if (plan == null) {
                return;
            }
            titleText.setText(plan.title);
            timeText.setText("练习时长：" + plan.intensityName);
            // The default cup icon is set first so that a recycled row does not keep a previous
            // row's practiced icon.
            statusIcon.setImageResource(R.drawable.img_plan_cup_default);

            // SessionHelper decides access from the plan's purchase permission and remaining
            // count. With access, the play and practiced icons appear only once the user has
            // joined, and the free badge is hidden; without access, only sessions flagged is_free
            // show the badge.
            if (SessionHelper.isValidStage(planData.getPurchase_permission(), planData.getRemain_num())) {
                if (planData.isJoined()) {
                    playIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(plan.getPracticedIcon());
                } else {
                    playIcon.setVisibility(View.GONE);
                }
                freeIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.GONE);
                if (plan.is_free) {
                    freeIcon.setVisibility(View.VISIBLE);
                } else {
                    freeIcon.setVisibility(View.GONE);
                }
            }

            // The source row appears only when the session's link has a title; link type 12 gets
            // the video icon, and any other type gets the text icon.
            if (!TextUtils.isEmpty(plan.getLinkInfo().link_title)) {
                sourceLayout.setVisibility(View.VISIBLE);
                ViewClickHelper.of(sourceLayout).setClickConsumer(new ViewClickHelper.ClickConsumer<View>() {
                    @Override
                    public void accept(View view) {
                        jumpToLink(plan);
                    }
                });
                sourceText.setText(plan.getLinkInfo().link_title);
                if (plan.getLinkInfo().link_type == 12) {
                    sourceIcon.setImageResource(R.drawable.icon_video_press);
                } else {
                    sourceIcon.setImageResource(R.drawable.icon_txt);
                }
                // The VIP label shows on VIP links unless the user is both logged in and a VIP.
                if (plan.getLinkInfo().link_is_vip) {
                    if (MemberManager.getInstance().isLoggedIn() && MemberManager.getInstance().isVip()) {
                        vipText.setVisibility(View.GONE);
                    } else {
                        vipText.setVisibility(View.VISIBLE);
                    }
                } else {
                    vipText.setVisibility(View.GONE);
                }
            } else {
                sourceLayout.setVisibility(View.GONE);
            }

            // The listener receives the position captured when this row was bound.
            ViewClickHelper.of(itemView).setClickConsumer(new ViewClickHelper.ClickConsumer<View>() {
                @Override
                public void accept(View view) {
                    if (listener == null) {
                        return;
                    }
                    listener.onItemClick(plan, pos);
                }
            });
        }
    }
}
