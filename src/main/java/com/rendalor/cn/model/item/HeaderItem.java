package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.ListItem;

/**
 * The divider row at the top of the topic list.
 */
public class HeaderItem extends ListItem {

    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cn_item_header_divider_layout, null);
        }
        return convertView;
    }
}
