/*
 * Shows member content details as single image banners whose aspect ratio depends on a cover type
 * fixed per adapter. Each bind loads the item's image or a default shape and makes the bottom
 * shadow taller on the last row. Tapping the cover opens the item's detail through the base
 * adapter's jumpToDetail.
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

public class SingleImageHolderDetailAdapter extends BasicMembersDataDetailAdapter {
    /**
     * Only 9 and 18 set an aspect ratio in bind2; other values keep whatever ratio the layout
     * gives the cover.
     */
    private final int coverType;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SingleImageHolderDetailAdapter(VipCenterCallback vipCenterCallback, int coverType) {
        super(vipCenterCallback);
        this.coverType = coverType;
    }

    public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_image_detail, parent, false);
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
            boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
            // On sw600 screens both types use 1536:360; on phones, type 9 uses 1125:270 and type
            // 18 uses 351:84, both close to 4.2:1.
            if (coverType == 9)
                coverView.setAspectRatio(isSw600 ? 1536f / 360f : 1125f / 270f);
            else if (coverType == 18)
                coverView.setAspectRatio(isSw600 ? 1536f / 360f : 351f / 84f);
            // An empty or null image falls back to the default drawable, so a recycled cover never
            // keeps the previous item's picture.
            if (TextUtils.isEmpty(item.image)) {
                FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(coverView, item.image);
            }
            ViewGroup.LayoutParams shadowLp = shadowView.getLayoutParams();
            // The last-row check uses the list size at bind time, so the 20dp shadow follows the
            // current last item.
            if (position == (getItems().size() - 1)) {
                shadowLp.height = (int) getResources2().getDimension(R.dimen.dp_20);
            } else {
                shadowLp.height = (int) getResources2().getDimension(R.dimen.dp_12);
            }
            shadowView.setLayoutParams(shadowLp);
            ViewClickHelper.setClickListener(v -> {
                handleClick(item, v);
            }, coverView);
        }

        private void handleClick(MembersData.DataDetail item, View v) throws Exception {
            jumpToDetail(getContext2(), item);
        }
    }
}
