/*
 * Binds a list of orders to rows, each drawn by an OrderViewHolder. Every holder receives the
 * captured Context, the shared mode value and the click listener. The mode changes how a row lists
 * its products.
 */
package com.rendalor.cn.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    private Context context;
    private List<OrderBean> orders = new ArrayList<>();

    /**
     * Defaults to 0. It is read at bind time, so a change affects only rows bound afterwards.
     */
    private int mode;

    public OrderListAdapter(List<OrderBean> orders) {
        setOrders(orders);
    }

    /**
     * Copies the given orders into the adapter's own list; null leaves it empty. No notify method
     * is called here.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders.clear();
        if (orders != null) {
            this.orders.addAll(orders);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        // The listener is handed over when the holder is created and stored there. Call
        // setItemClickListener before holders exist, or existing holders keep the old value.
        return new OrderViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        OrderBean order = orders.get(position);
        holder.bind(context, order, mode);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    private OrderItemClickListener itemClickListener;

    public void setItemClickListener(OrderItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OrderItemClickListener {
        void onItemClick(OrderBean order);
    }
}
