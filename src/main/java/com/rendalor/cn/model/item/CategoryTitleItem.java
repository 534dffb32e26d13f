/*
 * Supplies a fixed category header row for a list: the layout is inflated only when no convertView
 * is given, and a given one is returned unchanged.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;

public class CategoryTitleItem extends BaseItem {

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_session_category_layout, null);
        }
        return convertView;
    }
}
