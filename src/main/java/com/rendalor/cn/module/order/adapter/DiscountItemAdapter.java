/*
 * Shows an order's discounts in a RecyclerView, one row per entry, with a description and a value
 * formatted through string resources. The adapter keeps its own list, which setDiscounts refills
 * from the caller's list. It captures the Context when it creates a view holder so that binding
 * can read resources. The first row formats its value differently from all later rows.
 */
package com.rendalor.cn.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DiscountItemAdapter extends RecyclerView.Adapter<DiscountItemAdapter.DiscountViewHolder> {
    private Context context;

    public List<OrderDetailBean.Discount> discounts = new ArrayList<>();

    public DiscountItemAdapter(List<OrderDetailBean.Discount> discounts) {
        setDiscounts(discounts);
    }

    /**
     * Copies the given entries into the adapter's own list; null leaves it empty. No notify method
     * is called here.
     */
    public void setDiscounts(List<OrderDetailBean.Discount> discounts) {
        this.discounts.clear();
        if (discounts != null) {
            this.discounts.addAll(discounts);
        }
    }

    @NonNull
    @Override
    public DiscountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // onBindViewHolder reads resources through this field. RecyclerView always creates a
        // holder before binding it, so the field is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_discount_item, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountViewHolder holder, int position) {
        OrderDetailBean.Discount discount = discounts.get(position);
        holder.nameView.setText(String.format(context.getString(R.string.discount_desc), discount.discount_desc));
        // Row 0 uses discount_value_1 and every later row uses discount_value_2. For example,
        // three discounts give one row in the first format and two in the second.
        if (position == 0) {
            holder.valueView.setText(String.format(context.getString(R.string.discount_value_1), discount.discount_value));
        } else {
            holder.valueView.setText(String.format(context.getString(R.string.discount_value_2), discount.discount_value));
        }
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView valueView;

        DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_discount_name);
            valueView = itemView.findViewById(R.id.tv_discount_value);
        }
    }
}
