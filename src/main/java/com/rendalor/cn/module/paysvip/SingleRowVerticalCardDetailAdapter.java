/*
 * Shows member content details as vertical image cards, loading each item's image or a default
 * shape and opening its detail through jumpToDetail when the cover is tapped. The shadow under
 * each card is chosen from the item's showShadow flag rather than from its position.
 */
package com.rendalor.cn.module.paysvip;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.BasicMembersDataDetailAdapter;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

public class SingleRowVerticalCardDetailAdapter extends BasicMembersDataDetailAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SingleRowVerticalCardDetailAdapter(VipCenterCallback vipCenterCallback) {
        super(vipCenterCallback);
    }

    public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_row_vertical_card_detail, parent, false);
        return new DetailHolder(view);
    }

    public class DetailHolder extends BasicAdapter.BasicViewHolder<MembersData.DataDetail> {
        SimpleDraweeView coverView;
        ImageView shadowView;

        DetailHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            shadowView = itemView.findViewById(R.id.iv_shadow);
        }

        @Override
        public void bind2(MembersData.DataDetail item, int position) {
            // A null or empty image falls back to shape_default, so a recycled view does not keep
            // the previous picture.
            if (TextUtils.isEmpty(item.image)) {
                FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(coverView, item.image);
            }
            // showShadow true picks the special shadow image and false picks the standard bottom
            // shadow. Both branches set an image, so a recycled holder never keeps a stale one.
            shadowView.setImageResource(item.showShadow ?
                    R.drawable.icon_vip_center_bottom_shadow_special :
                    R.drawable.icon_vip_center_bottom_shadow);
            // The click listener is set on every bind, so a tap opens this item rather than one
            // previously bound to the recycled holder.
            ViewClickHelper.setClickListener(v -> {
                handleClick(item, v);
            }, coverView);
        }

        private void handleClick(MembersData.DataDetail item, View v) throws Exception {
            jumpToDetail(getContext2(), item);
        }
    }
}
