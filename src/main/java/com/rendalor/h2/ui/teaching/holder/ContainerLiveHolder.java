/*
 * Shows a horizontal row of live sessions taken from one ContainerBean. The outer holder owns a
 * LiveChildAdapter, and bind2 hands it the container and then the content list. The adapter builds
 * a LiveChildHolder per session, which renders the title, the teacher and a status-dependent time
 * label and button. On a click the child sends two analytics clicks and a VIP source record, then
 * opens either the play screen or the detail screen. Exposure is driven by the adapter: whenever a
 * child view is attached, the adapter gives it the current container and calls trackExposure.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeLiveChildBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.LiveDetailActivity;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 直播位
 */
public class ContainerLiveHolder extends BasicAdapter.BasicViewHolder<Object> {

    /**
     * Created once per outer holder and reused across binds; only its container and items change.
     */
    private LiveChildAdapter childAdapter;

    public ContainerLiveHolder(View view) {
        super(view);

        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(view);
        childAdapter = new LiveChildAdapter();

        // Horizontal and not reversed, so the first session sits at the start edge.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.setAdapter(childAdapter);
    }

    @Override
    public void bind2(Object data, int position) {
        if (data instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) data;
            // Set before setItems, so the adapter already holds this container when it creates or
            // attaches child holders for the new list.
            childAdapter.setContainerBean(containerBean);
            childAdapter.setItems(containerBean.content);
        }
    }


    /**
     * Each child takes the container when it is created and again each time it is attached.
     */
    private static class LiveChildHolder extends BasicAdapter.BasicViewHolder<Object> {
        private ItemHomeLiveChildBinding binding;
        /**
         * Starts as the container the adapter held at creation and is replaced on every attach, so
         * a recycled holder reports the container it is now shown in.
         */
        private ContainerListBean.ContainerBean containerBean;
        private LiveSessionBean sessionBean;
        /**
         * One-based position text written in bind2, used as the frame in both the exposure event
         * and the 20000/92 click event.
         */
        private String positionLabel;

        LiveChildHolder(View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            binding = ItemHomeLiveChildBinding.bind(itemView);
            this.containerBean = containerBean;
        }

        @Override
        public void bind2(Object data, int position) {
            if (data instanceof LiveSessionBean) {
                // Adding one makes the label one-based, so adapter position 2 becomes "3".
                positionLabel = "" + (position + 1);
                sessionBean = (LiveSessionBean) data;
                // Background of the time layout; it is tinted only when it is a GradientDrawable,
                // and any other drawable keeps its color.
                Drawable background = binding.liveTimeLayout.getBackground();
                binding.liveName.setText(sessionBean.title);
                // Without a teacher the avatar falls back to the default shape and the text is
                // cleared, so nothing from an earlier session stays in a reused view.
                if (sessionBean.teacher != null) {
                    FrescoImageLoader2.setImageUri(binding.welfareImage, sessionBean.teacher.avatar);
                    binding.teacher.setText(String.format("直播老师：%s", sessionBean.teacher.name));
                } else {
                    FrescoImageLoader2.setResImage(binding.welfareImage, R.drawable.shape_default);
                    binding.teacher.setText("");
                }
                // Only statuses 0 and 1 change the views; any other value leaves the rate view,
                // colors, button and time text as the previous bind set them.
                switch (sessionBean.liveStatus) {
                    // Status 0 hides and stops the rate animation, uses the base color, and picks
                    // the button text and color by whether the session is reserved.
                    case 0:
                        binding.rateView.setVisibility(View.GONE);
                        binding.rateView.stopAnimation();
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor(getResources2().getColor(R.color.yoga_base_color));
                        }
                        if (sessionBean.isReservation()) {
                            binding.subscribe.setText(R.string.has_reservation);
                            binding.subscribe.setTextColor(getContext2().getResources().getColor(R.color.cn_textview_remind_color));
                        } else {
                            binding.subscribe.setText(R.string.first_look);
                            binding.subscribe.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                        }
                        // startTime and todayTimeEnd are compared directly, and startTime is
                        // multiplied by 1000 only for formatting. Up to todayTimeEnd counts as
                        // today, up to 86400 more as tomorrow, and anything later shows month and
                        // day. For example, todayTimeEnd 1000 and startTime 50000 is past 1000 but
                        // within 87400, so the tomorrow text is used.
                        if (sessionBean.startTime <= sessionBean.todayTimeEnd) {
                            binding.liveTime.setText(String.format(getContext2().getString(R.string.live_today_desc), CommonUtil.formatDateWithPattern(sessionBean.startTime * 1000L, "HH:mm")));
                        } else if (sessionBean.startTime <= (sessionBean.todayTimeEnd + 86400L)) {
                            binding.liveTime.setText(String.format(getContext2().getString(R.string.live_tomorrow_desc), CommonUtil.formatDateWithPattern(sessionBean.startTime * 1000L, "HH:mm")));
                        } else {
                            binding.liveTime.setText(String.format(getContext2().getString(R.string.live_date_desc), CommonUtil.formatDateWithPattern(sessionBean.startTime * 1000L, "MM月dd日 HH:mm")));
                        }
                        break;
                    // Status 1 uses the sub color, shows and animates the rate view, and replaces
                    // the time with a fixed living label.
                    case 1:
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor(getResources2().getColor(R.color.yoga_sub_color));
                        }
                        binding.rateView.setVisibility(View.VISIBLE);
                        binding.rateView.startAnimation();
                        binding.subscribe.setTextColor(getContext2().getResources().getColor(R.color.yoga_base_color));
                        binding.subscribe.setText(R.string.look_live);
                        binding.liveTime.setText(getContext2().getString(R.string.live_living));
                        break;
                }

                // The lambda captures this bind's position, which onItemClicked uses for its
                // second click event.
                ViewClickHelper.setClickListener(v -> onItemClicked(position, v), binding.container);
            }
        }

        private void onItemClicked(int position, View view) throws Exception {
            trackClick();
            // A second click event with 10004 and 78, sent after the 20000/92 event from
            // trackClick, with its frame recomputed from the captured position.
            BlockAnalytics.create(10004, 78)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentFrame("" + (position + 1))
                    .setClickSourceId(CommonUtil.parseIntSafe(sessionBean.sessionId))
                    .trackClick();
            // containerBean is the one the adapter last assigned, at creation or on the most
            // recent attach.
            VipSourceUtil.getInstance().recordSource(30132, containerBean.containerId);

            int liveStatus = sessionBean.liveStatus;
            // Only statuses 0 and 1 consult isReservation, so any other status goes to the detail
            // screen; a reserved session opens the play screen.
            boolean isReservation = (liveStatus == 0 || liveStatus == 1) ? sessionBean.isReservation() : false;
            if (isReservation) {
                //跳转直播播放
                startActivitySafely(LivePlayActivity.newIntent(getContext2(), sessionBean.sessionId));
            } else {
                //跳转直播详情
                startActivitySafely(LiveDetailActivity.sessionIntent(getContext2(), sessionBean.sessionId));
            }
        }

        /**
         * 神策曝光
         */
        public void trackExposure() {
            // Also checks containerBean.bean, because its title is part of both the key and the
            // event.
            if (containerBean == null || containerBean.bean == null || sessionBean == null) {
                return;
            }
            // The key is the container title, the one-based label, the parsed session id and the
            // fixed 127. For example, title "Live", label "1" and session id "42" give
            // "Live_1_42_127".
            if (FirstShowFilter.markFirstShown(20000,
                    containerBean.bean.title + "_" + positionLabel + "_" + CommonUtil.parseIntSafe(sessionBean.sessionId) + "_127")) {
                BlockAnalytics.create(20000, 92)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title)
                        .setBlockContentFrame(positionLabel)
                        .setClickSourceId(CommonUtil.parseIntSafe(sessionBean.sessionId))
                        .setClickSourceType(127)
                        .trackView();
            }
        }

        /**
         * 神策点击
         */
        private void trackClick() {
            // Has no null checks of its own and is reached only from onItemClicked, whose listener
            // bind2 attaches after setting sessionBean.
            BlockAnalytics.create(20000, 92)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(containerBean.bean.title)
                    .setBlockContentFrame(positionLabel)
                    .setClickSourceId(CommonUtil.parseIntSafe(sessionBean.sessionId))
                    .setClickSourceType(127)
                    .trackClick();
        }
    }

    private static class LiveChildAdapter extends BasicAdapter {

        /**
         * Container of the current outer bind, read when child holders are created and each time
         * one is attached.
         */
        private ContainerListBean.ContainerBean containerBean;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType plays no part in the layout, so every child is a LiveChildHolder built from
            // item_home_live_child.
            return createChildHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Routes the RecyclerView attach callback into onViewAttached; every holder here comes
            // from createChildHolder, so the cast holds.
            onViewAttached((BasicAdapter.BasicViewHolder) holder);
        }


        public void setContainerBean(ContainerListBean.ContainerBean containerBean) {
            this.containerBean = containerBean;
        }

        public BasicAdapter.BasicViewHolder<Object> createChildHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_live_child, parent, false);
            // The holder captures the current containerBean; onViewAttached passes later ones on.
            return new LiveChildHolder(view, containerBean);
        }

        @Override
        public void onViewAttached(BasicAdapter.BasicViewHolder holder) {
            super.onViewAttached(holder);
            // containerBean is reassigned before trackExposure, so a holder recycled from an
            // earlier container reports the current title rather than the old one.
            if (holder instanceof LiveChildHolder) {
                ((LiveChildHolder) holder).containerBean = containerBean;
                ((LiveChildHolder) holder).trackExposure();
            }
        }
    }
}
