/*
 * Supplies list rows that show each Equipment's image and detail title, inflating the row layout
 * once and reusing it through a ViewHolder kept in the row's tag. A null list reads as an empty
 * one.
 */
package com.rendalor.cn.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.h2.model.Equipment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EquipmentAdapter extends BaseAdapter {
    private Context context;
    private List<Equipment> equipments;

    public EquipmentAdapter(Context context, List<Equipment> equipments) {
        this.context = context;
        this.equipments = equipments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing instead of failing.
        return equipments != null ? equipments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return equipments != null ? equipments.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Missing data or an out-of-range position returns the recycled view unchanged, which is
        // null when nothing was recycled.
        if (context == null || equipments == null || equipments.size() == 0 || position >= equipments.size()) {
            return convertView;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_equipment_content, null);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.sdv_equipment);
            holder.titleText = convertView.findViewById(R.id.tv_equipment);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied to new and recycled rows alike, so every image is drawn square.
        holder.image.setAspectRatio(1.0f);
        FrescoImageLoader2.setImageUri(holder.image, equipments.get(position).getImageUrl());
        holder.titleText.setText(equipments.get(position).getDetailTitle());
        return convertView;
    }

    /**
     * Caches the two child views of one row.
     */
    private static class ViewHolder {
        public SimpleDraweeView image;
        public TextView titleText;
    }
}
