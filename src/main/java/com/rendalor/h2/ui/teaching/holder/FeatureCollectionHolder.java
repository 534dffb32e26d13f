/*
 * Shows a container's collections as a horizontal list with one card per item, each with a cover,
 * a title and an exercise count. The outer holder keeps one inner adapter and on bind hands it the
 * container and its content. The adapter passes the container to each card holder on creation and
 * again on attach, when it also triggers the card's view event. Tapping a card sends a block
 * click, records a VIP source and opens the feature course detail page for that collection.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeCommonHorizontalRecyclerviewBinding;
import com.rendalor.cn.databinding.ItemHomeFeatureCollectionInnerBinding;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.FeatureCourseDetailActivity;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 合辑容器
 */
public class FeatureCollectionHolder extends BasicAdapter.BasicViewHolder<Object> {
    /**
     * Kept for the holder's life; only its container and items change on rebind.
     */
    private final CollectionAdapter innerAdapter;

    public FeatureCollectionHolder(View itemView) {
        super(itemView);
        ItemHomeCommonHorizontalRecyclerviewBinding binding = ItemHomeCommonHorizontalRecyclerviewBinding.bind(itemView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext2(), RecyclerView.HORIZONTAL, false));
        
        innerAdapter = new CollectionAdapter();
        binding.recyclerView.setAdapter(innerAdapter);
        
    }

    @Override
    public void bind2(Object item, int position) {
        // Other item types leave the inner list as it was.
        if (item instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean bean = (ContainerListBean.ContainerBean) item;
            // The container is set before the items so it is in place when holders for the new
            // items are created or attached.
            innerAdapter.setContainerBean(bean);
            innerAdapter.setItems(bean.content);
        }
    }



    /**
     * 内部 Adapter
     */
    private static class CollectionAdapter extends BasicAdapter {
        /**
         * Read by card holders for their analytics fields only.
         */
        ContainerListBean.ContainerBean containerBean;

        public void setContainerBean(ContainerListBean.ContainerBean bean) {
            this.containerBean = bean;
        }

        @Override
        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_feature_collection_inner, parent, false);
            // The container is captured when the holder is created and refreshed each time the
            // holder is attached.
            return new CollectionItemHolder(view, containerBean);
        }
        
        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            // The container is refreshed first because a reused card may have been created under a
            // different one; the report then uses the card's last bound item.
            if (holder instanceof CollectionItemHolder) {
                ((CollectionItemHolder) holder).containerBean = containerBean;
                ((CollectionItemHolder) holder).reportExposure();
            }
        }
    }

    /**
     * 内部单个 Item Holder
     */
    private static class CollectionItemHolder extends BasicAdapter.BasicViewHolder<Object> {
        private final ItemHomeFeatureCollectionInnerBinding binding;
        private ContainerListBean.ContainerPicBean picBean;
        /**
         * A null container or bean skips both analytics calls, while the tap still navigates.
         */
        ContainerListBean.ContainerBean containerBean;
        /**
         * 1-based position as text, set on bind and used as the analytics frame; position 0 gives
         * "1".
         */
        String positionText;

        public CollectionItemHolder(View itemView, ContainerListBean.ContainerBean containerBean) {
            super(itemView);
            this.containerBean = containerBean;
            binding = ItemHomeFeatureCollectionInnerBinding.bind(itemView);
        }

        @Override
        public void bind2(Object item, int position) {
            // Non-collection items leave the card unchanged, including positionText and picBean.
            if (item instanceof ContainerListBean.ContainerPicBean) {
                positionText = position + 1 + "";
                picBean = (ContainerListBean.ContainerPicBean) item;

                binding.title.setText(picBean.title);

                // subjectCount goes in through %s, so it prints in its string form inside the
                // count label.
                binding.content.setText(String.format("共%s个练习", picBean.subjectCount));

                // An empty or null logo shows the default shape resource.
                if (TextUtils.isEmpty(picBean.logoCover)) {
                    FrescoImageLoader2.setResImage(binding.feature, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(binding.feature, picBean.logoCover);
                }

                ViewClickHelper.setOnClickListener(view -> onItemClick(view), itemView);
            }
        }

        private void onItemClick(View view) throws Exception {
            reportClick();
            // The VIP source uses the collection's own container id; the detail page is then
            // opened with the fixed type "16" and the collection's group id.
            VipSourceUtil.getInstance().recordSource(30140, picBean.containerId);
            //导流详情页面
            startActivitySafely(FeatureCourseDetailActivity.createIntent(getContext2(), "16", picBean.contentGroupId));
        }

        public void reportExposure() {
            // Nothing is reported until a collection has been bound.
            if (picBean == null) return;
            if (containerBean == null || containerBean.bean == null) return;
            // The key joins title and container id with no separator, then the frame, the group id
            // and a fixed 136; the event is sent only when markFirstShown returns true for it.
            String filterKey = containerBean.bean.title + containerBean.containerId + "_" + positionText + "_" + picBean.contentGroupId + "136";
            if (FirstShowFilter.markFirstShown(20000, filterKey)) {
                // Block 104 with source type 136; the group id is parsed to an int for the source
                // id.
                BlockAnalytics.create(20000, 104)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title + containerBean.containerId)
                        .setBlockContentFrame(positionText)
                        .setClickSourceId(CommonUtil.parseIntSafe(picBean.contentGroupId))
                        .setClickSourceType(136)
                        .trackView();
                
            }
        }

        /**
         * Carries the same fields as the view event, sent as a click with no first-show check.
         */
        private void reportClick() {
            if (picBean == null) return;
            if (containerBean == null || containerBean.bean == null) return;
            BlockAnalytics.create(20000, 104)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(containerBean.bean.title + containerBean.containerId)
                    .setBlockContentFrame(positionText)
                    .setClickSourceId(CommonUtil.parseIntSafe(picBean.contentGroupId))
                    .setClickSourceType(136)
                    .trackClick();
        }
    }
    

}
