/*
 * Feeds a list view with VIP records, one row per record showing its creation date and
 * description. The list can be swapped through setRecords.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.VipRecordList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VipRecordAdapter extends BaseAdapter {
    private List<VipRecordList.VipInfo> records;
    private Context context;

    public VipRecordAdapter(Context context, List<VipRecordList.VipInfo> records) {
        this.records = records;
        this.context = context;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setRecords(List<VipRecordList.VipInfo> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RecordViewHolder {
        TextView timeView;
        TextView infoView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // Inflates the row and caches its two TextViews only for a new row; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_record,
                    parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.infoView = (TextView) convertView.findViewById(R.id.info);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        VipRecordList.VipInfo infos = records.get(position);
        SimpleDateFormat dataformate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // create_time is read as seconds since the epoch, scaled to milliseconds and formatted in
        // the default time zone; "86400" becomes 86400000 ms, 1970-01-02 in UTC. A non-numeric
        // value throws NumberFormatException.
        date.setTime(Long.parseLong(infos.create_time) * 1000L);
        String time = dataformate.format(date);
        holder.timeView.setText(time);
        holder.infoView.setText(infos.desc);
        return convertView;
    }
}
