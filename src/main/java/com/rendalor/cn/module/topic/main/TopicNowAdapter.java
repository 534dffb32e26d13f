/*
 * Feeds a RecyclerView with a mixed list of topic beans and advertising items. getItemViewType
 * maps each advertising item to one of three codes by its kind, and onCreateViewHolder inflates
 * the matching layout for that code; any other item gets the default type and a TopicHolder built
 * with type 2. onBindViewHolder dispatches on the holder class, so the item at a position must
 * match the type reported for it. All holders share the one listener passed in at construction.
 */
package com.rendalor.cn.module.topic.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.AdvertisingForm;
import com.rendalor.cn.model.bean.HotTopicBean;

import java.util.ArrayList;
import java.util.List;

public class TopicNowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in place rather than reassigned, so a reference obtained from getItems stays the
     * live list.
     */
    private List<Object> items = new ArrayList<>();
    private TopicItemListener listener;

    TopicNowAdapter(TopicItemListener listener) {
        this.listener = listener;
    }

    /**
     * Null counts as empty; the list is cleared, refilled and fully redrawn.
     */
    public void setItems(List<Object> items) {
        if (items == null) items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end but still notifies the whole data set, so every visible row rebinds.
     */
    public void appendItems(List<Object> items) {
        if (items == null) items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself; changes made through it reach the RecyclerView only after a
     * notify call.
     */
    List<Object> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Codes match those from getItemViewType; anything else, including the default 0, falls
        // through to a topic row.
        switch (viewType) {
            case 555:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_row_single, parent, false);
                return new AdvertisingHolderContainer.AdvertisingRowSingleHolder(listener, itemView);
            case 666:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_row, parent, false);
                return new AdvertisingHolderContainer.AdvertisingRowHolder(listener, itemView);
            case 10001:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_advertising_mei_shu, parent, false);
                return new AdvertisingHolderContainer.AdvertisingMeiShuHolder(listener, itemView);
        }
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        // Type 2 never uses the collapsed private layout but can show the private-status badge.
        return new TopicHolder(listener, itemView, 2);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad holders get the raw item, its position and a fixed "73" string; every other holder is
        // a TopicHolder, so its item must be a HotTopicBean or the cast fails.
        if (holder instanceof AdvertisingHolderContainer.AdvertisingRowSingleHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowSingleHolder) holder).bind(items.get(position), position, "73");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingRowHolder) {
            ((AdvertisingHolderContainer.AdvertisingRowHolder) holder).bind(items.get(position), position, "73");
        } else if (holder instanceof AdvertisingHolderContainer.AdvertisingMeiShuHolder) {
            ((AdvertisingHolderContainer.AdvertisingMeiShuHolder) holder).bind(items.get(position), position, "73");
        } else {
            ((TopicHolder) holder).bind((HotTopicBean) items.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof AdvertisingForm.Advertising) {
            AdvertisingForm.Advertising advertising = (AdvertisingForm.Advertising) item;
            // The MeiShu check comes first, so such an item never gets 555 or 666.
            if (advertising.isMeiShu()) {
                return 10001;
            }
            return advertising.isSingle() ? 555 : 666;
        } else {
            // RecyclerView's default type is 0, which onCreateViewHolder treats as a topic row.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
