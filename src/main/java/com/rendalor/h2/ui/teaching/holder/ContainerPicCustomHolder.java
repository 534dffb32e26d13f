/*
 * Binds one picture card from a ContainerPicBean. It sets the aspect ratio by screen width, loads
 * the logo cover or a default shape, and makes the image clickable. A click sends an analytics
 * click, records a VIP source with containerId and jumps using linkInfo. picBean is the state
 * shared by the click handler and the public trackExposure, which reports a view only when
 * FirstShowFilter accepts its key.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.databinding.ItemHomeContainerPicCustomBinding;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.rendalor.h2.util.sensor.VipSourceUtil;

/**
 * 卡片位
 */
public class ContainerPicCustomHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ItemHomeContainerPicCustomBinding binding;
    /**
     * Null until bind2 receives a ContainerPicBean, so both tracking methods check it before use.
     */
    private ContainerListBean.ContainerPicBean picBean;

    public ContainerPicCustomHolder(View itemView) {
        super(itemView);
        binding = ItemHomeContainerPicCustomBinding.bind(itemView);
    }

    @Override
    public void bind2(Object data, int position) {
        if (data instanceof ContainerListBean.ContainerPicBean) {
            picBean = (ContainerListBean.ContainerPicBean) data;
            boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
            // The ratios are width over height, about 4.27 with sw600 resources and about 4.17
            // otherwise, which makes the card a wide strip in both cases.
            binding.image.setAspectRatio(isSw600 ? 4.266667F : 4.1666665F);
            if (TextUtils.isEmpty(picBean.logoCover)) {
                FrescoImageLoader2.setResImage(binding.image, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(binding.image, picBean.logoCover);
            }
            // Only the image is clickable, not the whole row.
            ViewClickHelper.setClickListener(this::onPicClicked, binding.image);
        }
    }

    private void onPicClicked(View view) throws Exception {
        trackClick();
        VipSourceUtil.getInstance().recordSource(30131, picBean.containerId);
        YogaJumpBean.jump(getContext2(), picBean.linkInfo);
    }

    public void trackExposure() {
        if (picBean == null || picBean.linkInfo == null) {
            return;
        }
        // link_content is also parsed with CommonUtil.parseIntSafe to serve as the source id, so
        // the key holds it twice, once parsed and once raw. For example, index 1, content "35" and
        // type 2 give "Title_1_35_2_35".
        if (FirstShowFilter.markFirstShown(20000,
                picBean.containerTitle + "_" + picBean.index + "_" + CommonUtil.parseIntSafe(picBean.linkInfo.link_content) + "_" + picBean.linkInfo.link_type + "_" + picBean.linkInfo.link_content)) {
            BlockAnalytics.create(20000, 91)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(picBean.containerTitle)
                    .setBlockContentFrame(picBean.index)
                    .setClickSourceId(CommonUtil.parseIntSafe(picBean.linkInfo.link_content))
                    .setClickSourceType(picBean.linkInfo.link_type)
                    .setClickSourceUrl(picBean.linkInfo.link_content)
                    .trackView();
        }
    }

    private void trackClick() {
        if (picBean == null || picBean.linkInfo == null) {
            return;
        }
        // Sends the same fields as exposure under 20000 and 91, with no first-shown filter, so
        // each click reports.
        BlockAnalytics.create(20000, 91)
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(picBean.containerTitle)
                .setBlockContentFrame(picBean.index)
                .setClickSourceId(CommonUtil.parseIntSafe(picBean.linkInfo.link_content))
                .setClickSourceType(picBean.linkInfo.link_type)
                .setClickSourceUrl(picBean.linkInfo.link_content)
                .trackClick();
    }
}
