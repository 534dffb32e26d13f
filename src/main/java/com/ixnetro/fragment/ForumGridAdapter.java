/*
 * Binds a list of HotTopic objects to grid cells. Each cell shows the poster's avatar and either
 * the topic's first image or, when it has none, its content text with the title as a fallback. The
 * adapter keeps the list reference it is given, so update swaps in the caller's own list, and
 * remove and clearTaskList change that same list before notifying.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ForumGridAdapter extends BaseAdapter {
	DisplayImageOptions roudOptions,options;
	private ArrayList<HotTopic> mTaskList;
	private LayoutInflater mInflater;
	int mItemCount = 0;
	Context mContext;
	ImageLoader imageLoader;

	public ForumGridAdapter(Context mContext, ArrayList<HotTopic> data,
			ImageLoader imageLoader) {
		this.mContext = mContext;
		this.mTaskList = data;
		roudOptions = ImageLoaderOptions.getDefaultAvatorOption(10);
		options = ImageLoaderOptions.getDefaultNoMemOption();
		this.imageLoader = imageLoader;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list is ignored, which keeps the previous data and skips the notify.
	 */
	public void update(ArrayList<HotTopic> dataSet) {
		if (dataSet != null) {
			mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	public ArrayList<HotTopic> getTask() {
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

	/**
	 * Out-of-range positions are ignored, but the notify still runs.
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
		// A new cell is inflated only when there is no view to recycle. The holder stored in the
		// tag saves repeated findViewById lookups on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_topic_grid, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		fillData(holder, position);
		return convertView;
	}
	@SuppressLint("NewApi")
	private void fillData(final CollectHolder holder, int position) {
		HotTopic boutique = (HotTopic) getItem(position);
		imageLoader.displayImage(boutique.getUserLogo(), holder.yulequan_boutique_icon,roudOptions);
		ArrayList<String> strings = boutique.getArrayList();
		// Both branches set the visibility of both views, so a recycled cell never keeps showing
		// the picture or text of its previous topic.
		if (strings != null &&  strings.size() > 0) {
			imageLoader.displayImage(strings.get(0), holder.yulequan_pic, options);
			holder.yulequan_boutique_name.setVisibility(View.GONE);
			holder.yulequan_pic.setVisibility(View.VISIBLE);
		}
		else {
			holder.yulequan_pic.setVisibility(View.GONE);
			String title = boutique.getTitle();
			String content = boutique.getContent();
			// Content takes priority over the title. For example, empty content with the title
			// "Hi" shows "Hi".
			String s = CommonUtil.isEmpty(content) ? title : content;
			holder.yulequan_boutique_name.setVisibility(View.VISIBLE);
			holder.yulequan_boutique_name.setText(s);
		}
	}

	class CollectHolder {
		ImageView yulequan_boutique_icon;
		ImageView yulequan_pic;
		TextView yulequan_boutique_name;

		public CollectHolder(View root) {
			
			yulequan_boutique_icon = (ImageView) root.findViewById(R.id.yulequan_boutique_icon);
			yulequan_pic = (ImageView) root.findViewById(R.id.yulequan_pic);
			yulequan_boutique_name = (TextView) root.findViewById(R.id.yulequan_boutique_name);

		}

	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}
}
