/*
 * Feeds a ListView from an ArrayList of OrderInfo. Each row shows the package name, the order
 * number with a label prefix, and the creation time formatted by CommonUtil. The adapter keeps the
 * caller's list reference, so remove and clearTaskList change that same list, while update swaps
 * in a new one.
 */
package com.rendalor.cn.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.OrderInfo;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<OrderInfo> mTaskList;
	private LayoutInflater mInflater;
	/**
	 * taskList must be non-null, because getCount reads its size directly.
	 */
	public OrderListAdapter(Context context, ArrayList<OrderInfo> taskList) {
		mContext = context;
		mTaskList = taskList;
		mInflater= LayoutInflater.from(mContext);	
	}
	/**
	 * A null list is ignored and the current one kept, with no refresh.
	 */
	public void update(ArrayList<OrderInfo> taskList) {
		if(taskList != null) {
			mTaskList = taskList;
			notifyDataSetChanged();
		}
	}
	public ArrayList<OrderInfo> getTask() {
		return mTaskList;
	}
	@Override
	public int getCount() { 
		return mTaskList.size();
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
		// The id is the position, so ids shift after a remove.
		return position;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	/**
	 * An out-of-range index removes nothing but still triggers a refresh.
	 */
	public void remove(int id) {
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Inflates the row layout only when no recycled view is passed in; otherwise the old row
	    // is refilled.
	    if(convertView == null) {
	      convertView = mInflater.inflate(R.layout.adpter_item_myorder, null);
	    }
	    OrderInfo objectiveInfo = (OrderInfo) getItem(position);
	    if(objectiveInfo != null) {
	    	TextView order_name = (TextView) ViewHolder.get(convertView, R.id.order_name);
	    	TextView order_number = (TextView) ViewHolder.get(convertView, R.id.order_number);
	    	TextView order_time = (TextView) ViewHolder.get(convertView, R.id.order_time);
	    	order_name.setText(objectiveInfo.getProduct_package_name());
	    	order_number.setText("订单号："+objectiveInfo.getOrder_id());
	    	// The creation time is a string handed straight to CommonUtil for formatting.
	    	String time = objectiveInfo.getCreate_time();
	    	order_time.setText(CommonUtil.getFillDateByUnixTime(time));

	    }
	    return convertView;
	  }
	/**
	 * Empties the shared list itself rather than replacing it, so the caller's list is emptied
	 * too.
	 */
	public void clearTaskList() {
	    mTaskList.clear();
	    notifyDataSetChanged();
	  }
	 
}
