/*
 * RecyclerView adapter for category tabs that uses the same layout for every view type. Each row
 * shows the title in either the selected or the normal text view, depending on item.select. Taps
 * on the normal text pass the item and its position to the listener. The adapter never changes
 * select itself, so the listener must update the data and refresh the list.
 */
package com.rendalor.h2.ui.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.CustomSerInfoBean;
import com.rendalor.ui.widget.AttributeTextView;

public class CustomSerCategoryAdapter extends BasicAdapter {
    private OnCategoryClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the category layout.
        return createCategoryViewHolder(parent, viewType);
    }

    public void setItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public BasicViewHolder<CustomSerInfoBean.CategoryInfo> createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_ser_classify, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BasicViewHolder<CustomSerInfoBean.CategoryInfo> {
        AttributeTextView selectedText;
        AttributeTextView normalText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            selectedText = (AttributeTextView) itemView.findViewById(R.id.tv_select);
            normalText = (AttributeTextView) itemView.findViewById(R.id.tv_normal);
        }

        @Override
        public void bind2(CustomSerInfoBean.CategoryInfo item, int position) {
            // Exactly one of the two text views is visible, depending on select.
            if(item.select) {
                selectedText.setVisibility(View.VISIBLE);
                selectedText.setText(item.title);
                normalText.setVisibility(View.GONE);
            } else {
                selectedText.setVisibility(View.GONE);
                normalText.setVisibility(View.VISIBLE);
                normalText.setText(item.title);
            }

            // Only normalText gets the listener, so tapping an already selected tab does nothing.
            // The listener is set again on each bind so it captures the current item and position.
            ViewClickHelper.setOnClickListener(v -> onItemClicked(item, position, v), normalText);
        }

        private void onItemClicked(CustomSerInfoBean.CategoryInfo item, int position, View view) throws Exception {
            // Without a listener, taps are silently ignored.
            if (listener == null) {
                return;
            }
            listener.onItemClick(item, position);
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(CustomSerInfoBean.CategoryInfo item, int position);
    }
}
