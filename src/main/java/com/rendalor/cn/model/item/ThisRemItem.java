/*
 * Shows the fixed title row from this_rem_title with no data binding, reusing a recycled view when
 * given one and otherwise inflating it without a parent.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;

public class ThisRemItem extends BaseItem {

    public ThisRemItem() {
        super();
    }

    @Override
    public View onCreateView(View view, LayoutInflater inflater) {

        if (view == null) {
            view = inflater.inflate(R.layout.this_rem_title, null);
        }



        return view;
    }
}
