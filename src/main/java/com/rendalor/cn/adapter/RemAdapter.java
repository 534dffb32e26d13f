package com.rendalor.cn.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.EquipmentBean;

import java.util.List;

/**
 * The equipment that a post recommends, in the topic screens' horizontal list: each item's picture and
 * title.
 */
public class RemAdapter extends BaseAdapter {

    private final Context context;
    private final List<EquipmentBean> list;

    public RemAdapter(Context context, List<EquipmentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public EquipmentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_equipment_content, parent, false);
        }
        EquipmentBean item = getItem(position);
        SimpleDraweeView image = convertView.findViewById(R.id.sdv_equipment);
        if (!TextUtils.isEmpty(item.getImages())) {
            image.setImageURI(Uri.parse(item.getImages()));
        } else {
            image.setImageURI((Uri) null);
        }
        ((TextView) convertView.findViewById(R.id.tv_equipment)).setText(item.getShowTitle());
        return convertView;
    }
}
