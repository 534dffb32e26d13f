/*
 * Renders recommended package cards from RecommendPackageDetailBean items in a grid or linear
 * layout picked by layoutType. Each bind shows the name and a selected background when tag is 1,
 * plus an optional tag label. It also shows a struck-through original price when that differs from
 * price, an optional countdown line and the current price. Taps on an unselected card reach the
 * listener's onPackageDetail with the item and its position. Unlike ProductInfoAdapter, binding a
 * selected card sends no callback.
 */
package com.rendalor.cn.module.paysvip;

import android.graphics.Paint;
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
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.widget.CornerConstraintLayout;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.vip.VipCenterCallback;

import java.util.Locale;

public class RecommendPackageAdapter extends BaseAdapter {
    /**
     * Value 3 selects the grid layout and every other value selects the linear one. It only
     * affects holders created after it is set.
     */
    private int layoutType;
    private VipCenterCallback listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setListener(VipCenterCallback listener) {
        this.listener = listener;
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        if (layoutType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_recommend_package_gride, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_recommend_package_linear, parent, false);
        }
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseViewHolder {
        CornerConstraintLayout clMain;
        TextView nameText;
        TextView priceText;
        TextView originPriceText;
        TextView newDescText;
        TextView descText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clMain = itemView.findViewById(R.id.cl_main);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.originPriceText = itemView.findViewById(R.id.tv_origin_price);
            this.newDescText = itemView.findViewById(R.id.tv_new_desc);
            this.descText = itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void bind(int position) {

            RecommendPackageDetailBean data = (RecommendPackageDetailBean) getItems().get(position);
            if (data == null) return;
            nameText.setText(data.name);
            if (data.tag == 1) {//判断是否被选中
                clMain.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_select);
            } else {
                clMain.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_normal);
            }
            if (!TextUtils.isEmpty(data.getTagText())) {
                descText.setText(data.getTagText());
                descText.setVisibility(View.VISIBLE);
            } else {
                descText.setVisibility(View.GONE);
            }
            float originalPrice = data.getOriginalPrice();
            float currentPrice = data.price;
            // The original price shows only when it is above zero and differs from price: 99
            // against 68 shows "¥99" struck through, while 68 against 68 hides it.
            if (originalPrice > 0 && originalPrice != currentPrice) {
                if (isIntegerValue(originalPrice)) {
                    originPriceText.setText(String.format(Locale.CHINA, "¥%s", (int) originalPrice));
                } else {
                    originPriceText.setText(String.format("¥%s", originalPrice));
                }
                // setFlags replaces all paint flags with strike-through alone, which drops
                // anti-aliasing, so setAntiAlias must come after it to turn anti-aliasing back on.
                originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originPriceText.setVisibility(View.VISIBLE);
                originPriceText.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                originPriceText.setVisibility(View.GONE);
            }
            // The countdown line needs countdown text, no non-member activity, and an original
            // price of zero or less; if any one of these fails, the line is hidden.
            if (TextUtils.isEmpty(data.countdownText) || data.getUnMemAct() != null || originalPrice > 0) {
                newDescText.setVisibility(View.GONE);
            } else {
                newDescText.setText(data.countdownText);
                newDescText.setVisibility(View.VISIBLE);
            }

            if (isIntegerValue(currentPrice)) {
                // %d with the int cast prints whole prices without decimals, e.g. 68.0f becomes
                // "68". Fractional prices fall back to the float's string form, such as "68.5".
                priceText.setText(String.format(Locale.CHINA, "%d", (int) currentPrice));
            } else {
                priceText.setText(String.format("%s", currentPrice));
            }
            ViewClickHelper.setClickListener(v -> {
                handleClick(data, position, v);
            }, clMain);
        }

        /**
         * Already-selected cards ignore taps, and nothing happens when no listener has been set.
         */
        private void handleClick(RecommendPackageDetailBean data, int position, View view) throws Exception {
            if (data.tag == 1) return;//已选中则不处理
            if (listener != null) {
                listener.onPackageDetail(data, position);
            }
        }

        private boolean isIntegerValue(float currentPrice) {
            // A zero fractional part means a whole number: 68.0f minus 68 is 0, while 68.5f minus
            // 68 is 0.5.
            return (currentPrice - (int) currentPrice) == 0;
        }
    }
}
