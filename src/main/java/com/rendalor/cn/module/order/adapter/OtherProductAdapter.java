/*
 * Shows groups of other products. Each row has a title and a nested vertical list of the group's
 * products drawn by OtherProductStubAdapter. The outer list is copied once in the constructor and
 * not changed afterwards. A new layout manager and a new nested adapter are created on every bind,
 * so a recycled row always shows the products of its current position.
 */
package com.rendalor.cn.module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class OtherProductAdapter extends RecyclerView.Adapter<OtherProductAdapter.OtherProductViewHolder> {

    private Context context;
    private List<OrderDetailBean.OtherOrderProduct> products = new ArrayList<>();

    /**
     * The list must not be null, because addAll on null throws a NullPointerException.
     */
    public OtherProductAdapter(@NonNull List<OrderDetailBean.OtherOrderProduct> products) {
        this.products.addAll(products);
    }


    @NonNull
    @Override
    public OtherProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The LinearLayoutManager built for each nested list needs this context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_order_product, parent, false);
        return new OtherProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherProductViewHolder holder, int position) {
        OrderDetailBean.OtherOrderProduct product = products.get(position);
        holder.titleView.setText(product.title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        holder.productRecyclerView.setLayoutManager(layoutManager);
        // A null product.list gives an empty nested list, because the stub adapter skips a null
        // input.
        OtherProductStubAdapter otherProductStubAdapter = new OtherProductStubAdapter(product.list);
        holder.productRecyclerView.setAdapter(otherProductStubAdapter);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class OtherProductViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView productRecyclerView;

        public OtherProductViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            productRecyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
