/*
 * Shows the nested product list inside an order row of OrderListAdapter. OrderViewHolder supplies
 * the context and order through bind and the products through setProducts. Row 0 gets the title
 * layout and later rows get the content layout. Each row shows either the adapter-wide title or
 * its product name. Row 0 can also show the order's source_desc as a tappable label. Tapping a row
 * reports the order to the shared listener. Tapping the label builds a YogaJumpBean from the
 * order's source fields and jumps there, with the adapter itself acting as the ViewClickHelper
 * callback.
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
import com.rendalor.cn.model.bean.OrderBean;
import com.rendalor.cn.model.bean.OrderProductBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 鉴于此Adapter较为特殊
 * 第一个Item展示为标题
 * 其余的Item为Content
 */
public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.ProductItemViewHolder> implements ViewClickHelper.ClickCallback {

    private Context context;
    private List<OrderProductBean> products = new ArrayList<>();
    private OrderListAdapter.OrderItemClickListener itemClickListener;
    private OrderBean order;
    /**
     * When non-empty, this replaces the product name on every row.
     */
    private String title;

    ProductItemAdapter(List<OrderProductBean> products, OrderListAdapter.OrderItemClickListener itemClickListener) {
        setProducts(products);
        this.itemClickListener = itemClickListener;
    }

    public void setProducts(List<OrderProductBean> products) {
        this.products.clear();
        if (products != null) {
            this.products.addAll(products);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Call this before rows are bound, because onBindViewHolder and the label jump read order and
     * context. Until it is called, order is null and the label stays hidden.
     */
    public void bind(Context context, OrderBean order) {
        this.order = order;
        this.context = context;
    }

    /**
     * Returning the position makes each position its own view type, so holders are never reused
     * across positions. onCreateViewHolder only distinguishes 0 from any other type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ProductItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_product_content, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_product_title, parent, false);
        }
        return new ProductItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductItemViewHolder holder, int position) {
        OrderProductBean product = this.products.get(position);
        // The label appears only on row 0, when an order is set and its source_desc is non-empty;
        // every other case hides it.
        if (position == 0 && order != null && !TextUtils.isEmpty(order.source_desc)) {
            holder.inSessionView.setVisibility(View.VISIBLE);
            holder.inSessionView.setText(order.source_desc);
        } else {
            holder.inSessionView.setVisibility(View.GONE);
        }
        // A non-empty title is shown on every row. In mode 7 OrderViewHolder supplies only one
        // row, so the title appears once.
        if (!TextUtils.isEmpty(title)) {
            holder.nameView.setText(title);
        } else {
            holder.nameView.setText(product.product_name);
        }
        // This uses a plain OnClickListener. It reports the order only when a listener and an
        // order with a non-empty order_id are present, then passes the click to
        // SensorsDataAutoTrackHelper.trackViewOnClick in every case.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && order != null && !TextUtils.isEmpty(order.order_id)) {
                    itemClickListener.onItemClick(order);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The adapter is the callback for every label. ViewClickHelper hands the clicked object to
        // accept(), which casts it to View.
        ViewClickHelper.setClickListener(this, holder.inSessionView);
    }

    @Override
    public void accept(Object o) throws Exception {
        handleInSessionClick((View) o);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ProductItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView inSessionView;
        View rootView;

        ProductItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            inSessionView = itemView.findViewById(R.id.tv_in_session);
            this.rootView = itemView;
        }
    }

    public void handleInSessionClick(View view) throws Exception {
        // The id check limits the jump to the in-session label.
        if (view.getId() == R.id.tv_in_session) {
            try {
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.fromSourceType = 1;
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                yogaJumpBean.mYogaJumpSourceType = order.source_type;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = order.source_value;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = "";
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 1;
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 0;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;

                YogaJumpHelper.initialize();
                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
