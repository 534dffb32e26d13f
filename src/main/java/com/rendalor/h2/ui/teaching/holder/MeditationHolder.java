/*
 * Shows a container of meditation items as a horizontal list inside one home-feed row. The outer
 * holder creates a LinearLayoutManager and a MeditationAdapter once, and each bind2 hands the
 * adapter the ContainerBean first and its content list second. The adapter passes that
 * ContainerBean to every inner holder it creates, passes it again on attach, and also runs the
 * exposure check there. Inner holders bind the title, description, cover and a count label. On tap
 * they record analytics and a VIP source, then open either the plan screen or the session screen
 * depending on contentType.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeMeditationInnerBinding;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.now_meditation.NowMeditationPlanActivity;
import com.rendalor.h2.ui.now_meditation.NowMeditationSessionActivity;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

import java.util.Locale;

public class MeditationHolder extends BasicAdapter.BasicViewHolder<Object> {
    private final MeditationAdapter adapter;

    public MeditationHolder(@NonNull View itemView) {
        super(itemView);
        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(itemView);
        // The layout is horizontal and not reversed. The layout manager and adapter are set up
        // once here and reused across binds.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new MeditationAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(@NonNull Object itemData, final int position) {
        if (itemData instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) itemData;
            // The container is set before setItems so that inner holders created for the new items
            // receive it in onCreateViewHolder.
            adapter.setContainerBean(containerBean);
            adapter.setItems(containerBean.content);
        }
    }


    /**
     * containerBean is set when the holder is created and again each time it is attached.
     */
    private static class MeditationItemHolder extends BasicAdapter.BasicViewHolder<Object> {

        private final ItemHomeMeditationInnerBinding binding;
        /**
         * One-based position as text, so adapter position 0 becomes "1". It is used both in the
         * exposure dedup key and as the reported frame.
         */
        String position;
        ContainerListBean.ContainerNowMeditationBean bean;
        ContainerListBean.ContainerBean containerBean;

        public MeditationItemHolder(@NonNull View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            binding = ItemHomeMeditationInnerBinding.bind(itemView);
            this.containerBean = containerBean;
        }

        @Override
        public void bind2(@NonNull Object itemData, final int position) {
            if (itemData instanceof ContainerListBean.ContainerNowMeditationBean) {
                bean = (ContainerListBean.ContainerNowMeditationBean) itemData;
                this.position = "" + (position + 1);

                binding.title.setText(bean.title);
                binding.content.setText(bean.desc);
                binding.time.setText(String.format(Locale.CHINA, "%d分钟", bean.duration));

                if (TextUtils.isEmpty(bean.logoCover)) {
                    FrescoImageLoader2.setResImage(binding.cover, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(binding.cover, bean.logoCover);
                }

                // contentType 2 items show the session count in the time label; every other type
                // shows the duration in minutes.
                if (bean.contentType == 2) {
                    binding.time.setText(String.format(Locale.CHINA, "%d节", bean.sessionCount));
                } else {
                    binding.time.setText(String.format(Locale.CHINA, "%d分钟", bean.duration));
                }

                ViewClickHelper.setClickListener(v -> onItemClick(v), itemView);
            }
        }

        private void onItemClick(View v) throws Exception {

            trackClick();

            // The VIP source is recorded with the item's own containerId, not the id of the outer
            // containerBean.
            VipSourceUtil.getInstance().recordSource(30139, bean.containerId);

            int contentId = bean.contentId;
            // The same contentType 2 test that picks the label also picks the destination: the
            // plan screen for 2 and the session screen otherwise, both given contentId.
            boolean isPlan = bean.contentType == 2;
            Intent intent = isPlan ? NowMeditationPlanActivity.createIntent(getContext2(), contentId) :
                    NowMeditationSessionActivity.createIntent(getContext2(), contentId);
            startActivitySafely(intent);
        }

        public void trackExposure() {
            // The report needs the container header title, so an item attached before a container
            // with a bean is known sends nothing.
            if (bean == null || containerBean == null || containerBean.bean == null) return;
            // Key example: title "Calm", position "2", contentId 8 and type 1 give "Calm_2_8_1".
            // The view event fires only when markFirstShown returns true for that key.
            if (FirstShowFilter.markFirstShown(20000,
                    containerBean.bean.title + "_" + position + "_" + bean.contentId + "_" + bean.getType())) {
                BlockAnalytics.create(20000, 101)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title)
                        .setBlockContentFrame(position)
                        .setClickSourceId(bean.contentId)
                        .setClickSourceType(bean.getType())
                        .trackView();
            }
        }

        private void trackClick() {
            if (bean == null || containerBean == null || containerBean.bean == null) return;
            BlockAnalytics.create(20000, 101)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(containerBean.bean.title)
                    .setBlockContentFrame(position)
                    .setClickSourceId(bean.contentId)
                    .setClickSourceType(bean.getType())
                    .trackClick();
        }
    }

    private static class MeditationAdapter extends BasicAdapter {
        /**
         * Current container for this list. It is read when holders are created and copied into
         * each holder on attach.
         */
        ContainerListBean.ContainerBean containerBean;

        public void setContainerBean(ContainerListBean.ContainerBean containerBean) {
            this.containerBean = containerBean;
        }

        @NonNull
        @Override
        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_meditation_inner, parent, false);
            return new MeditationItemHolder(itemView, containerBean);
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            // Refreshing containerBean on attach covers holders recycled from an earlier
            // container. The exposure check then runs with the fresh value.
            if (holder instanceof MeditationItemHolder) {
                ((MeditationItemHolder) holder).containerBean = containerBean;
                ((MeditationItemHolder) holder).trackExposure();
            }
        }
    }
}
