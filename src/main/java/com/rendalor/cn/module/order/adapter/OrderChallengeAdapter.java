/*
 * Renders challenge orders as rows showing the first product's cover and name. For products that
 * ship, a row also shows the tracking number with a copy button. Items come from BaseAdapter's
 * getItems() and are cast to OrderBean inside MyViewHolder.bind, which sets the views and click
 * handlers for that row. The Context passed to the constructor, not the parent's, is used for
 * string resources, the clipboard copy and navigation through YogaJumpBean.jump.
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
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.OrderBean;
import com.rendalor.cn.model.bean.OrderProductBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrderChallengeAdapter extends BaseAdapter {

    private Context context;

    public OrderChallengeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge_order, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseViewHolder {

        SimpleDraweeView coverView;
        TextView nameView;
        TextView orderNumberView;
        TextView copyView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            orderNumberView = itemView.findViewById(R.id.tv_order_number);
            copyView = itemView.findViewById(R.id.tv_copy);
        }

        @Override
        public void bind(int position) {
            OrderBean orderBean = (OrderBean) getItems().get(position);
            // getFirstProduct never returns null, so the checks below read the product's fields
            // directly.
            OrderProductBean product = getFirstProduct(orderBean);

            // There are three cases. A shipping product with a tracking number shows the number
            // and the copy button. A shipping product without one shows the no_order_info text and
            // hides copy. A product that does not ship hides both views.
            if (product.need_express) {
                if (!TextUtils.isEmpty(product.product_express_number)) {
                    orderNumberView.setText(String.format(context.getString(R.string.challenge_numbers), product.product_express_number));
                    orderNumberView.setVisibility(View.VISIBLE);
                    copyView.setVisibility(View.VISIBLE);
                } else {
                    orderNumberView.setText(context.getString(R.string.no_order_info));
                    orderNumberView.setVisibility(View.VISIBLE);
                    copyView.setVisibility(View.GONE);
                }
            } else {
                orderNumberView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
            }

            // An empty image URL falls back to the shape_default drawable instead of loading a
            // URI.
            if (TextUtils.isEmpty(product.product_image)) {
                FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
            } else {
                FrescoImageLoader2.setImageUri(coverView, product.product_image);
            }

            // The name is written only when non-empty; otherwise the TextView keeps whatever text
            // it already holds.
            if (!TextUtils.isEmpty(product.product_name)) {
                nameView.setText(product.product_name);
            }

            // Both listeners are set again on every bind, so they capture the product of the
            // position being bound.
            ViewClickHelper.setClickListener(view -> copyOrderNumber(product, view), copyView);
            ViewClickHelper.setClickListener(view -> {
                openProduct(product, view);
            }, itemView);
        }

        private void copyOrderNumber(OrderProductBean product, View view) throws Exception {
            CommonUtil.copyTextWithToast(context, product.product_express_number, context.getString(R.string.no_order_info));
        }

        private void openProduct(OrderProductBean product, View view) throws Exception {
            YogaJumpBean.jump(context, product.link);
        }

        /**
         * Returns the first entry of product_list. It returns a new empty OrderProductBean when
         * the list is empty or its first entry is null. product_list itself must not be null,
         * because isEmpty is called on it.
         */
        private OrderProductBean getFirstProduct(OrderBean orderBean) {
            OrderProductBean product;
            if (!orderBean.product_list.isEmpty()) {
                product = orderBean.product_list.get(0);
                if (product == null) {
                    product = new OrderProductBean();
                }
            } else {
                product = new OrderProductBean();
            }
            return product;
        }
    }

}
