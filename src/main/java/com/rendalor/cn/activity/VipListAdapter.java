/*
 * Adapts a caller-owned ArrayList of VipSettingData, which VipActivity shares and refills in
 * place, into rows showing a name, a cost in points and a filled or empty circle taken from
 * isSelected. Single selection is kept by notifyDataSetChanged(VipSettingData), which marks the
 * matching product id and clears every other item.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.modle.VipSettingData;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class VipListAdapter extends BaseAdapter{
	int mItemCount = 0;

	private Context mContext;
	private ArrayList<VipSettingData> mTaskList;
	private LayoutInflater mInflater;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so the caller's changes appear
	 * after the next notify.
	 */
	public VipListAdapter(Context context, ArrayList<VipSettingData> data) {
		mContext = context;
		mTaskList = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the current one is kept.
	 */
	public void update(ArrayList<VipSettingData> dataSet) {
		if (dataSet != null) {
			this.mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	public ArrayList<VipSettingData> getTask() {
		return mTaskList;
	}

	@Override
	public int getCount() {
		return mTaskList.size();
	}
	
	/**
	 * Matches by product id, so if two items share an id, both end up selected.
	 */
	public void notifyDataSetChanged(VipSettingData selectData) {
		for (int i = 0; i < mTaskList.size(); i++) {
			VipSettingData vipSettingData = mTaskList.get(i);
			if (selectData.getProduct_id() == vipSettingData.getProduct_id()) {
				vipSettingData.setSelected(true);
			}else {
				vipSettingData.setSelected(false);
			}
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	

	/**
	 * An out-of-range index removes nothing, but the list is still refreshed.
	 */
	public void remove(int id) {
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}


	/**
	 * A recycled row is reused as is, and a new one is inflated without a parent. The icon, name
	 * and points are rewritten for every position, so stale values from a reused row never remain.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonUtil.log(1, "size", "" + getCount());
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpter_pay_info, null);
		}

		VipSettingData objectiveInfo = (VipSettingData) getItem(position);
		if (objectiveInfo != null) {
			ImageView  iv_objective = ViewHolder.get(convertView, R.id.iv_objective);
			TextView name = ViewHolder.get(convertView, R.id.tx_objective_name);
			TextView tx_jifen = ViewHolder.get(convertView, R.id.tx_jifen);

			name.setText(objectiveInfo.getName()+":");
			
			tx_jifen.setText(objectiveInfo.getPoints()+"积分");
			if (objectiveInfo.isSelected()) {
				iv_objective.setImageResource(R.drawable.icon_cirl_press);
			}else {
				iv_objective.setImageResource(R.drawable.icon_cirl_nomal);
			}
		}
		return convertView;
	}

	public void clearTaskList(){
		mTaskList.clear();
		this.notifyDataSetChanged();
	}
}
