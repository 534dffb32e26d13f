/*
 * Binds ActionBean rows (cover image, name and level text) for the paged action list and forwards
 * taps to one listener. onCreateViewHolder inflates item_yogasanas into MyViewHolder, whose bind
 * reads the item at its position from the base adapter's items; the fragment fills those items
 * through setItems and addItems.
 */
package com.rendalor.cn.module.course.action;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 查看分级动作列表Adapter
 */
public class YogasanasListAdapter extends BaseAdapter {

    /**
     * May be null; taps are then dropped in dispatchItemClick.
     */
    public OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(YogasanasBean.ActionBean data, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    public MyViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_yogasanas, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseViewHolder {
        ConstraintLayout itemLayout;
        SimpleDraweeView coverImage;
        TextView nameText;
        TextView levelText;
        TextView levelExtraText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_item);
            coverImage = itemView.findViewById(R.id.sdv_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            levelText = itemView.findViewById(R.id.tv_level);
            levelExtraText = itemView.findViewById(R.id.tv_level_extra);
        }

        @Override
        public void bind(int position) {
            // Every item must be an ActionBean, or this cast throws ClassCastException.
            YogasanasBean.ActionBean data = (YogasanasBean.ActionBean) getItems().get(position);
            // A null or empty small_image falls back to shape_default, so a recycled row does not
            // keep the image of an earlier row.
            if (!TextUtils.isEmpty(data.small_image)) {
                FrescoImageLoader2.setImageUri(coverImage, data.small_image);
            } else {
                FrescoImageLoader2.setResImage(coverImage, R.drawable.shape_default);
            }
            nameText.setText(data.name);

            // Both texts are cleared first because holders are reused, and a row with no level
            // data must not keep an earlier row's values.
            levelText.setText("");
            levelExtraText.setText("");
            if (!TextUtils.isEmpty(data.level_title)) {
                // The last character of level_title is dropped, and "级 " is put before the
                // sub-title. Example: level_title "3级" and sub-title "A" give "3" and "级 A".
                levelText.setText(data.level_title.substring(0, data.level_title.length() - 1));
                levelExtraText.setText(String.format("级 %s", data.level_sub_title));
            } else if (!TextUtils.isEmpty(data.level_sub_title)) {
                levelExtraText.setText(data.level_sub_title);
            }

            // The click handler is set again on each bind and captures this bind's data and
            // position.
            ViewClickHelper.setOnClick(v -> dispatchItemClick(data, position, v), itemLayout);
        }

        private void dispatchItemClick(YogasanasBean.ActionBean data, int position, View v) throws Exception {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data, position);
            }
        }
    }
}
