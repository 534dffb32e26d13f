/*
 * Backs a list of VIP payment plans, one row per VipSettingData, showing name, monthly price, an
 * optional discount label and a selected or unselected circle icon. The list reference is held
 * directly: update swaps it, while remove and clearTaskList mutate it in place and then refresh.
 * Selection lives in the data objects, and notifyDataSetChanged(item) keeps exactly the matching
 * plan marked before redrawing.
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
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.VipSettingData;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class VipPayListAdapter extends BaseAdapter {

	private ArrayList<VipSettingData> mTaskList;
	private Context mContext;
	private LayoutInflater mInflater;
	int mItemCount = 0;

	public VipPayListAdapter(Context context, ArrayList<VipSettingData> task) {
		mContext = context;
		// The caller's list is stored without copying, so clearTaskList and remove also change the
		// caller's list, and getTask returns that same object.
		mTaskList = task;
		mInflater = LayoutInflater.from(context);
	}

	public void update(ArrayList<VipSettingData> lists) {
		// A null list is ignored and the previous data stays on screen.
		if (lists != null) {
			mTaskList = lists;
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

	public void notifyDataSetChanged(VipSettingData item) {
		for (int i = 0; i < mTaskList.size(); i++) {
			VipSettingData objectiveInfo = mTaskList.get(i);
			// Single selection by product id: with ids 1, 2 and 3 and an item with id 2, only the
			// second row is marked and the other two are cleared.
			if (item.getProduct_id() == objectiveInfo.getProduct_id()) {
				objectiveInfo.setSelected(true);
			} else {
				objectiveInfo.setSelected(false);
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


	public void remove(int index) {
		// An out-of-range index removes nothing, but the list is still refreshed.
		if (index >= 0 && index < getCount())
			mTaskList.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters from the row's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.adpter_pay_info, null);
		}
		final VipSettingData objectiveInfo = (VipSettingData) getItem(position);
		if (objectiveInfo != null) {
			ImageView ivObjective = (ImageView) ViewHolder.get(convertView, R.id.iv_objective);
			TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tx_objective_name);
			TextView tvJifen = (TextView) ViewHolder.get(convertView, R.id.tx_jifen);
			TextView tvSave = (TextView) ViewHolder.get(convertView, R.id.tx_save);
			tvName.setText(objectiveInfo.getName() + ": ");
			// For example, a monthly price of 30 shows as "￥30元/月".
			tvJifen.setText("￥" + objectiveInfo.getSingle_month_price() + "元/月");
			String discount_text = objectiveInfo.getPrice_discount_text();
            if (!CommonUtil.isEmpty(discount_text)) {
				tvSave.setText(discount_text);
				tvSave.setVisibility(View.VISIBLE);
			} else {
				tvSave.setVisibility(View.GONE);
			}
			if (objectiveInfo.isSelected()) {
				ivObjective.setImageResource(R.drawable.icon_cirl_press);
			} else {
				ivObjective.setImageResource(R.drawable.icon_cirl_nomal);
			}
		}
		return convertView;
	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}

}
