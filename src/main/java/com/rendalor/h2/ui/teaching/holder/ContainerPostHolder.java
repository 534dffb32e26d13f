/*
 * Binds one post card from a ContainerPicBean, showing the cover or a default shape with the title
 * as text, and makes the whole row clickable. A click sends an analytics click, records a VIP
 * source with containerId, then opens TopicDetailsActivity with contentId as the "postId" extra.
 * The tracking methods need only picBean, because the source type is the fixed 25 and the source
 * id is contentId parsed as an int.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeContainerPostBinding;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 作业位
 */
public class ContainerPostHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ItemHomeContainerPostBinding binding;
    /**
     * Null until a ContainerPicBean is bound; its linkInfo is never read here.
     */
    private ContainerListBean.ContainerPicBean picBean;

    public ContainerPostHolder(View itemView) {
        super(itemView);
        binding = ItemHomeContainerPostBinding.bind(itemView);
    }

    @Override
    public void bind2(Object data, int position) {
        if (data instanceof ContainerListBean.ContainerPicBean) {
            picBean = (ContainerListBean.ContainerPicBean) data;
            if (TextUtils.isEmpty(picBean.logoCover)) {
                FrescoImageLoader2.setResImage(binding.image, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.image, picBean.logoCover);
            }
            binding.content.setText(picBean.title);
            // The listener sits on the root, so a tap anywhere on the row opens the post.
            ViewClickHelper.setClickListener(this::onPostClicked, binding.getRoot());
        }
    }

    private void onPostClicked(View view) throws Exception {
        trackClick();
        VipSourceUtil.getInstance().recordSource(30134, picBean.containerId);

        // Opens a fixed screen instead of following the bean's link, passing contentId under the
        // key "postId".
        Intent intent = new Intent(getContext2(), TopicDetailsActivity.class);
        intent.putExtra("postId", picBean.contentId);
        startActivitySafely(intent);
    }

    public void trackExposure() {
        if (picBean == null) {
            return;
        }
        // The key joins containerTitle, index, parsed contentId and 25, so index 0 and contentId
        // "88" give "Title_0_88_25".
        if (FirstShowFilter.markFirstShown(20000,
                picBean.containerTitle + "_" + picBean.index + "_" + CommonUtil.parseIntSafe(picBean.contentId) + "_25")) {
            BlockAnalytics.create(20000, 94)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(picBean.containerTitle)
                    .setBlockContentFrame(picBean.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(picBean.contentId))
                    .setClickSourceType(25)
                    .trackView();
        }
    }

    private void trackClick() {
        if (picBean == null) {
            return;
        }
        // Same fields as exposure under 20000 and 94, sent on every click that passes the null
        // check.
        BlockAnalytics.create(20000, 94)
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(picBean.containerTitle)
                .setBlockContentFrame(picBean.index)
                .setClickSourceId(CommonUtil.parseIntSafe(picBean.contentId))
                .setClickSourceType(25)
                .trackClick();
    }
}
