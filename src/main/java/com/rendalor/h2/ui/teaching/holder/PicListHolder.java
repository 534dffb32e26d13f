/*
 * Shows a container of image tiles as a horizontal list with an optional header, and overlays a
 * wobbling start-training guide on one row. bind2 hides the whole row when the container has no
 * content, fills the header from containerBean.bean and feeds the inner adapter. It then decides
 * whether to show the guide from a per-user DataStore flag and the outer HomeContainerAdapter's
 * selected position. The outer holder is passed to the inner adapter as its ActionCallback, so
 * tapping the guide or any tile calls trigger, which stores false for the flag and hides the
 * guide. Tile clicks also send analytics, record a VIP source and jump through the tile's
 * linkInfo.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeNewUserPossessBinding;
import com.rendalor.cn.databinding.ItemHomeNewUserPossessInnerBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.components.datastore.DataStore;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.HomeContainerAdapter;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.sensor.VipSourceUtil;

public class PicListHolder extends BasicAdapter.BasicViewHolder<Object> implements ActionCallback{

    private final PicListAdapter adapter;
    private final ItemHomeNewUserPossessBinding binding;
    /**
     * Outer feed adapter. Its selected position marks which row owns the guide, and -1 lets any
     * row claim it.
     */
    private HomeContainerAdapter containerAdapter;
    /**
     * Created on the first bind that shows the guide and reused afterwards.
     */
    private ObjectAnimator rotateAnimator;

    public PicListHolder(@NonNull View itemView, HomeContainerAdapter containerAdapter) {
        super(itemView);
        binding = ItemHomeNewUserPossessBinding.bind(itemView);
        binding.newUserPossessList.setLayoutManager(new LinearLayoutManager(getContext2(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new PicListAdapter(this);
        binding.newUserPossessList.setAdapter(adapter);
        this.containerAdapter = containerAdapter;
    }

    @Override
    public void bind2(@NonNull Object itemData, final int position) {
        if (itemData instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) itemData;
            // Returning here leaves the inner adapter with its previous items and skips the guide
            // logic.
            if (containerBean.content == null || containerBean.content.size() == 0) {
                binding.getRoot().setVisibility(View.GONE);
                return;
            } else {
                binding.getRoot().setVisibility(View.VISIBLE);
            }

            // A missing bean or empty title hides the title, subtitle and top image together. The
            // subtitle and top image are only considered when a title exists.
            if (containerBean.bean == null || TextUtils.isEmpty(containerBean.bean.title)) {
                binding.title.setVisibility(View.GONE);
                binding.subtitle.setVisibility(View.GONE);
                binding.topImage.setVisibility(View.GONE);
            } else {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(containerBean.bean.title);
                if (!TextUtils.isEmpty(containerBean.bean.subTitle)) {
                    binding.subtitle.setVisibility(View.VISIBLE);
                    binding.subtitle.setText(containerBean.bean.subTitle);
                } else {
                    binding.subtitle.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(containerBean.bean.bgImage)) {
                    binding.topImage.setVisibility(View.VISIBLE);
                    FrescoImageLoader2.setImageUri(binding.topImage, containerBean.bean.bgImage);
                } else {
                    binding.topImage.setVisibility(View.GONE);
                }

            }

            adapter.setContainerBean(containerBean);
            adapter.setItems(containerBean.content);

            // The key is the guide constant plus the current uid, so each user has a separate
            // flag. A missing value counts as false.
            Boolean showTrainPromptDialog = DataStore.getInstance().get(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(),Boolean.class);
            if (showTrainPromptDialog == null || !showTrainPromptDialog) {
                binding.guideStartTrain.setVisibility(View.GONE);
                return;
            }
            // Example: with selected position -1, the row at position 2 claims the guide by
            // setting 2. A later bind at position 5 sees 2 and hides its guide, while rebinding
            // position 2 shows it again. A null containerAdapter always hides the guide.
            if (containerAdapter == null || (containerAdapter.getSelectedPosition() != -1 && containerAdapter.getSelectedPosition() != position)) {
                binding.guideStartTrain.setVisibility(View.GONE);
                return;
            }
            //引导开始练习
            if (rotateAnimator == null) {
                // Ten evenly spaced keyframes over 1000 ms leave nine gaps of about 111 ms. The
                // tilt to 5 degrees, back, to -5 and back uses the first four gaps (about 444 ms),
                // and the view then stays at 0 for the rest of each repeat.
                rotateAnimator = ObjectAnimator.ofFloat(binding.guideStartTrain, View.ROTATION, 0, 5, 0, -5, 0, 0, 0, 0, 0, 0);
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setDuration(1000);
            }
            containerAdapter.setSelectedPosition(position);
            binding.guideStartTrain.setVisibility(View.VISIBLE);
            rotateAnimator.start();
            // The listener is attached only when the guide is shown. Both it and the tile clicks
            // route to trigger.
            ViewClickHelper.setClickListener(v -> onRefreshClick(v), binding.guideStartTrain);
        }

    }

    private void onRefreshClick(View v) throws Exception {
        trigger();
    }

    @Override
    public void trigger() {
        clearState();
    }

    /**
     * False is persisted first, so every later bind2 for any row hides the guide. The visibility
     * check only matters for the row currently showing it, whose animator is paused and view
     * hidden.
     */
    private void clearState() {
        //消失引导
        DataStore.getInstance().put(PersistenceUtils.homeFragmentNewUserStartTrainGuide + UserUtil.getUid(),false);
        if (binding.guideStartTrain.getVisibility()==View.VISIBLE){
            //停止动画，并且不可见
            if (rotateAnimator!=null)
                rotateAnimator.pause();
            binding.guideStartTrain.setVisibility(View.GONE);
        }
    }

    private static class PicListAdapter extends BasicAdapter {
        ContainerListBean.ContainerBean containerBean;
        /**
         * The outer PicListHolder, passed on to each inner holder so that tile clicks can dismiss
         * the guide.
         */
        private ActionCallback callback;

        public PicListAdapter(ActionCallback callback) {
            this.callback = callback;
        }

        public void setContainerBean(ContainerListBean.ContainerBean containerBean) {
            this.containerBean = containerBean;
        }


        @NonNull
        @Override
        public BasicViewHolder<Object> onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_user_possess_inner, parent, false);
            return new PicListItemHolder(itemView, containerBean , callback);
        }

        @Override
        public void onViewAttached(BasicViewHolder holder) {
            super.onViewAttached(holder);
            // As at creation, the current containerBean is copied on attach so recycled holders
            // report under the right container title. Exposure is then checked.
            if (holder instanceof PicListItemHolder) {
                ((PicListItemHolder) holder).containerBean = containerBean;
                ((PicListItemHolder) holder).trackExposure();
            }
        }
    }

    private static class PicListItemHolder extends BasicAdapter.BasicViewHolder<Object> {

        private final ItemHomeNewUserPossessInnerBinding binding;
        String position;
        ContainerListBean.ContainerPicBean picBean;
        ContainerListBean.ContainerBean containerBean;
        private final ActionCallback callback;

        public PicListItemHolder(@NonNull View itemView, ContainerListBean.ContainerBean containerBean, ActionCallback callback) {
            super(itemView);
            this.containerBean = containerBean;
            binding = ItemHomeNewUserPossessInnerBinding.bind(itemView);
            this.callback = callback;
        }

        @Override
        public void bind2(@NonNull Object itemData, final int position) {
            if (itemData instanceof ContainerListBean.ContainerPicBean) {
                picBean = (ContainerListBean.ContainerPicBean) itemData;
                // One-based position as text, so 0 becomes "1". It is reused in the dedup key and
                // as the reported frame.
                this.position = "" + (position + 1);

                if (TextUtils.isEmpty(picBean.logoCover)) {
                    FrescoImageLoader2.setResImage(binding.image, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(binding.image, picBean.logoCover);
                }
                ViewClickHelper.setClickListener(v -> onItemClick(v), binding.image);
            }
        }

        private void onItemClick(View v) throws Exception {
            // The guide is dismissed before tracking and navigation, so any tile tap also clears
            // the persisted flag.
            if (callback != null)
                callback.trigger();
            trackClick();

            VipSourceUtil.getInstance().recordSource(30141, picBean.containerId);

            YogaJumpBean.jump(getContext2(), picBean.linkInfo);
        }

        public void trackExposure() {
            if (picBean == null || picBean.linkInfo == null || containerBean == null || containerBean.bean == null) return;
            // Key example: title "New", position "1", link_type 3 and link_content "55" give
            // "New_1_3_55". link_content is reported both as the parsed source id and as the url.
            if (FirstShowFilter.markFirstShown(20000,
                    containerBean.bean.title + "_" + position + "_" + picBean.linkInfo.link_type + "_" + picBean.linkInfo.link_content)) {
                BlockAnalytics.create(20000, 105)
                        .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                        .setBlockContentDetail(containerBean.bean.title)
                        .setBlockContentFrame(position)
                        .setClickSourceId(CommonUtil.parseIntSafe(picBean.linkInfo.link_content))
                        .setClickSourceType(picBean.linkInfo.link_type)
                        .setClickSourceUrl(picBean.linkInfo.link_content)
                        .trackView();
            }
        }

        private void trackClick() {
            // Uses the same null checks and fields as trackExposure, but is sent on every click
            // without the first-shown filter.
            if (picBean == null || picBean.linkInfo == null || containerBean == null || containerBean.bean == null) return;
            BlockAnalytics.create(20000, 105)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(containerBean.bean.title)
                    .setBlockContentFrame(position)
                    .setClickSourceId(CommonUtil.parseIntSafe(picBean.linkInfo.link_content))
                    .setClickSourceType(picBean.linkInfo.link_type)
                    .setClickSourceUrl(picBean.linkInfo.link_content)
                    .trackClick();
        }
    }
}
