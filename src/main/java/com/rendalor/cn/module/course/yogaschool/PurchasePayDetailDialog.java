/*
 * Shows a full-screen popup with a list of purchase items; tapping the empty area above or below
 * the list closes it. The constructor inflates the layout, binds the views and then installs the
 * nested adapter. The adapter shows each item either as an owned product row or as a purchase row.
 * The caller's dismiss listener runs whenever the popup closes.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.List;

public class PurchasePayDetailDialog extends PopupWindow {
    private RecyclerView recyclerView;
    private View topSpace;
    private View bottomSpace;

    public PurchasePayDetailDialog(Context context, List<PurchaseItem> purchaseItems, OnDismissListener dismissListener) {
        super(context);
        // Both sizes are MATCH_PARENT so the top and bottom spacers cover the screen outside the
        // list, and the transparent background lets the screen behind show through.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_purchase_pay_detail, null);
        setContentView(dialogView);
        // bindViews must run before the next line, because it is what assigns recyclerView;
        // calling them the other way round throws NullPointerException.
        bindViews(dialogView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new InnerAdapter(purchaseItems));

        // One consumer serves both spacers: accept casts the clicked object to a View and passes
        // it on, and the handler then closes the popup.
        ViewClickHelper.setClickListener(new ViewClickHelper.ClickConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                onCloseClick((View)o);
            }

            public void onCloseClick(View view) throws Exception {
                dismiss();
            }
        }, topSpace, bottomSpace);

        // The caller's listener fires on every dismissal, including the spacer taps above.
        setOnDismissListener(dismissListener);

    }

    private void bindViews(View view) {
        topSpace = view.findViewById(R.id.spaceTop);
        bottomSpace = view.findViewById(R.id.spaceBottom);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * The price is kept as display text. owned chooses which of the two row layouts a bound row
     * shows.
     */
    public static class PurchaseItem {
        public String name;
        public String price;
        public boolean owned;

        public PurchaseItem(String name, String price, boolean owned) {
            this.name = name;
            this.price = price;
            this.owned = owned;
        }
    }

    public static class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The adapter keeps the caller's list itself, so getItemCount and bind read whatever that
         * list holds when they run.
         */
        private List<PurchaseItem> items;

        public InnerAdapter(List<PurchaseItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yoga_college_purchase_pay_detail, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder) holder).bind(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // 自定义ViewHolder类
        public class ViewHolder extends RecyclerView.ViewHolder {
            private FrameLayout produceLayout;
            private TextView nameView;
            private TextView moneyView;
            private FrameLayout purchaseLayout;
            private TextView describeView;
            private TextView purchaseMoneyView;
            private View purchaseSpace;

            ViewHolder(View itemView) {
                super(itemView);
                produceLayout = itemView.findViewById(R.id.fl_produce);
                nameView = itemView.findViewById(R.id.tv_name);
                moneyView = itemView.findViewById(R.id.tv_money);

                purchaseLayout = itemView.findViewById(R.id.fl_purchase);
                describeView = itemView.findViewById(R.id.tv_describe);
                purchaseMoneyView = itemView.findViewById(R.id.tv_purchase_money);
                purchaseSpace = itemView.findViewById(R.id.spacePurchase);
            }

            void bind(int position) {
                // Reads from the enclosing adapter's list. Only the final row shows the bottom
                // spacer; with 3 items, only position 2 gets it.
                PurchaseItem data = items.get(position);
                // The two layouts are mutually exclusive: owned true shows the product layout and
                // hides the purchase layout, and false does the reverse.
                produceLayout.setVisibility(data.owned ? View.VISIBLE : View.GONE);
                purchaseLayout.setVisibility(data.owned ? View.GONE : View.VISIBLE);

                // 设置购买标签数据
                describeView.setText(data.name);
                // The purchase row shows the price text as is; a null price renders as the text
                // "null".
                purchaseMoneyView.setText(String.format("%s", data.price));
                // 设置商品信息数据
                nameView.setText(data.name);
                // The product row adds a yuan sign, so price "99" displays as "¥99".
                moneyView.setText(String.format("¥%s", data.price));

                // 设置底部间距可见性
                purchaseSpace.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
