/*
 * Binds an ad container by taking the first item of a ContainerBean's content as a
 * ContainerPicBean and showing it at an aspect ratio chosen by screen width. It wires two clicks.
 * The close button hands the picture's contentId and the bind position to the AdCloseListener
 * supplied by the adapter. The image click sends an analytics click and jumps through linkInfo.
 * picBean holds the last bound picture and is shared by both click handlers and the public
 * trackExposure, which reports a view only when FirstShowFilter accepts its key.
 */
package com.rendalor.h2.ui.teaching.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.analytics.FirstShowFilter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.analytics.BlockAnalytics;
import com.rendalor.h2.model.ContainerListBean;
import com.rendalor.h2.ui.teaching.HomeContainerAdapter;
import com.rendalor.h2.ui.teaching.TeachingPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告位
 */
public class AdHolder extends BasicAdapter.BasicViewHolder<Object> {

    private final ConstraintLayout container;
    private final SimpleDraweeView adImage;
    private final ImageView closeButton;
    /**
     * May be null, in which case tapping close does nothing.
     */
    private HomeContainerAdapter.AdCloseListener adListener;
    /**
     * Null until a container whose first content item is non-null has been bound.
     */
    private ContainerListBean.ContainerPicBean picBean;

    public AdHolder(View view, HomeContainerAdapter.AdCloseListener adListener) {
        super(view);
        container = view.findViewById(R.id.cl_ad);
        adImage = view.findViewById(R.id.sdv_ad);
        closeButton = view.findViewById(R.id.iv_ad_close);
        this.adListener = adListener;
    }

    @Override
    public void bind2(Object data, int position) {
        if (data instanceof ContainerListBean.ContainerBean) {
            ContainerListBean.ContainerBean containerBean = (ContainerListBean.ContainerBean) data;
            // A null or empty content list leaves the holder untouched, including the visibility
            // of container and the previous picBean.
            if (containerBean.content != null && containerBean.content.size() > 0) {
                // Only the first content element is used, and the cast requires it to be a
                // ContainerPicBean.
                picBean = (ContainerListBean.ContainerPicBean) containerBean.content.get(0);
                if (picBean == null) return;
                container.setVisibility(View.VISIBLE);
                // isSw600 comes from a boolean resource, so its value follows the resource
                // qualifiers. Wider configurations use 3.490909 (about 3.5 times as wide as tall)
                // and the rest use 2.25.
                boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
                adImage.setAspectRatio(isSw600 ? 3.490909F : 2.25F);
                if (TextUtils.isEmpty(picBean.logoCover)) {
                    FrescoImageLoader2.setResImage(adImage, R.drawable.shape_default);
                } else {
                    FrescoImageLoader2.setImageUri(adImage, picBean.logoCover);
                }
                // position is captured at bind time, so the close callback reports the position
                // the row had when it was last bound.
                ViewClickHelper.setClickListener(v -> onCloseClicked(position, v), closeButton);
                ViewClickHelper.setClickListener(this::onAdClicked, adImage);
            }
        }
    }

    private void onCloseClicked(int position, View view) throws Exception {
        if (adListener != null) {
            // picBean is read at click time; bind2 assigns it before attaching this listener.
            adListener.closeAd(picBean.contentId, position);
        }
    }

    private void onAdClicked(View view) throws Exception {
        trackClick();
        // Uses itemView's context and the three-argument jump with 0, unlike the two-argument form
        // the other holders call.
        YogaJumpBean.jump(itemView.getContext(), picBean.linkInfo, 0);
    }

    /**
     * 神策曝光
     */
    public void trackExposure() {
        if (picBean == null || picBean.linkInfo == null) {
            return;
        }
        // The key is contentId, index, link_type and link_content joined by underscores, and no
        // container title is part of it.
        if (FirstShowFilter.markFirstShown(20000,
                picBean.contentId + "_" + picBean.index + "_" + picBean.linkInfo.link_type + "_" + picBean.linkInfo.link_content)) {
            // Exposure and click both use the pair 20000 and 99, and contentId serves as the block
            // content detail.
            BlockAnalytics.create(20000, 99)
                    .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                    .setBlockContentDetail(picBean.contentId)
                    .setBlockContentFrame(picBean.index)
                    .setClickSourceType(picBean.linkInfo.link_type)
                    .setClickSourceUrl(picBean.linkInfo.link_content)
                    .trackView();
        }
    }

    /**
     * 神策点击
     */
    private void trackClick() {
        if (picBean == null || picBean.linkInfo == null) {
            return;
        }
        // Sent on every click that reaches here, without the first-shown filter.
        BlockAnalytics.create(20000, 99)
                .setDyUserGroupSliceId(TeachingPresenter.userGroupId)
                .setBlockContentDetail(picBean.contentId)
                .setBlockContentFrame(picBean.index)
                .setClickSourceType(picBean.linkInfo.link_type)
                .setClickSourceUrl(picBean.linkInfo.link_content)
                .trackClick();
    }
}
