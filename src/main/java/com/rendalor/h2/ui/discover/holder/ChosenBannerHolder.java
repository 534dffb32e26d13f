/*
 * Binds a Banner item as an image whose aspect ratio depends only on the sw600 resource flag,
 * shows the extension icon when the banner's extension_type is 1, and on click reports the
 * banner's tracking URLs, source id and analytics event before opening it.
 */
package com.rendalor.h2.ui.discover.holder;

import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ChosenBannerHolder extends BasicAdapter.BasicViewHolder<Object> {

    private SimpleDraweeView bannerView;
    private ImageView extensionIcon;

    public ChosenBannerHolder(View itemView) {
        super(itemView);
        findViews(itemView);
    }

    @Override
    public void bind2(Object item, int position) {
        if (item instanceof Banner) {
            Banner banner = (Banner) item;
            // The ratio is fixed per screen class rather than taken from the image, so every
            // banner on one device gets the same shape whatever the image's own size.
            float aspectRatio = itemView.getContext().getResources().getBoolean(R.bool.isSw600)
                    ? 3.490909f : 2.25f;
            bannerView.setAspectRatio(aspectRatio);
            FrescoUtil.loadImage(this.bannerView, banner.getImage());
            if (banner.getExtension_type() == 1) {
                extensionIcon.setVisibility(View.VISIBLE);
            } else {
                extensionIcon.setVisibility(View.GONE);
            }
            ClickHelper.bind(v -> onBannerClick(banner, v), itemView);
        }
    }


    private void onBannerClick(Banner banner, View v) throws Exception {
        // The reports run first; an exception from any of them ends the handler before the banner
        // is opened.
        BannerHelper.reportThclUrls(banner);
        VipSourceUtil.getInstance().recordSourceId(30013, banner.getmBannerId());
        BannerHelper.reportBannerAnalytics(0, banner, "71", "click_operation_banner");
        BannerHelper.openBanner(getContext2(), banner, 0);
    }

    private void findViews(View itemView) {
        bannerView = itemView.findViewById(R.id.sdv_banner);
        extensionIcon = itemView.findViewById(R.id.iv_advert);
    }
}
