/*
 * Backs the full list of the user's sign-ups. Every view type, whatever its code, inflates
 * item_active_user_join_list and gets a UserActiveListHolder, so the list holds rows of one kind
 * only. Binding and data handling come from BasicAdapter.
 */
package com.rendalor.h2.ui.active.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.UserActiveBean;

public class UserJoinActiveAdapter extends BasicAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    /**
     * viewType is ignored, so getItemViewType has no effect on which holder is made.
     */
    public BasicViewHolder<UserActiveBean> createViewHolderByType(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active_user_join_list, parent, false);
        return new UserActiveListHolder(itemView);
    }
}
