/*
 * Supplies banner pages from the rounded-corner item layout, with optional equal left and right
 * padding on each page. createHolder inflates the layout and passes the padding to a
 * CircleCornerViewHolder. bindItem then loads the image and toggles the advert badge.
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

public class CircleCornerBannerFactory implements BannerImageLoader {

    /**
     * Horizontal padding in pixels, read only when a holder is created, so changing it later
     * affects only holders created afterwards. The no-argument constructor leaves it at 0.
     */
    public int padding;

    public CircleCornerBannerFactory() {

    }

    public CircleCornerBannerFactory(int padding) {
        this.padding = padding;
    }

    @Override
    public void bindItem(Banner banner, BannerItemHolder holder) {
        // Only CircleCornerViewHolder instances are bound; others are ignored.
        if (holder instanceof CircleCornerViewHolder) {
            ((CircleCornerViewHolder) holder).bind(banner);
        }
    }

    @Override
    public BannerItemHolder createHolder(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_circle_corner, null);

        return new CircleCornerViewHolder(view, padding);
    }

    public static class CircleCornerViewHolder extends BannerItemHolder {

        private SimpleDraweeView bannerImage;
        private ImageView advertIcon;

        CircleCornerViewHolder(View itemView, int padding) {
            super(itemView);
            // Top and bottom padding are forced to 0, overriding any padding set in the layout.
            itemView.setPadding(padding, 0, padding, 0);
            bannerImage = itemView.findViewById(R.id.banner_image);
            advertIcon = itemView.findViewById(R.id.iv_advert);
        }


        public void bind(Banner banner) {
            // A null banner leaves the previous image and icon state in place.
            if (banner == null){
                return;
            }
            FrescoImageLoader2.setImageUri(bannerImage, banner.getImage());
            // The advert icon is visible only for extension type 1 and hidden for every other
            // value.
            if (banner.getExtension_type() == 1) {
                advertIcon.setVisibility(View.VISIBLE);
            } else {
                advertIcon.setVisibility(View.GONE);
            }
        }


    }
}
