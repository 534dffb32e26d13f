/*
 * Backs a list view with TopicLink entries, each shown as one link TextView whose leading icon
 * depends on the entry's type and whose click is passed to the TopicLinkListner given at
 * construction. getView inflates or recycles a row, keeps a CollectHolder in the row's tag, then
 * fillData binds the item at that position. The adapter keeps the caller's list by reference, so
 * update, remove and clearTaskList change what getCount and getItem return, and then each one
 * notifies the view to redraw.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.TopicLink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class DetailLinkAdapter extends BaseAdapter {
	
	private ArrayList<TopicLink> mTaskList;
	private LayoutInflater mInflater;
	Context mContext;
	int mItemCount = 0;
	TopicLinkListner linkListner; 
	
	
	public DetailLinkAdapter(Context context, ArrayList<TopicLink> data, TopicLinkListner linkListner) {
		mContext = context;
		this.mTaskList = data;
		this.linkListner = linkListner;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * A null dataSet is ignored, so the old list stays and no redraw is requested.
	 */
	public void update(ArrayList<TopicLink> dataSet) {
		if (dataSet != null) {
			this.mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<TopicLink> getTask() {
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
	
	/**
	 * Returning false tells the hosting list that rows may differ in enabled state, so it asks per
	 * position instead of assuming all are enabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * An out-of-range index leaves the list unchanged but still triggers a redraw; a valid removal
	 * shifts later rows down, e.g. remove(1) on three items moves the old index 2 to 1.
	 */
	public void remove(int id) {
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is attached as the tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_topic_link_list, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		fillData(holder, position);
		return convertView;
	}

	private void fillData(CollectHolder holder, final int position) {
		final TopicLink info = (TopicLink) getItem(position);
		String textStr = info.getShowTitle();
		

		// Type 1 gets the web icon and any other value, including 0, gets the app icon, set as the
		// start drawable at its intrinsic size.
		switch(info.getType()){
		case 1:
			Drawable drawable_web = mContext.getResources().getDrawable(R.drawable.detail_url);
			holder.link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_web, null, null, null);
			break;
		default:
			Drawable drawable_detail = mContext.getResources().getDrawable(R.drawable.detail_app);
			holder.link_text.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_detail, null, null, null);
			break;
		}
		
		// The movement method lets link spans inside the title respond to touches.
		holder.link_text.setMovementMethod(LinkMovementMethod.getInstance()); 
		holder.link_text.setText(textStr);
		// The listener is replaced on every bind so a recycled row reports its current position
		// and item rather than those of an earlier row.
		holder.link_text.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					linkListner.dealLink(position,info);
				}
			});
	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}

	class CollectHolder {
		TextView link_text;

		public CollectHolder(View root) {
			link_text = (TextView) root.findViewById(R.id.link_text);
		}
	}

	
}
