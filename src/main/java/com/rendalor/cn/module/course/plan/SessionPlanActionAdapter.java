/*
 * Shows a plan's linked exercise videos as rows with a cover, VIP badge and title, and handles
 * exposure and click tracking for them. When a row attaches to the window, an exposure event is
 * sent only if FirstShowFilter reports its key as new for the page. Tapping a row first needs a
 * network connection. A VIP-only item tapped by a non-member records a VIP source and asks for a
 * VIP prompt. Any other tap sends click tracking and opens the link through ActivityNavigator. A
 * null planData turns off all plan-based tracking.
 */
package com.rendalor.cn.module.course.plan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.analytics.CourseTracker;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.download.SessionDownloadView;
import com.rendalor.h2.model.LinkVideo;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.util.AppConfigManager;
import com.rendalor.h2.util.ConnectionUtils;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SessionPlanActionAdapter extends BasicAdapter {
    /**
     * When null, exposure and block-click tracking are skipped, and the VIP path records the other
     * source code.
     */
    private YogaPlanData planData;
    /**
     * Gets the VIP prompt first; downloadListener is used only when this is null.
     */
    private PlanSessionFragment.InteractionListener planFragmentListener;
    private Session session;
    private SessionDownloadView.SessionDownloadListener downloadListener;

    public SessionPlanActionAdapter(YogaPlanData planData, PlanSessionFragment.InteractionListener planFragmentListener) {
        this.planData = planData;
        this.planFragmentListener = planFragmentListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a VideoHolder.
        return createVideoHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Forwarding here makes exposure tracking run on every attach, including when a row
        // scrolls back into view; the first-show filter keeps repeats from being reported.
        onViewAttached((BasicViewHolder) holder);
    }

    public BasicViewHolder<LinkVideo> createVideoHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_session_plan_action_detail, parent, false));
    }

    @Override
    public void onViewAttached(BasicViewHolder holder) {
        super.onViewAttached(holder);
        trackExposure(holder);
    }

    /**
     * Builds a key such as "136_12_a_1_7" (program 12, join info "a", adapter position 0 shown
     * 1-based, link 7) and reports the block view only when markFirstShown returns true for the
     * page id.
     */
    private void trackExposure(BasicViewHolder<LinkVideo> holder) {
        if (planData == null) return;
        // Holders of any other type are not tracked.
        if (holder instanceof VideoHolder) {
            int linkId = ((VideoHolder) holder).getLinkId();
            String path = "136_" + planData.getProgramId() + "_" + planData.getJoinInfo() + "_" + (1 + holder.getAdapterPosition()) + "_" + linkId;
            if (FirstShowFilter.markFirstShown(planData.getTotalPageId(), path)) {
                BlockView.pageBlockInfoExtraFrameId(planData.getTotalPageId(), 136, planData.getProgramId() + "",
                        planData.getJoinInfo(), (1 + holder.getAdapterPosition()) + "", linkId);
            }
        }
    }

    public class VideoHolder extends BasicViewHolder<LinkVideo> {

        SimpleDraweeView coverView;
        ImageView vipIcon;
        TextView titleView;
        LinkVideo link;

        public VideoHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.sdv_cover);
            vipIcon = view.findViewById(R.id.iv_vip);
            titleView = view.findViewById(R.id.tv_title);
        }

        /**
         * Returns 0 before the first bind, so an early exposure carries link id 0.
         */
        public int getLinkId() {
            return link == null ? 0 : AppUtils.toInt(link.link_id);
        }

        @Override
        public void bind2(LinkVideo data, int i) {
            // Kept so getLinkId can serve exposure tracking, which runs after binding.
            link = data;
            // The badge shows only when link_is_vip is 1, and its artwork depends on whether the
            // configured VIP tag type is "0".
            vipIcon.setVisibility(data.link_is_vip == 1 ? View.VISIBLE : View.GONE);
            if (AppConfigManager.getInstance().getVipTagType().equals("0")) {
                vipIcon.setImageResource(R.drawable.ic_vip_single_tag);
            } else {
                vipIcon.setImageResource(R.drawable.img_session_upgrade_vip);
            }
            FrescoLoader.load(coverView, data.link_image);
            titleView.setText(data.link_title);
            // The listener captures this bind's data and position i; a later bind replaces it for
            // the recycled row.
            ViewClickBinder.bind(v -> {//运动列表跳转
                if (!ConnectionUtils.checkNetwork(getContext2()))
                    return;
                // The VIP gate applies only to items flagged 1 when the current user is not a
                // member.
                if (data.link_is_vip == 1 && !MemberManager.getInstance().isVip()) {
                    //跳转购买vip
                    if (planData != null) {
                        VipSourceUtil.getInstance().recordSource(30097, data.link_id);
                    } else {
                        VipSourceUtil.getInstance().recordSource(30095, data.link_id);
                    }

                    if (planFragmentListener != null) {
                        planFragmentListener.showVipPrompt(1, false);
                    } else if (downloadListener != null) {
                        downloadListener.onStatusChanged(1);
                    }
                } else {
                    // Tracking uses planData when present, falls back to session, and is skipped
                    // when neither is set.
                    if (planData != null) {
                        BlockClick.pageBlockInfoExtraFrameId(planData.getTotalPageId(), 136, planData.getProgramId() + "",
                                planData.getJoinInfo(), (1 + i) + "", AppUtils.toInt(data.link_id));
                        CourseTracker.trackCourseClick(!planData.isShowVip() ? "" : "",
                                planData.programId, false, AppUtils.toInt(data.link_id), data.link_content);
                    } else if (session != null) {
                        CourseTracker.trackCourseClick(!session.isShowVip() ? "" : "",
                                session.sessionId, false, AppUtils.toInt(data.link_id), data.link_content);
                    }
                    // Starts empty; the nested link is copied only when the item has one,
                    // otherwise openLink gets a MediaBean without a link.
                    MediaBean mediaBean = new MediaBean();
                    if (data.link != null) {
                        // Link is an inner class, so an outer MediaBean instance is needed just to
                        // construct it.
                        MediaBean.Link linkBean = new MediaBean().new Link();
                        linkBean.link_type = data.link.link_type;
                        linkBean.link_content = data.link.link_content;
                        linkBean.content = data.link.content;
                        mediaBean.link = linkBean;
                    }
                    ActivityNavigator.openLink(
                            getContext2(),
                            data.link_title,
                            data.link_content,
                            1,
                            mediaBean, 0, false);
                }

            }, itemView);
        }
    }

    public class ActionHolder extends BasicViewHolder<LinkVideo> {

        /**
         * Built with a null view, and bind2 does nothing.
         */
        protected ActionHolder() {
            super((View) null);
        }

        @Override
        public void bind2(LinkVideo data, int i) {
        }
    }
}
