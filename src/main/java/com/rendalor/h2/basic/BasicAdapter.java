/*
 * Generic RecyclerView adapter over its own list of items, for holders that extend
 * BasicViewHolder. Binding hands each holder the live item list and its own item, then bind2 fills
 * the view. Attaching a holder calls onPostBind with the item at the holder's current adapter
 * position. Callers replace or append items through setItems and appendItems, and an optional
 * click listener receives the clicked view and its bound position.
 */
package com.rendalor.h2.basic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单地添加RecyclerView适配器的类
 *
 */
public abstract class BasicAdapter<T> extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: constructors and setters copy into it, while getItems and setDataList
     * hand out this same live list.
     */
    protected List<T> items;
    private OnItemClickListener itemClickListener;

    public BasicAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; null
     * yields an empty list.
     */
    public BasicAdapter(List<T> items) {
        this.items = new ArrayList<>();
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts without a check, so onCreateViewHolder in subclasses must return BasicViewHolder
        // instances.
        bindItem((BasicViewHolder) holder, position);
    }

    public void bindItem(BasicViewHolder<T> holder, final int position) {
        T data = items.get(position);
        holder.setDataList(items);
        holder.bind2(data, position);
        if (itemClickListener != null) {
            // Set only when a listener exists at bind time; the click reports the position this
            // holder was bound with.
            ViewClickHelper.setOnClickListener((v) -> dispatchItemClick(position, v), holder.itemView);
        }
    }

    private void dispatchItemClick(int position, View v) throws Exception {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position);
        }
    }

    public void setItems(List<T> items) {
        setItems(items, true);
    }

    /**
     * Null clears the list. With notify false, the caller must call a notify method before the
     * RecyclerView reads the new items.
     */
    public void setItems(List<T> items, boolean notify) {
        if (items == null) items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<T> items) {
        if (items == null) items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds without notifying, so the caller has to notify the adapter afterwards.
     */
    public void appendItemsSilently(List<T> items) {
        if (items == null) items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttached((BasicViewHolder) holder);
    }

    public void onViewAttached(BasicViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        // Returns NO_POSITION when the holder is not tied to an item of this adapter, and then
        // onPostBind is skipped.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        holder.onPostBind(getItems().get(position), position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public static abstract class BasicViewHolder<T> extends RecyclerView.ViewHolder {
        private List<T> dataList;

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
        }

        public List<T> getDataList() {
            return dataList;
        }

        public BasicViewHolder(View itemView) {
            super(itemView);
        }

        public BasicViewHolder(ViewBinding viewBinding) {
            super(viewBinding.getRoot());
        }


        public Context getContext2() {
            return itemView.getContext();
        }

        public Resources getResources2() {
            return itemView.getResources();
        }

        /**
         * Does nothing when the item view has no context; otherwise it starts the intent from that
         * context.
         */
        public void startActivitySafely(Intent intent) {
            if (getContext2() == null) return;
            getContext2().startActivity(intent);
        }

        public void onPostBind(T data, int position) {

        }

        public abstract void bind2(T data, int position);
    }
}
