/*
 * RecyclerView adapter for contact rows, each showing an icon loaded by URI and a title. The whole
 * row is clickable. A tap reaches the listener only when the item has link_info and a listener is
 * set; the adapter passes the item on and leaves the handling to the listener.
 */
package com.rendalor.h2.ui.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.CustomSerInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomSerContactAdapter extends BasicAdapter {
    private OnContactClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the guide layout.
        return createContactViewHolder(parent, viewType);
    }

    public void setItemClickListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public BasicViewHolder<CustomSerInfoBean.ContactInfo> createContactViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_ser_guide, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<CustomSerInfoBean.ContactInfo> {
        SimpleDraweeView icon;
        TextView descText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void bind2(CustomSerInfoBean.ContactInfo item, int position) {
            // The icon is loaded from item.icon through the shared image-loader helper.
            FrescoImageLoader2.setImageUri(icon, item.icon);
            descText.setText(item.title);
            // The listener sits on itemView, so a tap anywhere in the row counts; it is set again
            // on each bind to capture the current item.
            ViewClickHelper.setOnClickListener(v -> onItemClicked(item, v), itemView);
        }

        private void onItemClicked(CustomSerInfoBean.ContactInfo item, View view) throws Exception {
            // Items without link_info swallow taps even when a listener is set.
            if (item.link_info == null) {
                return;
            }
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }

    public interface OnContactClickListener {
        void onItemClick(CustomSerInfoBean.ContactInfo item);
    }
}
