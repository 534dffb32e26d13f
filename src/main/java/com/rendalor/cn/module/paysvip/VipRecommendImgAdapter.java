/*
 * Shows a list of package images, using one layout and one holder for every position. Each holder
 * sets its view's aspect ratio from the image bean's width and height and then loads the bean's
 * URL.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipRecommendImgAdapter extends BasicAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row gets the same image layout.
     */
    public BasicViewHolder<RecommendPackageDetailBean.ImageBean> createHolder(ViewGroup parent, int viewType) {
        View convertView;
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_recommend_package_img, parent, false);
        return new ImageHolder(convertView);
    }


    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ImageHolder extends BasicAdapter.BasicViewHolder<RecommendPackageDetailBean.ImageBean> {

        SimpleDraweeView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdv_img);
        }

        @Override
        public void bind2(RecommendPackageDetailBean.ImageBean imageBean, int position) {
            // The ratio is worked out by CommonUtil from the bean's width and height and set
            // before the URL is loaded.
            image.setAspectRatio(CommonUtil.divideIntsToFloat(imageBean.width, imageBean.height, 5));
            FrescoImageLoader2.setImageUri(image,imageBean.url);
        }
    }
}
