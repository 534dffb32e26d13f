/*
 * Supplies circular banner slides whose images load through Fresco. createHolder inflates
 * item_banner_circle and wraps it in a CircleBannerHolder. bindItem passes each Banner to that
 * holder, which sets the banner's image URI on its SimpleDraweeView.
 */
package com.rendalor.cn.module.course.yogaschool.campholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerImageLoader;
import com.rendalor.cn.components.banner.BannerItemHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Banner;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleBannerCreator implements BannerImageLoader {

    @Override
    public void bindItem(Banner model, BannerItemHolder holder) {
        // Holders of any other type are skipped, so only holders made by createHolder get bound.
        if (holder instanceof CircleBannerHolder) {
            CircleBannerHolder circleBannerHolder = (CircleBannerHolder) holder;
            circleBannerHolder.bind(model);
        }
    }

    @Override
    public BannerItemHolder createHolder(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_banner_circle, null);
        return new CircleBannerHolder(view);
    }

    public class CircleBannerHolder extends BannerItemHolder {
        private SimpleDraweeView bannerImage;

        CircleBannerHolder(View view) {
            super(view);
            bannerImage = (SimpleDraweeView) view.findViewById(R.id.banner_image);
        }

        public void bind(Banner model) {
            // A null banner returns early and leaves whatever image the recycled view already
            // showed.
            if (model == null) return;

            FrescoImageLoader2.setImageUri(bannerImage, model.getImage());
        }
    }
}
