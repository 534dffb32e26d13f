/*
 * Adapts a list of EquipmentBean to rows that each show a square image and a title. Row views are
 * recycled through a ViewHolder stored in each view's tag. A null list counts as zero rows.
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
import com.rendalor.cn.model.bean.EquipmentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EquipmentAdapter2 extends BaseAdapter {

    private Context context;

    private List<EquipmentBean> equipments;

    public EquipmentAdapter2(Context context, List<EquipmentBean> equipments) {
        this.context = context;
        this.equipments = equipments;
    }

    @Override
    public int getCount() {
        return equipments != null ? equipments.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return equipments != null ? equipments.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the incoming convertView unchanged, possibly null, when there is nothing valid
        // to bind; for example, position 3 in a list of 3 items.
        if (context == null || equipments == null || equipments.size() == 0 || position >= equipments.size()) {
            return convertView;
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent means the XML root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_equipment_content, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.sdv_equipment);
            holder.title = (TextView) convertView.findViewById(R.id.tv_equipment);
            convertView.setTag(holder);
        } else {
            // A recycled view carries its holder in the tag, so the findViewById lookups run only
            // once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        // A ratio of 1 makes the image as tall as it is wide.
        holder.image.setAspectRatio(1f);
        FrescoImageLoader2.setImageUri(holder.image, equipments.get(position).getImages());
        holder.title.setText(equipments.get(position).getShowTitle());
        return convertView;
    }

    private static class ViewHolder {

        public SimpleDraweeView image;
        public TextView title;

    }

}
