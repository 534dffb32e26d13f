/*
 * Shows a feed block as a horizontal row of equipment product cards, each opening its link when
 * tapped. The outer holder hands a ContainerBean to its YogaEquipmentAdapter and loads the bean's
 * content list as items. The adapter pushes the current container into each card on bind, not on
 * attach as the plan rows do, and asks the card to log an exposure on each window attach. Each
 * card keeps its ContainerPicBean and 1-based position from bind2. Tracking returns early unless
 * that item has link info and the container has a bean.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeYogaEquipmentInnerBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;

/**
 * 瑜伽装备
 */

public class YogaEquipmentHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * One inner adapter per row holder, reused across binds; only its container and items change.
     */
    private final YogaEquipmentAdapter adapter;

    public YogaEquipmentHolder(View itemView) {
        super(itemView);
        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(itemView);
        // A horizontal, non-reversed LinearLayoutManager turns the shared RecyclerView layout into
        // a sideways strip.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new YogaEquipmentAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind2(Object item, int position) {
        // Items that are not a ContainerBean are ignored; otherwise the container is set before
        // the items so cards bound for the new list see it.
        if (item instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) item;
            adapter.setContainer(containerBean);
            adapter.setItems(containerBean.content);
        }
    }

    private static class YogaEquipmentAdapter extends BasicAdapter {
        /**
         * Current block, copied into each card in onBindViewHolder.
         */
        ContainerListBean.ContainerBean container;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Routes every window attach to onViewAttached, which triggers the exposure attempt.
            onViewAttached((BasicViewHolder) holder);
        }

        public void setContainer(ContainerListBean.ContainerBean containerBean) {
            this.container = containerBean;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The container is assigned before super.onBindViewHolder, so the card already has it
            // when it is bound and when it is later attached and tracked.
            if (holder instanceof YogaEquipmentItemHolder) {
                ((YogaEquipmentItemHolder) holder).container = container;
            }
            super.onBindViewHolder(holder, position);
        }

        public BasicViewHolder<Object> createItemHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same product layout; the viewType argument is not
            // consulted.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_yoga_equipment_inner, parent, false);
            // The container captured here is refreshed each time the holder is bound.
            return new YogaEquipmentItemHolder(view, container);
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            // Unlike the plan row, the container is not reassigned here; it relies on
            // onBindViewHolder having set it.
            if (holder instanceof YogaEquipmentItemHolder) {
                YogaEquipmentItemHolder planHolder = (YogaEquipmentItemHolder) holder;
                planHolder.trackExposure();
            }
        }
    }

    private static class YogaEquipmentItemHolder extends BasicAdapter.BasicViewHolder<Object> {
        private final ItemHomeYogaEquipmentInnerBinding binding;
        /**
         * Product from the last bind; it stays null until the first bind, so both tracking methods
         * return early before then.
         */
        ContainerListBean.ContainerPicBean item;
        ContainerListBean.ContainerBean container;
        String position;

        public YogaEquipmentItemHolder(View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            binding = ItemHomeYogaEquipmentInnerBinding.bind(itemView);
            this.container = containerBean;
        }

        @Override
        public void bind2(Object o, int position) {
            if (o instanceof ContainerListBean.ContainerPicBean) {
                item = (ContainerListBean.ContainerPicBean) o;
                // Adapter position 0 becomes "1".
                this.position = position + 1 + "";
                binding.name.setText(item.title);
                // %s inserts price as given, so a price of "99" shows "¥99" with no number
                // formatting.
                binding.price.setText(String.format("¥%s", item.price));
                // A null or empty logoCover shows the default shape drawable.
                if (TextUtils.isEmpty(item.logoCover)) {
                    FrescoImageLoader2.setResImage(binding.cover, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(binding.cover, item.logoCover);
                }

                // The click is tracked before YogaJumpBean.jump opens the item's linkInfo.
                ViewClickHelper.bindClick(v -> {
                    trackClick();
                    YogaJumpBean.jump(getContext2(), item.linkInfo);
                }, binding.getRoot());
            }
        }

        /**
         * 瑜伽装备的区块次级目标为103，容器标题+弹窗顺序位置+商品ID+跳转类型+跳转链接
         */
        public void trackExposure() {
            // Both the link info and the container bean feed the key and the event, so either
            // missing means nothing is sent.
            if (item == null || item.linkInfo == null) {
                return;
            }
            if (container == null || container.bean == null) {
                return;
            }
            //同一个商品同一个展示位置，仅展示一次

            boolean isCuccess = FirstShowFilter.markFirstShown(20000, container.bean.title + "_" + position + "_" + item.contentId + "_" + item.linkInfo.link_type + "_" + item.linkInfo.link_content);
            if (isCuccess) {
                // Block 103 is fixed for every equipment card; the link type and link content go
                // out as the source type and URL.
                BlockAnalytics.create(20000, 103)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId).setBlockContentDetail(container.bean.title)
                        .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(item.contentId)).setClickSourceType(item.linkInfo.link_type).setClickSourceUrl(item.linkInfo.link_content)
                        .trackView();
            }
        }

        /**
         * Same guards as exposure, but clicks are not deduplicated; each tap sends one event.
         */
        private void trackClick() {
            if (item == null || item.linkInfo == null) {
                return;
            }
            if (container == null || container.bean == null) {
                return;
            }
            BlockAnalytics.create(20000, 103)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId).setBlockContentDetail(container.bean.title)
                    .setBlockContentFrame(position).setClickSourceId(CommonUtil.parseIntSafe(item.contentId)).setClickSourceType(item.linkInfo.link_type).setClickSourceUrl(item.linkInfo.link_content)
                    .trackClick();
        }
    }
}
