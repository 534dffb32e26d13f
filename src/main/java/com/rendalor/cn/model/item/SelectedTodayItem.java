/*
 * Supplies a fixed heading row from the selected_today_title layout, inflating it only when no
 * recycled view is passed in.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;

public class SelectedTodayItem extends BaseItem {

    /**
     * 调用的时候通过这个方法
     */
    @Override
    public View onCreateView(View convertView, LayoutInflater inflater) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.selected_today_title,null);
        }
        return convertView;
    }

}
