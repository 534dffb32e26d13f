/*
 * Wraps the item view for a title row; binding it sets nothing, whatever the data size.
 */
package com.rendalor.h2.ui.discover.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AddRecommendTitleHolder extends RecyclerView.ViewHolder {

    public AddRecommendTitleHolder(View itemView) {
        super(itemView);
    }

    public void bindTitle(int dataSize) {
    }
}
