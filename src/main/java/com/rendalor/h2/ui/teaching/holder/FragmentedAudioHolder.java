/*
 * Renders one audio card from a ContainerAudioBean and reports its exposure and clicks. bind2
 * keeps the bean in a field and fills the cover, scene, title and subtitle views. The root click
 * listener and trackExposure both read that field, so they act on whichever item was bound last.
 * Exposure events pass through FirstShowFilter, while click events are sent on every tap, before
 * the jump.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeFragmentedAudioBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;

public class FragmentedAudioHolder extends BasicAdapter.BasicViewHolder<Object> {
    private final ItemHomeFragmentedAudioBinding binding;
    private ContainerListBean.ContainerAudioBean audioBean;

    public FragmentedAudioHolder(View itemView) {
        super(itemView);
        binding = ItemHomeFragmentedAudioBinding.bind(itemView);
    }

    @Override
    public void bind2(@NonNull Object itemData, int position) {
        // Items of any other type are ignored, which leaves the views and audioBean from the
        // previous bind in place.
        if (itemData instanceof ContainerListBean.ContainerAudioBean) {
            audioBean = (ContainerListBean.ContainerAudioBean) itemData;
            // An empty or null logoCover falls back to the placeholder shape, so a recycled holder
            // does not keep the previous cover.
            if (TextUtils.isEmpty(audioBean.logoCover)) {
                FrescoImageLoader2.setResImage(binding.audioImage, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.audioImage, audioBean.logoCover);
            }
            binding.scene.setText(audioBean.areaName);
            binding.title.setText(audioBean.title);
            binding.content.setText(audioBean.subTitle);

            ViewClickHelper.setClickListener(v -> onLinkClick(v), binding.getRoot());
        }
    }

    private void onLinkClick(View v) throws Exception {
        trackClick();
        // The click is tracked before navigation, and the jump target comes entirely from
        // linkInfo.
        YogaJumpBean.jump(getContext2(), audioBean.linkInfo);
    }

    public void trackExposure() {
        if (audioBean == null || audioBean.linkInfo == null) return;
        // The dedup key joins contentId, index, link_type and link_content with underscores: 7, 2,
        // 1 and "42" give "7_2_1_42". The view event fires only when markFirstShown returns true
        // for that key.
        if (FirstShowFilter.markFirstShown(20000,
                audioBean.contentId + "_" + audioBean.index + "_" + audioBean.linkInfo.link_type + "_" + audioBean.linkInfo.link_content)) {
            BlockAnalytics.create(20000, 102)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(audioBean.areaName)
                    .setClickSourceType(audioBean.linkInfo.link_type)
                    .trackView();
        }
    }

    private void trackClick() {
        if (audioBean == null || audioBean.linkInfo == null) return;
        BlockAnalytics.create(20000, 102)
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(audioBean.areaName)
                .setClickSourceType(audioBean.linkInfo.link_type)
                .trackClick();
    }
}
