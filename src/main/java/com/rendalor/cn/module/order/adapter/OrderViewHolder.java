/*
 * One order row, showing the order number, the total price and a nested RecyclerView of its
 * products. The nested list is drawn by a ProductItemAdapter that is created once per holder and
 * reused across binds. bind refreshes that adapter's context, order, products and, in mode 7, its
 * title, then notifies it. Clicks on the row and on the nested product rows both end in the
 * listener supplied by OrderListAdapter.
 */
package com.rendalor.cn.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OrderBean;
import com.rendalor.cn.model.bean.OrderProductBean;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderViewHolder extends RecyclerView.ViewHolder {


    private View rootView;

    private TextView orderNumberView;
    private TextView priceView;

    private ProductItemAdapter productAdapter;
    private RecyclerView productRecyclerView;

    private OrderListAdapter.OrderItemClickListener itemClickListener;

    OrderViewHolder(@NonNull View itemView, OrderListAdapter.OrderItemClickListener itemClickListener) {
        super(itemView);
        this.rootView = itemView;
        this.itemClickListener = itemClickListener;

        orderNumberView = itemView.findViewById(R.id.tv_order_number);
        priceView = itemView.findViewById(R.id.tv_price);
        productRecyclerView = itemView.findViewById(R.id.recycler_view);

        // The nested adapter starts empty and shares the row's click listener, so tapping a
        // product row reports the whole order.
        productAdapter = new ProductItemAdapter(null, this.itemClickListener);
        productRecyclerView.setAdapter(productAdapter);
    }

    public void bind(Context context, OrderBean order, int mode) {
        // A new LinearLayoutManager is created and attached on every bind.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        productRecyclerView.setLayoutManager(manager);

        orderNumberView.setText(String.format(context.getString(R.string.order_number), order.order_id));
        priceView.setText(String.format(context.getString(R.string.pay_price), order.total));

        // This step must come before setProducts and notify, because binding nested rows reads the
        // order and context set here.
        productAdapter.bind(context, order);
        // Mode 7 sets the order's product_name as the nested title and shows exactly one product
        // row. That row is the first product, or an empty placeholder when product_list is null or
        // empty. For example, an order with three products shows one row in mode 7.
        if (mode == 7) {
            productAdapter.setTitle(order.product_name);
            List<OrderProductBean> productBeans = new ArrayList<>();
            if (order.product_list != null && !order.product_list.isEmpty()) {
                productBeans.add(order.product_list.get(0));
            } else {
                productBeans.add(new OrderProductBean());
            }
            productAdapter.setProducts(productBeans);
        } else {
            // Any other mode shows every product; a null list gives no rows, because setProducts
            // treats null as empty.
            productAdapter.setProducts(order.product_list);
        }
        // This call is needed because setProducts only replaces the list and does not notify.
        productAdapter.notifyDataSetChanged();

        ViewClickHelper.setClickListener(view -> {
            handleItemClick(order, view);
        }, rootView);
    }

    private void handleItemClick(OrderBean order, View view) throws Exception {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(order);
        }
    }
}
