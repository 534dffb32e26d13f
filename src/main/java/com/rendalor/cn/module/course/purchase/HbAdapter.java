/*
 * Shows a list of PaymentTypeBean.ExtendParams items as single-choice text cells. Each item's
 * is_select flag holds the selection: bind reads it to pick the text colour and background, and a
 * tap on a cell rewrites the flags of all items and then rebinds the whole list.
 */
package com.rendalor.cn.module.course.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.model.bean.PaymentTypeBean;
import com.rendalor.cn.widget.ViewClickHelper;

public class HbAdapter extends BaseAdapter {


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type i is passed on, but createItemHolder inflates the same item_hb_item layout
        // whatever its value.
        return createItemHolder(viewGroup, i);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hb_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends BaseViewHolder {

        TextView itemText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.tv_item);
        }

        @Override
        public void bind(int position) {
            // The cast requires every entry in getItems() to be an ExtendParams; any other type
            // throws ClassCastException here.
            PaymentTypeBean.ExtendParams item = (PaymentTypeBean.ExtendParams) getItems().get(position);
            // The item's hb_fq_num is put into the pay_hb_fq string resource through
            // String.format.
            itemText.setText(String.format(itemView.getContext().getString(R.string.pay_hb_fq), item.hb_fq_num));
            if (item.is_select) {
                itemText.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_white_base_color));
                itemText.setBackgroundResource(R.drawable.shape_hb_item_select);
            } else {
                itemText.setTextColor(itemView.getContext().getResources().getColor(R.color.cn_textview_normal_color));
                itemText.setBackgroundResource(R.drawable.shape_hb_item_normal);
            }
            // The listener is set again on every bind, so it always holds the item and adapter
            // position from the latest bind of this row.
            ViewClickHelper.setOnClickListener(v -> toggleSelect(item,position,v),itemText);

        }

        // Selecting an unselected item makes it the only selected one; tapping a selected item clears it
        private void toggleSelect(PaymentTypeBean.ExtendParams item, int position, View view) throws Exception {
            if (!item.is_select) {
                for (int i = 0; i < getItems().size(); i++) {
                    ((PaymentTypeBean.ExtendParams) getItems().get(i)).is_select = i == position;
                }
            } else {
                item.is_select = false;
            }
            // The whole list is rebound because other rows' flags may have changed, not only the
            // tapped one.
            notifyDataSetChanged();
        }

    }


}
