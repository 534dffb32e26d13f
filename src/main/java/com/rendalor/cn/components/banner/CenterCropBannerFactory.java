/*
 * Supplies banner pages built from the center-crop item layout. createHolder inflates that layout
 * into a CenterCropViewHolder, and bindItem loads the banner image and shows the advert badge when
 * the extension type is 1.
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

public class CenterCropBannerFactory implements BannerImageLoader {

    public CenterCropBannerFactory() {

    }

    @Override
    public void bindItem(Banner banner, BannerItemHolder holder) {
        // Holders of any other type are skipped silently, so this factory binds only the holders
        // it creates itself.
        if (holder instanceof CenterCropViewHolder) {
            ((CenterCropViewHolder) holder).bind(banner);
        }
    }

    @Override
    public BannerItemHolder createHolder(Context context) {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_center_crop, null);

        return new CenterCropViewHolder(view);
    }

    public static class CenterCropViewHolder extends BannerItemHolder {

        private SimpleDraweeView bannerImage;
        private ImageView advertIcon;

        CenterCropViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.banner_image);
            advertIcon = itemView.findViewById(R.id.iv_advert);
        }


        public void bind(Banner banner) {
            // A null banner leaves the holder showing whatever it was bound to before.
            if (banner == null){
                return;
            }
            FrescoImageLoader2.setImageUri(bannerImage, banner.getImage());
            // Extension type 1 shows the advert icon and every other value hides it, which also
            // resets a holder that is reused.
            if (banner.getExtension_type() == 1) {
                advertIcon.setVisibility(View.VISIBLE);
            } else {
                advertIcon.setVisibility(View.GONE);
            }
        }


    }
}
