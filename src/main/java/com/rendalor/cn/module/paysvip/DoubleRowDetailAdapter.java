/*
 * Lays out detail cards two per row. The row's DataDetail holds a sub-list, and its first two
 * entries fill the left and right cards. DetailHolder computes sizes and margins once in its
 * constructor from spanCount and the sw600 flag, then applies them to both cards on every bind.
 * The left card uses view fields inherited from MembersDataDetailHolder and the right card uses
 * this holder's own fields. The inherited bindViews fills each card.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.BasicMembersDataDetailAdapter;
import com.rendalor.h2.ui.members.holder.MembersDataDetailHolder;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DoubleRowDetailAdapter extends BasicMembersDataDetailAdapter {
    /**
     * Only the value 13 switches the holders to screen-width-based sizing; any other value uses
     * fixed dimensions.
     */
    private int spanCount;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public DoubleRowDetailAdapter(int spanCount, VipCenterCallback vipCenterCallback) {
        super(vipCenterCallback);
        this.spanCount = spanCount;
    }

    public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createItemHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_double_row_detail, parent, false);
        // vipHelper is the callback held by BasicMembersDataDetailAdapter, passed on so the
        // inherited card logic can report through it.
        return new DetailHolder(inflate, spanCount, vipHelper);
    }

    public static class DetailHolder extends MembersDataDetailHolder {
        SimpleDraweeView coverImage;
        SimpleDraweeView minImage;
        ImageView iconImage;
        TextView nameText;
        TextView levelText;
        TextView describeText;
        ImageView shadowImage;

        //------------------动态生成UI--------------------
        private int itemWidth;

        /**
         * Computed once per holder; bind2 only reapplies the stored values, so a recycled holder
         * keeps the sizes from its construction.
         */
        private int itemHeight;

        private int iconTopMargin;
        private int nameTopMargin;
        private int levelTopMargin;
        private int describeHeight;
        private int textSize;

        DetailHolder(@NonNull View itemView, int spanCount, VipCenterCallback vipCenterCallback) {
            super(itemView, vipCenterCallback);
            coverImage = itemView.findViewById(R.id.sdv_cover1);
            minImage = itemView.findViewById(R.id.sdv_min1);
            iconImage = itemView.findViewById(R.id.iv_icon1);
            nameText = itemView.findViewById(R.id.tv_name1);
            levelText = itemView.findViewById(R.id.tv_level1);
            describeText = itemView.findViewById(R.id.tv_describe1);
            shadowImage = itemView.findViewById(R.id.iv_shadow1);

            boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
            // Span count 13 splits the screen width into two cards; the other branch uses fixed
            // sizes.
            if (spanCount == 13) {
                int screenWidthPixels = getResources2().getDisplayMetrics().widthPixels;
                // Half of the screen width minus dp_32. For example, if dp_32 resolves to 96px on
                // a 1080px screen, (1080 - 96) * 0.5 = 492.
                itemWidth = (int) ((screenWidthPixels - getResources2().getDimension(R.dimen.dp_32)) * 0.5f);
                // 92 * itemWidth is computed as an int, then divided as a float and truncated.
                // With 492 on a phone, 92 * 492 / 164 = 276; tablets use a 124:368 height-to-width
                // ratio instead.
                itemHeight = (int) (isSw600 ? 124 * itemWidth / 368f : 92 * itemWidth / 164f);

                iconTopMargin = (int) getResources2().getDimension(isSw600 ? R.dimen.dp_28 : R.dimen.dp_12);
                nameTopMargin = (int) getResources2().getDimension(isSw600 ? R.dimen.dp_46 : R.dimen.dp_30);
                levelTopMargin = (int) getResources2().getDimension(isSw600 ? R.dimen.dp_67 : R.dimen.dp_49);
                describeHeight = (int) getResources2().getDimension(isSw600 ? R.dimen.dp_24 : R.dimen.dp_21);
                // The value is given to TextView.setTextSize(float), which reads it as sp.
                textSize = isSw600 ? 12 : 11;
            } else {
                // Fixed 200 by 112 dimension cards, used for every spanCount other than 13.
                itemWidth = (int) getResources2().getDimension(R.dimen.dp_200);
                itemHeight = (int) getResources2().getDimension(R.dimen.dp_112);

                iconTopMargin = (int) getResources2().getDimension(R.dimen.dp_16);
                nameTopMargin = (int) getResources2().getDimension(R.dimen.dp_38);
                levelTopMargin = (int) getResources2().getDimension(R.dimen.dp_57);
                describeHeight = (int) getResources2().getDimension(R.dimen.dp_24);
                textSize = 12;
            }
        }

        /**
         * Edits each view's existing params in place. The casts require every view to be a direct
         * child of a ConstraintLayout.
         */
        private void applyLayout(SimpleDraweeView coverView, ImageView iconView, TextView nameView, TextView levelView, TextView describeView) {
            ConstraintLayout.LayoutParams coverViewLP = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            coverViewLP.width = itemWidth;
            coverViewLP.height = itemHeight;
            coverView.setLayoutParams(coverViewLP);

            ConstraintLayout.LayoutParams iconViewLP = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            iconViewLP.topMargin = iconTopMargin;
            iconView.setLayoutParams(iconViewLP);

            ConstraintLayout.LayoutParams nameViewLP = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            nameViewLP.topMargin = nameTopMargin;
            nameView.setLayoutParams(nameViewLP);

            ConstraintLayout.LayoutParams levelViewLP = (ConstraintLayout.LayoutParams) levelView.getLayoutParams();
            levelViewLP.topMargin = levelTopMargin;
            levelView.setLayoutParams(levelViewLP);

            ConstraintLayout.LayoutParams describeViewLP = (ConstraintLayout.LayoutParams) describeView.getLayoutParams();
            describeViewLP.height = describeHeight;
            describeView.setLayoutParams(describeViewLP);
            // Plain setTextSize(float), so textSize is in sp (11 or 12).
            describeView.setTextSize(textSize);
        }

        @Override
        public void bind2(MembersData.DataDetail data, int position) {
            //动态设置宽高
            applyLayout(coverView, iconView, nameView, levelView, describeView);
            // The preceding call sizes the inherited left-card views; this one sizes this holder's
            // right-card views. Both run before the empty check, so sizes are applied even when
            // nothing is bound.
            applyLayout(coverImage, iconImage, nameText, levelText, describeText);

            List<MembersData.DataDetail> listDatas = data.getDetailList();
            // With no sub-list, the row keeps its layout but binds no card content.
            if (listDatas == null || listDatas.isEmpty()) {
                return;
            }

            MembersData.DataDetail dataDetail1 = listDatas.get(0);
            MembersData.DataDetail dataDetail2 = null;

            // The second card is filled only when the sub-list has two or more entries; any
            // entries beyond two are ignored.
            if (listDatas.size() > 1) {
                dataDetail2 = listDatas.get(1);
            }

            // The left card gets the first entry and the right card gets the second, which may be
            // null.
            bindViews(dataDetail1, coverView, minCoverView, iconView, nameView, levelView, describeView);
            bindViews(dataDetail2, coverImage, minImage, iconImage, nameText, levelText, describeText);
            // INVISIBLE rather than GONE keeps the shadow's space, so a single-card row keeps the
            // same layout.
            shadowImage.setVisibility(dataDetail2 == null ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
