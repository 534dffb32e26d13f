/*
 * Binds LiveSessionBean items into a RecyclerView by inflating item_welfare_live for every view
 * type and wrapping it in a WelfareLiveHolder, where all per-item drawing happens; the adapter
 * itself keeps no state.
 */
package com.rendalor.h2.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.ui.live.view.WelfareLiveHolder;

public class LiveWelfareAdapter extends BasicAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBasicViewHolder(parent, viewType);
    }

    public BasicViewHolder<LiveSessionBean> onCreateBasicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_live, parent, false);
        return new WelfareLiveHolder(view);
    }
}
