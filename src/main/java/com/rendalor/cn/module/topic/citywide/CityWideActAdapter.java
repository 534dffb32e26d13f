/*
 * Feeds a RecyclerView from a list of plain objects with a single view type: every position gets a
 * CityWideActViewHolder inflated from item_city_wide_act. Binding passes the whole list and the
 * position, so the holder can look at the next item to decide on its divider.
 */
package com.rendalor.cn.module.topic.citywide;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.List;

public class CityWideActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private CityWideActListener listener;

    private List<Object> items = new ArrayList<>();

    public CityWideActAdapter(Activity activity, CityWideActListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The contents are copied into the adapter's own list, so later changes to the caller's list
     * appear only after the next call; null is treated as empty.
     */
    public void setItems(List<Object> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_wide_act, parent, false);
        return new CityWideActViewHolder(view, activity, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityWideActViewHolder viewHolder = (CityWideActViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates CityWideActViewHolder
        // instances.
        viewHolder.bind(items, position);
    }
}
