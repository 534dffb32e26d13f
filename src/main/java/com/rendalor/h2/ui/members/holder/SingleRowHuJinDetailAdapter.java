/*
 * Adapter for a row of image-only entries whose layout holds just a cover image. DetailHolder is
 * an inner, non-static class, so its click handler can call the enclosing adapter's jumpToDetail
 * with the bound detail. bind2 sets the click listener again on every bind because the lambda
 * captures that bind's detail.
 */
package com.rendalor.h2.ui.members.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

public class SingleRowHuJinDetailAdapter extends BasicMembersDataDetailAdapter {


    public SingleRowHuJinDetailAdapter(VipCenterCallback vipHelper) {
        super(vipHelper);
    }

    @Override
    public BasicViewHolder<MembersData.DataDetail> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_row_hu_jin_detail, parent, false);
        return new DetailHolder(view);
    }

    public class DetailHolder extends BasicViewHolder<MembersData.DataDetail> {

        SimpleDraweeView coverImage;

        DetailHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bind2(MembersData.DataDetail detail, int position) {
            // TextUtils.isEmpty treats both null and an empty string as missing, and either one
            // shows the shape_default placeholder.
            if (TextUtils.isEmpty(detail.image)) {
                FrescoImageLoader2.setResImage(coverImage, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(coverImage, detail.image);
            }
            ViewClickHelper.setClickListener(v -> onCoverClick(detail, v), coverImage);
        }

        private void onCoverClick(MembersData.DataDetail detail, View v) throws Exception {
            jumpToDetail(getContext2(), detail);
        }
    }
}
