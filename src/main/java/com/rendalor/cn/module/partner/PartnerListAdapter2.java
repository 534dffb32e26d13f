package com.rendalor.cn.module.partner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.model.bean.Partner;

import java.util.List;

/**
 * The partner teams in a ListView: the rows are PartnerListAdapter's, and a tap on a row goes to
 * the list's OnItemClickListener.
 */
public class PartnerListAdapter2 extends BaseAdapter {

    private final PartnerListAdapter rows;

    public PartnerListAdapter2(Context context, List<Partner> list) {
        rows = new PartnerListAdapter(context, list);
    }

    public void setPartners(List<Partner> list) {
        rows.setPartners(list);
    }

    public List<Partner> getPartners() {
        return rows.getPartners();
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getPartners().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartnerListAdapter.PartnerViewHolder2 holder = convertView == null
                ? rows.createPartnerViewHolder(parent, 0) : (PartnerListAdapter.PartnerViewHolder2) convertView.getTag();
        View itemView = ((RecyclerView.ViewHolder) holder).itemView;
        itemView.setTag(holder);
        rows.bindPartner(holder, position);
        itemView.setOnClickListener(v -> ((AdapterView<?>) parent).performItemClick(v, position, position));
        return itemView;
    }
}
