/*
 * Lists an order's products on a detail screen. Row 0 uses a title layout and later rows use a
 * content layout. Each row shows the product name and, when displayType is 2, the product price.
 * Products are copied in through setProducts, while displayType is fixed at construction.
 */
package com.rendalor.cn.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.OrderProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴于此Adapter较为特殊
 * 第一个Item展示为标题
 * 其余的Item为Content
 */
public class ProductItemDetailAdapter extends RecyclerView.Adapter<ProductItemDetailAdapter.ProductItemDetailViewHolder> {

    private Context context;
    private List<OrderProductBean> products = new ArrayList<>();

    /**
     * Only the value 2 shows prices; any other value hides them on every row.
     */
    private int displayType;

    public ProductItemDetailAdapter(List<OrderProductBean> products, int displayType) {
        setProducts(products);
        this.displayType = displayType;
    }

    /**
     * Copies the given products into the adapter's own list; null leaves it empty. No notify
     * method is called here.
     */
    public void setProducts(List<OrderProductBean> products) {
        this.products.clear();
        if (products != null) {
            this.products.addAll(products);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are not shared between positions.
        // onCreateViewHolder only separates 0 from all others.
        return position;
    }

    @NonNull
    @Override
    public ProductItemDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The captured context is used later to format prices in onBindViewHolder.
        context = parent.getContext();
        if (viewType != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_product_content, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_product_title, parent, false);
        }
        return new ProductItemDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemDetailViewHolder holder, int position) {
        OrderProductBean product = this.products.get(position);
        holder.nameView.setText(product.product_name);

        // A price is shown only when displayType is 2 and the price is non-empty. It is formatted
        // with discount_value_1, the resource DiscountItemAdapter uses for its first row. For
        // example, with displayType 1, or a product with an empty price, the view is hidden.
        if (displayType == 2 && !TextUtils.isEmpty(product.product_price)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(String.format(context.getString(R.string.discount_value_1), product.product_price));
        } else {
            holder.priceView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductItemDetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView priceView;

        /**
         * One holder class serves both layouts, and binding writes to both views, so each layout
         * needs tv_product_name and tv_product_price.
         */
        ProductItemDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            priceView = itemView.findViewById(R.id.tv_product_price);
        }
    }

}
