/*
 * Lists the products of one group shown by OtherProductAdapter. Each row shows a name and a
 * formatted price, and a tap opens the product's source through YogaJumpHelper. The list is copied
 * once at construction. A tap builds a YogaJumpBean from the product's source_type and
 * source_value with an empty link and title, then calls YogaJumpHelper.initialize followed by
 * jump.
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
import com.rendalor.cn.model.bean.OrderProductBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.List;

public class OtherProductStubAdapter extends RecyclerView.Adapter<OtherProductStubAdapter.OtherProductStubViewHolder> {

    private Context context;
    private List<OrderProductBean> products = new ArrayList<>();

    /**
     * This constructor is package-private; a null list gives an empty adapter.
     */
    OtherProductStubAdapter(List<OrderProductBean> products) {
        if (products != null) {
            this.products.addAll(products);
        }
    }


    @NonNull
    @Override
    public OtherProductStubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_order_product_sub, parent, false);
        return new OtherProductStubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherProductStubViewHolder holder, int position) {
        // The product is final so that the anonymous callback below can capture this position's
        // product.
        final OrderProductBean product = this.products.get(position);
        holder.nameView.setText(product.product_name);
        holder.priceView.setText(String.format(context.getString(R.string.other_order_detail_type_stub), product.product_price));

        // The callback is set again on every bind, so a recycled holder always jumps to its
        // current product.
        ViewClickHelper.setClickListener(new ViewClickHelper.ClickCallback() {
            @Override
            public void accept(Object o) throws Exception {
                handleClick((View) o);
            }

            public void handleClick(View view) throws Exception {
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                // fromSourceType is set to 1, the same value ProductItemAdapter uses when it
                // builds its jump bean.
                yogaJumpBean.fromSourceType = 1;
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                yogaJumpBean.mYogaJumpSourceType = product.source_type;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = product.source_value;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = "";
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";

                // initialize runs before every jump, on each click.
                YogaJumpHelper.initialize();
                YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
            }
        }, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class OtherProductStubViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameView;
        private TextView priceView;

        public OtherProductStubViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_product_name);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
