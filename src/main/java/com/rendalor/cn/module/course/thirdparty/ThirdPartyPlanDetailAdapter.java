/*
 * Shows a third-party plan's sessions as a flat list. setPlan replaces the rows with the plan's
 * flattened sub-session list and redraws. Each row shows a DAY header on the first sub-item of a
 * day, plus the title, duration, practice icon and play icon when the plan is joined, and an
 * optional linked resource. A tap on the resource goes through openLink, which checks login, sends
 * non-VIP users of VIP links to the host activity's purchase flow, and otherwise jumps through
 * YogaJumpHelper. A tap on the row goes to the SessionItemListener.
 */
package com.rendalor.cn.module.course.thirdparty;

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
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.module.course.session.SessionItemListener;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 第三方课小节列表展示
 **/
public class ThirdPartyPlanDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private YogaPlanData planData;

    /**
     * The adapter owns this list; it is cleared and refilled, never replaced, and getItemCount and
     * bind read it by position.
     */
    private List<YogaPlanDetailData> sessions = new ArrayList<>();

    private SessionItemListener listener;
    /**
     * Passed into the jump bean as the VIP source id.
     */
    private int planId;

    public ThirdPartyPlanDetailAdapter(Activity desActivity,
                                       int planId,
                                       SessionItemListener listener) {
        this.activity = desActivity;
        this.planId = planId;
        this.listener = listener;
    }

    /**
     * planData must not be null, since it is dereferenced before any check; the rows are replaced
     * before planData is stored, and both happen before the redraw.
     */
    public void setPlan(YogaPlanData planData) {
        this.sessions.clear();
        this.sessions.addAll(planData.transformSubSessionList());
        this.planData = planData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_third_party_plan_detail, parent, false);

        return new ThirdPartyPlanSessionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this holder type, so the cast always matches.
        ThirdPartyPlanSessionViewHolder viewHolder = (ThirdPartyPlanSessionViewHolder) holder;
        viewHolder.bind(position);
    }

    public class ThirdPartyPlanSessionViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout dayOrderLayout;
        private TextView dayOrderText;
        private ImageView statusIcon;
        private TextView titleText;
        private TextView timeText;
        private ImageView playIcon;
        private LinearLayout sourceLayout;
        private ImageView sourceIcon;
        private TextView sourceText;
        private TextView sourceVipText;
        private View divider;

        public ThirdPartyPlanSessionViewHolder(View itemView) {
            super(itemView);
            dayOrderLayout = itemView.findViewById(R.id.ll_day_order);
            dayOrderText = itemView.findViewById(R.id.tv_day_order);
            statusIcon = itemView.findViewById(R.id.iv_item_session_status);
            titleText = itemView.findViewById(R.id.tv_item_session_title);
            timeText = itemView.findViewById(R.id.tv_item_session_time);
            playIcon = itemView.findViewById(R.id.iv_third_party_play);
            sourceLayout = itemView.findViewById(R.id.ll_source);
            sourceIcon = itemView.findViewById(R.id.iv_source);
            sourceText = itemView.findViewById(R.id.tv_source);
            sourceVipText = itemView.findViewById(R.id.tv_source_vip);
            divider = itemView.findViewById(R.id.view_divider);
        }

        /**
         * Rows are recycled, so every view state below is set on each bind, whichever branch is
         * taken.
         */
        public void bind(int position) {
            if (activity == null) return;
            final YogaPlanDetailData detail = sessions.get(position);
            if (detail == null) return;

            dayOrderLayout.setVisibility(View.GONE);
            // supPosition 0 marks the first sub-session of a day; the header number is position +
            // 1, so position 2 shows "DAY 3".
            if (detail.supPosition == 0) {
                dayOrderLayout.setVisibility(View.VISIBLE);
                ViewClickHelper.of(dayOrderLayout).setConsumer(new ViewClickHelper.ClickAction() {
                    @Override
                    public void onClick(View v) throws Exception {

                    }
                });
                int day = detail.position + 1;
                dayOrderText.setText(String.format(Locale.CHINA, "DAY %d", day));
            } else {
                dayOrderLayout.setVisibility(View.GONE);
            }
            titleText.setText(detail.title);
            timeText.setText("练习时长：" + detail.intensityName);
            // The default cup is set first so that a row recycled from a joined plan does not keep
            // a practiced icon.
            statusIcon.setImageResource(R.drawable.img_plan_cup_default);
            if (planData != null && planData.isJoined()) {
                playIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(detail.getPracticedIcon());
            } else {
                // INVISIBLE keeps the play icon's space, so rows line up whether or not the plan
                // is joined.
                playIcon.setVisibility(View.INVISIBLE);
            }
            // 有关联资源时展示入口，VIP资源对非会员显示标识
            if (!TextUtils.isEmpty(detail.getLinkInfo().link_title)) {
                sourceLayout.setVisibility(View.VISIBLE);
                ViewClickHelper.of(sourceLayout).setConsumer(new ViewClickHelper.ClickAction() {
                    @Override
                    public void onClick(View v) {
                        openLink(detail);
                    }
                });
                sourceText.setText(detail.getLinkInfo().link_title);
                // Type 12 gets the video icon, and every other type gets the text icon.
                if (detail.getLinkInfo().link_type == 12) {
                    sourceIcon.setImageResource(R.drawable.icon_video_press);
                } else {
                    sourceIcon.setImageResource(R.drawable.icon_txt);
                }

                if (detail.getLinkInfo().link_is_vip) {
                    // The VIP badge is hidden only for a logged-in VIP user.
                    if (MemberManager.getInstance().isLoggedIn() && MemberManager.getInstance().isVip()) {
                        sourceVipText.setVisibility(View.GONE);
                    } else {
                        sourceVipText.setVisibility(View.VISIBLE);
                    }
                } else {
                    sourceVipText.setVisibility(View.GONE);
                }
            } else {
                sourceLayout.setVisibility(View.GONE);
            }
            // The divider appears only on a row flagged both isLast and isSubLast.
            if (detail.isLast && detail.isSubLast) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so that it captures this row's detail and
            // the position at bind time.
            ViewClickHelper.of(this.itemView).setConsumer(new ViewClickHelper.ClickAction() {
                @Override
                public void onClick(View v) {
                    if (listener == null) return;
                    listener.onItemClick(detail, position);
                }
            });
        }
    }

    private void openLink(YogaPlanDetailData detail) {
        if (activity == null || detail == null) return;
        // Stops without jumping when the user is not logged in (the login dialog opens).
        if (!UserUtil.requireLogin(activity)) {
            return;
        }

        // A non-VIP user on a VIP link is sent to the host activity's recover-or-purchase flow
        // only when the host is ThirdPartyPlanDetailActivity; under any other host, the code falls
        // through to the jump.
        if (detail.getLinkInfo().link_is_vip
                && !MemberManager.getInstance().isVip()) {
            if (activity instanceof ThirdPartyPlanDetailActivity) {
                ((ThirdPartyPlanDetailActivity) activity).showRecoverOrPurchase();
                return;
            }
        }

        // link_content fills both the content id and the link; needLogin is 0 because login was
        // already enforced above, and planId is recorded as the VIP source id.
        YogaJumpBean yogaJumpbean = new YogaJumpBean();
        yogaJumpbean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        yogaJumpbean.mYogaJumpSourceType = detail.getLinkInfo().link_type;
        yogaJumpbean.mYogaJumpContent.mYogaJumpContentId = detail.getLinkInfo().link_content;
        yogaJumpbean.mYogaJumpContent.mYogaJumpContentLink = detail.getLinkInfo().link_content;
        yogaJumpbean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        yogaJumpbean.mYogaJumpContent.mYogaJumpConetntTitle = detail.getLinkInfo().link_title;
        yogaJumpbean.mYogaJumpContent.mYogaJumpContentVipSourceType = 68;
        yogaJumpbean.mYogaJumpContent.mYogaJumpContentVipSourceId = planId;

        // init runs before start on each jump.
        YogaJumpHelper.init();
        YogaJumpHelper.start(activity, yogaJumpbean, 0, false);
    }
}
