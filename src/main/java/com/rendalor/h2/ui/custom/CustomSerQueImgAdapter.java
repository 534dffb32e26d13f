/*
 * Renders the question images in a RecyclerView, one SimpleDraweeView for each ImageInfo. Each
 * bind sets the view's aspect ratio to width over height and loads the URL resized to the image's
 * own size, so the row height follows the width the list gives it.
 */
package com.rendalor.h2.ui.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.CustomServiceQueBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 反馈问题图片适配器
 */
public class CustomSerQueImgAdapter extends BasicAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BasicViewHolder<CustomServiceQueBean.ImageInfo> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_ser_que_img, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<CustomServiceQueBean.ImageInfo> {

        SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sdv_img);
        }

        @Override
        public void bind2(CustomServiceQueBean.ImageInfo imageInfo, int position) {
            // Example: an 800x400 image gives a ratio of 2.0, so a 1000 px wide view is 500 px
            // tall, matching the height the detail screen adds for that image.
            imageView.setAspectRatio(CommonUtil.divideIntsToFloat(imageInfo.width, imageInfo.height, 5));
            FrescoImageLoader2.setImageUriResized(imageView, imageInfo.url, (float) imageInfo.width, (float) imageInfo.height);
        }
    }
}
