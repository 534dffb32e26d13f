/*
 * Renders VIP subscription product cards, one SVipSettingData per row, in a grid or linear layout
 * chosen by layoutType. Each bind shows the name, the current price, an optional tag label with
 * server-supplied colors, an optional countdown line, and either a struck-through original price
 * or a describe line. A card is styled as selected when tag is 1. The selected item is reported
 * through onSVipSetting whenever it is bound, and taps on an unselected card go to
 * onSVipSettingSelect; choosing which item becomes selected is left to the listener.
 */
package com.rendalor.cn.module.paysvip;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.widget.CornerConstraintLayout;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.ui.widget.AttributeTextView;

import java.util.Locale;

public class ProductInfoAdapter extends BaseAdapter {
    /**
     * Value 3 picks the grid item layout, and any other value, including the default 0, picks the
     * linear one. It is read only when holders are created, so it must be set before the list
     * first lays out.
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
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_product_gride, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_center_product_linear, parent, false);
        }
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends BaseViewHolder {
        CornerConstraintLayout clMain;
        TextView nameText;
        TextView priceText;
        TextView monthPriceText;
        AttributeTextView descText;
        TextView newDescText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clMain = itemView.findViewById(R.id.cl_main);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.priceText = itemView.findViewById(R.id.tv_price);
            this.monthPriceText = itemView.findViewById(R.id.tv_price_of_month);
            this.descText = itemView.findViewById(R.id.tv_desc);
            this.newDescText = itemView.findViewById(R.id.tv_new_desc);
        }

        @Override
        public void bind(int position) {
            int index = position;
            SVipSettingData data = (SVipSettingData) getItems().get(index);
            if (data == null) return;
            nameText.setText(data.name);
            if (data.tag == 1) {//判断是否被选中
                clMain.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_select);
                // This runs on every bind of the selected card, including rebinds after scrolling,
                // so the listener can receive the same item more than once. The listener must
                // already be set by now, because this call is made without a null check.
                listener.onSVipSetting(data, index);//如果选中就回调出去
            } else {
                clMain.setBackgroundResource(R.drawable.shape_rectangle_e5e5e5_corner_4_normal);
            }

            if (!TextUtils.isEmpty(data.getTagText())) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(data.getTagText());
                //处理背景色
                if (!TextUtils.isEmpty(data.sku_bg_color) && data.sku_bg_color.startsWith("0x")) {
                    String mColor = data.sku_bg_color.replace("0x", "#");
                    Drawable[] drawables = descText.getCompoundDrawables();
                    Drawable drawable = descText.getBackground();
                    // mutate() gives this view its own drawable state, so the recolor does not
                    // spread to other views sharing the same background resource.
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable.mutate()).setColor(Color.parseColor(mColor));
                    }
                }
                //处理文本字色
                if (!TextUtils.isEmpty(data.sku_label_color) && data.sku_label_color.startsWith("0x")) {
                    String mColor = data.sku_label_color.replace("0x", "#");
                    descText.setTextColor(Color.parseColor(mColor));
                }
            } else {
                descText.setVisibility(View.GONE);
            }

            final float originalPrice = data.getOriginalPrice();
            float currentPrice = data.getCurrentPrice();
            // The countdown shows only when there is countdown text and the original price is zero
            // or less, so it never appears together with a struck-through price.
            if (TextUtils.isEmpty(data.countdown_text) || originalPrice > 0) {
                newDescText.setVisibility(View.GONE);
            } else {
                newDescText.setText(data.countdown_text);
                newDescText.setVisibility(View.VISIBLE);
            }
            // Whole prices drop the decimals, e.g. 30.0f prints "30", while 29.9f prints the
            // float's own form "29.9".
            if (isIntegerValue(currentPrice)) {
                priceText.setText(String.format(Locale.CHINA, "%s", (int) currentPrice));
            } else {
                priceText.setText(String.format("%s", currentPrice));
            }

            //无非会员活动时展示原价
            if (data.getUnMemAct() == null) {
                // The original-price text is written first; if originalPrice is zero or less, it
                // is then replaced by sku_describe or the view is hidden.
                if (isIntegerValue(originalPrice)) {
                    monthPriceText.setText(String.format(Locale.CHINA, "¥%s", (int) originalPrice));
                } else {
                    monthPriceText.setText(String.format("¥%s", originalPrice));
                }
                if (originalPrice > 0) {
                    // The strike-through flag is set or cleared on each path that shows this view,
                    // because a recycled holder keeps the paint flags of its previous item.
                    monthPriceText.getPaint().setFlags(monthPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    monthPriceText.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(data.sku_describe)) {
                        monthPriceText.getPaint().setFlags(monthPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        monthPriceText.setText(data.sku_describe);
                        monthPriceText.setVisibility(View.VISIBLE);
                    } else {
                        monthPriceText.setVisibility(View.GONE);
                    }
                }
            } else {
                // With a non-member activity present, the original price is never shown; only
                // sku_describe without strike-through, or nothing.
                if (!TextUtils.isEmpty(data.sku_describe)) {
                    monthPriceText.getPaint().setFlags(monthPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    monthPriceText.setText(data.sku_describe);
                    monthPriceText.setVisibility(View.VISIBLE);
                } else {
                    monthPriceText.setVisibility(View.GONE);
                }
            }
            ViewClickHelper.setClickListener(v -> {
                handleClick(data, index, v);
            }, clMain);
        }

        private void handleClick(SVipSettingData data, int index, View v) throws Exception {
            if (data.tag == 1) return;//已选中则不处理
            if (listener != null) {
                listener.onSVipSettingSelect(data, index);
            }
        }

        private boolean isIntegerValue(float currentPrice) {
            // Subtracting the truncated value leaves the fractional part, which is zero only for
            // whole numbers: 12.0f gives 0 and returns true, while 12.5f gives 0.5 and returns
            // false.
            return (currentPrice - (int) currentPrice) == 0;
        }
    }
}
