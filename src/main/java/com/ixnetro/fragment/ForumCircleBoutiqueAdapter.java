/*
 * Adapter that shows Boutique entries as rows with an icon and a title. getView inflates or
 * recycles an adapter_boutique_list row, keeps its views in a CollectHolder tag, and fillData
 * binds the item at that position. The icon is a local drawable for column id "10000" and
 * otherwise the entry's logo, loaded through the shared ImageLoader with round options built once
 * in the constructor. The caller's list is held by reference, and update, remove and clearTaskList
 * change it and then notify the view.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.Boutique;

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
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ForumCircleBoutiqueAdapter extends BaseAdapter {
	
	private static final String TAG = "ForumCircleBoutiqueAdapter";
	private ArrayList<Boutique> mTaskList;
	private LayoutInflater mInflater;
	Context mContext;
	int mItemCount = 0;
	ImageLoader imageLoader;
	DisplayImageOptions roudOptions;
	
	public ForumCircleBoutiqueAdapter(Context context, ArrayList<Boutique> data, ImageLoader imageLoader) {
		mContext = context;
		this.mTaskList = data;
		// Built once and reused for every row instead of per bind.
		roudOptions = ImageLoaderOptions.getDefaultAvatorOption(90);
		this.imageLoader = imageLoader;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * A null dataSet is ignored, so the old list stays and no redraw is requested.
	 */
	public void update(ArrayList<Boutique> dataSet) {
		if (dataSet != null) {
			this.mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<Boutique> getTask() {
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
	 * An out-of-range index leaves the list unchanged but still triggers a redraw.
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
		// A null convertView means nothing to recycle, so a new row is inflated and its holder is
		// attached as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_boutique_list, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		fillData(holder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void fillData(CollectHolder holder, final int position) {
		Boutique boutique = (Boutique) getItem(position);
		// 1.封面icon
		//我的精彩的头像显示
		if(boutique.getColumnId().equals("10000")){
			// A recycled row may still have a logo load pending from its previous item; cancelling
			// it stops that load from overwriting the local drawable when it finishes.
			imageLoader.cancelDisplayTask(holder.yulequan_boutique_icon);
			holder.yulequan_boutique_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.boutique_my));
		}else{
			// The logo loads asynchronously into the icon, using the round options.
			imageLoader.displayImage(boutique.getLogo(), holder.yulequan_boutique_icon,roudOptions);
		}
		Logger.d(TAG, "Title : " + boutique.getTitle());
		// 2.名称
		holder.yulequan_boutique_name.setText(boutique.getTitle());
	}
	
	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Caches both view lookups so findViewById runs only once per inflated row.
	 */
	class CollectHolder {
		// 封面icon
		ImageView yulequan_boutique_icon;
		// 名称
		TextView yulequan_boutique_name;

		public CollectHolder(View root) {
			yulequan_boutique_icon = (ImageView) root.findViewById(R.id.yulequan_boutique_icon);
			yulequan_boutique_name = (TextView) root.findViewById(R.id.yulequan_boutique_name);
		}
	}

}
