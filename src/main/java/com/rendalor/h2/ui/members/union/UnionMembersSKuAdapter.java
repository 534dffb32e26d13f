/*
 * Binds UnionMembers.BottomArea items in one of two row styles, chosen for the whole list by
 * setMultiple. getItemViewType returns 20 for every position in multiple mode and 0 otherwise, and
 * createSkuViewHolder inflates the matching layout and holder. Each holder sets its margins by
 * position in bind2 and loads the logo through FrescoImageLoader2.
 */
package com.rendalor.h2.ui.members.union;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UnionMembers;
import com.facebook.drawee.view.SimpleDraweeView;

public class UnionMembersSKuAdapter extends BasicAdapter {
    /**
     * Read each time RecyclerView asks for a view type, so a change applies only to rows whose
     * type is asked for afterwards.
     */
    private boolean isMultiple;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkuViewHolder(parent,viewType);
    }

    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so the list never mixes the two styles.
        return isMultiple?20:0;
    }

    public BasicViewHolder<UnionMembers.BottomArea> createSkuViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any type other than 20 falls through to the single-style layout.
        if(viewType == 20){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_sku_union_multiple, parent, false);
            return new MultipleViewHolder(itemView);
        }else{
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_sku_union, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public static class MultipleViewHolder extends BasicViewHolder<UnionMembers.BottomArea>{
        SimpleDraweeView iconView;
        TextView titleView;
        TextView describeView;

        public MultipleViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.sdv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
            describeView = itemView.findViewById(R.id.tv_describe);
        }

        @Override
        public void bind2(UnionMembers.BottomArea data, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Other positions are reset to 0 because a recycled holder may still carry the first
            // item's margin.
            layoutParams.leftMargin = position==0?(int) getResources2().getDimension(R.dimen.dp_10):0;
            itemView.setLayoutParams(layoutParams);

            titleView.setText(data.desc);
            describeView.setText(data.subTitle);

            FrescoImageLoader2.setImageUri(iconView,data.logo);
        }
    }

    public static class ViewHolder extends BasicViewHolder<UnionMembers.BottomArea>{
        SimpleDraweeView iconView;
        TextView titleView;
        private float itemWidth;

        public ViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.sdv_icon);
            titleView = itemView.findViewById(R.id.tv_title);

            float dp_32 = getResources2().getDimension(R.dimen.dp_32);
            int widthPixels = getResources2().getDisplayMetrics().widthPixels;
            // Computed once per holder. Example: widthPixels 1080 and dp_32 of 96 px give (1080 -
            // 96) * 0.5 = 492 px.
            itemWidth = (widthPixels - dp_32) * 0.5f;
        }

        @Override
        public void bind2(UnionMembers.BottomArea data, int position) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = (int) itemWidth;
            // The first item gets a right margin of dp_4 and every later item a left margin of
            // dp_4, which leaves a gap between neighbouring items.
            if(position==0){
                layoutParams.rightMargin = (int) getResources2().getDimension(R.dimen.dp_4);
            }else{
                layoutParams.leftMargin = (int) getResources2().getDimension(R.dimen.dp_4);
            }
            itemView.setLayoutParams(layoutParams);

            titleView.setText(data.desc);
            FrescoImageLoader2.setImageUri(iconView,data.logo);
        }
    }
}
