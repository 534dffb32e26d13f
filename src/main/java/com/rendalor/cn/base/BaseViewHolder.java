package com.rendalor.cn.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that binds itself to the item at a position of its adapter's data. */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows the item at the position. */
    public void bind(int position) {
    }

    public void bindData(int position) {
        bind(position);
    }
}
