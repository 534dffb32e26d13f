/*
 * Shows member content details as full-width single-column cards, reusing the binding of
 * MembersDataDetailHolder and then adjusting sizes. The holder computes the cover size and left
 * margins once in its constructor, from the screen width and the isSw600 resource flag. bind2
 * applies them after the base binding, then picks the shadow for the last row versus the other
 * rows and picks the tag icon from an AB test value.
 */
package com.rendalor.cn.module.paysvip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.members.holder.BasicMembersDataDetailAdapter;
import com.rendalor.h2.ui.members.holder.MembersDataDetailHolder;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;

public class SingleColumnDetailAdapter extends BasicMembersDataDetailAdapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SingleColumnDetailAdapter(VipCenterCallback vipCenterCallback) {
        super(vipCenterCallback);
    }

    public BasicAdapter.BasicViewHolder<MembersData.DataDetail> createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_column_detail, parent, false);
        // getItemCount() is read here, when the holder is created, and kept in the holder. A
        // holder reused after the list grows or shrinks still compares positions against that
        // earlier count.
        return new DetailHolder(view, getItemCount(), vipHelper);
    }

    public static class DetailHolder extends MembersDataDetailHolder {

        ImageView shadowView;
        ImageView iconView2;
        private int itemCount;
        private int contentWidth;
        private int contentHeight;
        private int iconMargin;

        DetailHolder(@NonNull View itemView, int itemCount, VipCenterCallback vipCenterCallback) {
            super(itemView, vipCenterCallback);
            this.itemCount = itemCount;
            shadowView = itemView.findViewById(R.id.iv_shadow);
            iconView2 = itemView.findViewById(R.id.iv_icon);
            boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
            // Cover width is the screen width minus a 24dp inset.
            contentWidth = (int) (getResources2().getDisplayMetrics().widthPixels - getResources2().getDimension(R.dimen.dp_24));
            // Height keeps the design ratio, 140:336 on phones or 252:744 on sw600 screens,
            // multiplying before dividing to keep integer precision. For example, a 1008px width
            // with dimensions of 420px and 1008px gives 1008*420/1008 = 420px.
            contentHeight = contentWidth * (int) getResources2().getDimension(isSw600 ? R.dimen.dp_252 : R.dimen.dp_140) / (int) getResources2().getDimension(isSw600 ? R.dimen.dp_744 : R.dimen.dp_336);
            iconMargin = (int) getResources2().getDimension(isSw600 ? R.dimen.dp_78 : R.dimen.dp_20);
        }

        @Override
        public void bind2(MembersData.DataDetail item, int position) {
            // The base binding runs first, so the sizes and margins set below overwrite whatever
            // it or the layout applied.
            super.bind2(item, position);
            ConstraintLayout.LayoutParams coverLp = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            coverLp.width = contentWidth;
            coverLp.height = contentHeight;
            coverView.setLayoutParams(coverLp);
            ConstraintLayout.LayoutParams iconLp = (ConstraintLayout.LayoutParams) iconView2.getLayoutParams();
            iconLp.leftMargin = iconMargin;
            iconView2.setLayoutParams(iconLp);
            ConstraintLayout.LayoutParams nameLp = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            nameLp.leftMargin = iconMargin;
            nameView.setLayoutParams(nameLp);
            ConstraintLayout.LayoutParams levelLp = (ConstraintLayout.LayoutParams) levelView.getLayoutParams();
            levelLp.leftMargin = iconMargin;
            levelView.setLayoutParams(levelLp);
            ConstraintLayout.LayoutParams shadowLp = (ConstraintLayout.LayoutParams) shadowView.getLayoutParams();
            // The last row gets the taller 20dp closing shadow, and other rows get the 12dp middle
            // shadow.
            if (position == (itemCount - 1)) {
                shadowLp.height = (int) getResources2().getDimension(R.dimen.dp_20);
                shadowView.setImageResource(R.drawable.icon_vip_center_bottom_shadow);
            } else {
                shadowLp.height = (int) getResources2().getDimension(R.dimen.dp_12);
                shadowView.setImageResource(R.drawable.icon_vip_center_bottom_shadow_middle);
            }
            shadowView.setLayoutParams(shadowLp);
            // An AB value of "0" shows ic_vip_single_tag; any other value shows
            // img_session_upgrade_vip.
            if (AbTestManager.getInstance().getSessionPayContentDefine().equals("0")) {
                iconView2.setImageResource(R.drawable.ic_vip_single_tag);
            } else {
                iconView2.setImageResource(R.drawable.img_session_upgrade_vip);
            }
        }
    }
}
