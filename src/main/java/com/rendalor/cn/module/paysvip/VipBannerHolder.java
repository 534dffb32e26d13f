/*
 * Shows one full-width operation banner in the VIP list. bind2 pulls a RecommendBanner out of the
 * row's source object, then sizes the image view to an aspect that depends on the isSw600 resource
 * flag. It loads the image and reports a view event to the listener. A click reports a click
 * event, sets a source type, and builds a YogaJumpBean from the banner's content for JumpManager
 * to open. The click handler reads the banner stored by bind2, so clicks act on the most recently
 * bound data.
 */
package com.rendalor.cn.module.paysvip;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.recommend.RecommendBanner;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.ui.vip.VipActionListener;
import com.rendalor.h2.util.SourceTypeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipBannerHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

    /**
     * Both fields keep their values between binds. bind2 overwrites them only when it gets usable
     * banner data, and onBannerClick reads bigBanner.
     */
    private RecommendBanner recommendBanner;
    private VipBigBanner.BigBanner bigBanner;

    @BindView(R.id.view_top)
    View mViewTop;
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;

    private VipActionListener listener;

    public VipBannerHolder(View itemView,VipActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    @Override
    public void bind2(VipRecommendBean.VipRecommendSource data, int position) {
        // A source object that is not a RecommendBanner leaves the previously bound banner in
        // place.
        if (data.object instanceof RecommendBanner){
            recommendBanner = (RecommendBanner) data.object;
        }

        // The top spacer shows only when this row sits at position 1.
        mViewTop.setVisibility(position == 1 ? View.VISIBLE : View.GONE);

        // Without banner data, the image, its sizing and its click handler stay as an earlier bind
        // left them.
        if (recommendBanner == null || !recommendBanner.hasData()) {
            return;
        }

        bigBanner = recommendBanner.getData();

        // The view event is reported only when the banner has content, the same data a click
        // needs.
        if (bigBanner.content != null && listener != null) {
            listener.trackBanner("view_operation_banner",bigBanner);
        }

        // Banner width is the screen width minus 30dp converted to pixels. Height uses 175/740 on
        // isSw600 layouts and 75/330 otherwise. For a 1080 px screen where 30dp is 90 px, size is
        // 990, giving 990*75/330 = 225 or 990*175/740 ≈ 234.1.
        float size = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - CommonUtils.dip2px(itemView.getContext(), 30.0f));
        float height = itemView.getContext().getResources().getBoolean(R.bool.isSw600) ? size * 175 / 740 : size * 75 / 330;
        mSdvBanner.setAspectRatio(CommonUtils.getAspectRatio(size, height, 5));
        FrescoImageLoader.loadImage(mSdvBanner, bigBanner.image);
        ClickBinder.bind(this::onBannerClick, mSdvBanner);
    }

    /**
     * Ignores clicks until a banner with content has been bound.
     */
    private void onBannerClick(View view) throws Exception {
        if (bigBanner == null || bigBanner.content == null) return;
        SourceTypeUtil.getInstance().setSourceType(30001, "");
        if (listener != null) {
            listener.trackBanner("click_operation_banner",bigBanner);
        }

        // The jump uses link_type as its source type and link_content as both the content id and
        // the link, with topic_list attached, no login requirement and an empty title.
        YogaJumpBean jumpBean = new YogaJumpBean();
        jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        jumpBean.mYogaJumpSourceType = bigBanner.content.link_type;
        jumpBean.mYogaJumpContent.mYogaJumpContentId = bigBanner.content.link_content;
        jumpBean.mYogaJumpContent.mYogaJumpContentLink = bigBanner.content.link_content;
        jumpBean.mYogaJumpContent.mTopicInfoList = bigBanner.content.topic_list;
        jumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        jumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        if (!"-1".equals(bigBanner.content.test_version_id)) {  //当值为-1时，说明非ab测试版本
            // Any other test_version_id, including null, attaches the matching ABTestBean as the
            // jump's extra.
            ABTestBean bean = ABTestBean.getInstance(bigBanner.content.test_version_id);
            jumpBean.mYogaJumpContent.mYogaJumpExtra = bean;
        }
        JumpManager.getInstance().jump(itemView.getContext(), jumpBean, 0, false, false);
    }
}
