/*
 * Keeps a RecyclerView adapter's rows in its own list and binds each row by handing its position
 * to a BaseViewHolder. The constructors, setItems and addItems copy the caller's elements into
 * that list, which is never null. The two setters then call notifyDataSetChanged to redraw every
 * row.
 */
package com.rendalor.cn.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    public BaseAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter; null
     * gives an empty adapter.
     */
    public BaseAdapter(List<T> items) {
        this.items = new ArrayList<>();
        if (items == null) return;
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the live backing list; edits made through it change the rows but do not notify the
     * view.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder must be a BaseViewHolder, because the cast fails for any other type.
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * 绑定ViewHolder条目.
     *
     * @param holder   viewHolder
     * @param position 第几个
     */
    public void bindItem(BaseViewHolder holder, int position) {
        if (holder == null) return;
        holder.bind(position);
    }

    /**
     * 设置集合.
     *
     * @param items items
     */
    public void setItems(List<T> items) {
        // Null is treated as an empty list, so setItems(null) clears all rows.
        if (items == null){
            items = new ArrayList<>();
        }

        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * 添加items.
     *
     * @param items items
     */
    public void addItems(List<T> items) {
        // Null appends nothing, but the view is still notified.
        if (items == null){
            items = new ArrayList<>();
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
