/*
 * Feeds a list view with hot-topic rows from a list it holds by reference. getView inflates or
 * reuses a row and caches its two text views in a holder, and fillData writes the title and type
 * label. update, remove and clearTaskList change that same list and then refresh the view.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.ADHotTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ADHotTopicListAdapter extends BaseAdapter {
	Context mContext;
	
	/**
	 * This is the same list object the caller passed in or gave to update, so clearing or removing
	 * here also changes the caller's list, and getTask hands that object back out.
	 */
	private ArrayList<ADHotTopic> mTaskList;
	private LayoutInflater mInflater;
	int mItemCount = 0;
	
	
	public ADHotTopicListAdapter(Context context, ArrayList<ADHotTopic> data) {
		super();
		mContext = context;
		mTaskList = data;
		mInflater = LayoutInflater.from(context);
	}

	public void update(ArrayList<ADHotTopic> dataSet) {
		
		// A null list is ignored, which keeps the current rows and skips the refresh.
		if (dataSet != null) {
			mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<ADHotTopic> getTask(){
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
		return position;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void remove(int id) {
		// An out-of-range index removes nothing, but the view is still told to refresh.
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}

	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectHolder holder = null;
		// A fresh row is inflated only when there is no recycled view. A recycled view carries its
		// CollectHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_adtopic_list, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		
		fillData(holder, position);
		return convertView;
	}
	
	@SuppressLint("NewApi")
	private void fillData(CollectHolder holder, int position){
		ADHotTopic adHotTopic = (ADHotTopic) getItem(position);
		holder.adt_desc.setText(adHotTopic.getTitle());
		// Types 1 and 2 each pick their own label string and background shape; any other type
		// leaves the label view untouched.
		switch (adHotTopic.getType()) {
		case 1:
			holder.adt_type.setText(mContext.getString(R.string.text_adtopic_type1));
			holder.adt_type.setBackgroundResource(R.drawable.shape_adtopic_item_type1);
			break;
		case 2:
			holder.adt_type.setText(mContext.getString(R.string.text_adtopic_type2));
			holder.adt_type.setBackgroundResource(R.drawable.shape_adtopic_item_type2);
			break;
		default:
			break;
		}
	}

	/**
	 * 清空集合taskList里面的所有元素
	 */
	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}
	
	// 控件缓冲类
	class CollectHolder {
		TextView adt_type;
		TextView adt_desc; 

		public CollectHolder(View v) {
			adt_type = (TextView) v.findViewById(R.id.adt_type);
			adt_desc = (TextView) v.findViewById(R.id.adt_desc);
		}
	}
	
}
