/*
 * Binds the large operation banner on the VIP center page from MembersData.vipBigBanner. Each bind
 * stores the banner, reports a view event when it has content, sizes the image from the screen
 * width, loads it and wires the click. A click records a source code, reports a click event, and
 * turns the banner content into a YogaJumpBean for YogaJumpHelper to navigate. The click reads the
 * bannerData stored by the latest bind.
 */
package com.rendalor.cn.module.paysvip;

import android.view.View;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class CenterBannerHolder extends BasicAdapter.BasicViewHolder<MembersData> {
    private View topView;
    private SimpleDraweeView bannerImage;

    /**
     * Set on every bind and read by onBannerClick, so a click always acts on the most recently
     * bound banner.
     */
    private VipBigBanner.BigBanner bannerData;

    private VipCenterCallback vipListener;

    public CenterBannerHolder(@NonNull View itemView, VipCenterCallback vipCenterCallback) {
        super(itemView);
        bindViews(itemView);
        vipListener = vipCenterCallback;
    }

    @Override
    public void bind2(MembersData data, int position) {
        // The top spacer is visible only when this holder is bound at adapter position 1.
        topView.setVisibility(position != 1 ? View.GONE : View.VISIBLE);

        // Precondition: data.vipBigBanner must be non-null, and getBanner()'s result is
        // dereferenced straight after.
        bannerData = data.vipBigBanner.getBanner();

        // The view event uses the same content check that makes a click do anything, so only
        // clickable banners are reported as viewed.
        if (bannerData.content != null && vipListener != null) {
            vipListener.onBigBanner("view_operation_banner", bannerData);
        }

        // Width is the screen width minus 30dp. For example, a 1080px screen at density 3 gives
        // 1080 - 90 = 990, and the phone height is 75 * 990 / 330 = 225.
        float contentWidth = (itemView.getContext().getResources().getDisplayMetrics().widthPixels - CommonUtil.dpToPx(itemView.getContext(), 30.0f));
        float contentHeight = itemView.getContext().getResources().getBoolean(R.bool.isSw600) ?
                (175 * contentWidth / 740) : (75 * contentWidth / 330);
        // Passing width/height as the aspect ratio (4.4 in the example) lets the drawee derive its
        // height from whatever width it measures.
        bannerImage.setAspectRatio(CommonUtil.divideFloat(contentWidth, contentHeight, 5));

        FrescoImageLoader2.setImageUri(bannerImage, bannerData.image);

        ViewClickHelper.setOnClickListener(view -> onBannerClick(view), bannerImage);
    }

    private void onBannerClick(View view) throws Exception {
        // A banner without content has no jump target, so the click is ignored entirely: nothing
        // is recorded, reported or navigated.
        if (bannerData == null || bannerData.content == null) {
            return;
        }
        // Source code 30001 with an empty id is recorded before the click report and the jump.
        VipSourceUtil.getInstance().recordSource(30001, "");
        if (vipListener != null) {
            vipListener.onBigBanner("click_operation_banner", bannerData);
        }
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();

        yogaJumpBean.mYogaJumpSourceType = bannerData.content.link_type;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = bannerData.content.link_content;
        // Both the id and the link receive link_content; link_type, set as the source type, tells
        // the jump which one applies.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = bannerData.content.link_content;
        yogaJumpBean.mYogaJumpContent.mTopicInfoList = bannerData.content.topic_list;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        // A test_version_id of "-1" attaches no extra; any other value passes the ABTestBean for
        // that id along with the jump.
        if (!"-1".equals(bannerData.content.test_version_id)) {
            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(bannerData.content.test_version_id);
        }
        YogaJumpHelper.getInstance().jump(itemView.getContext(), yogaJumpBean,
                0, false);
    }

    private void bindViews(View itemView) {
        topView = itemView.findViewById(R.id.view_top);
        bannerImage = itemView.findViewById(R.id.sdv_banner);
    }
}
