/*
 * Default banner page supplier. createHolder inflates item_banner into a DefaultViewHolder2, and
 * bindItem loads the banner image through Fresco and shows the advert icon only for extension type
 * 1.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.Banner;
import com.facebook.drawee.view.SimpleDraweeView;

public class DefaultBannerFactory implements BannerImageLoader {

    @Override
    public void bindItem(Banner banner, BannerItemHolder holder) {
        // Holders created by other factories are ignored.
        if (holder instanceof DefaultViewHolder2) {
            ((DefaultViewHolder2) holder).bind(banner);
        }
    }

    @Override
    public BannerItemHolder createHolder(Context context) {
        // The layout is inflated without a parent, so layout params on the XML root are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        return new DefaultViewHolder2(view);
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to the factory that
     * created it.
     */
    public class DefaultViewHolder2 extends BannerItemHolder {

        private SimpleDraweeView bannerImage;
        private ImageView advertIcon;

        DefaultViewHolder2(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner_image);
            advertIcon = itemView.findViewById(R.id.iv_advert);
        }


        public void bind(Banner banner) {
            // A null banner leaves the previous image and icon state unchanged.
            if (banner == null){
                return;
            }
            FrescoImageLoader2.setImageUri(bannerImage, banner.getImage());
            if (banner.getExtension_type() == 1) {
                advertIcon.setVisibility(View.VISIBLE);
            } else {
                advertIcon.setVisibility(View.GONE);
            }
        }


    }
}
