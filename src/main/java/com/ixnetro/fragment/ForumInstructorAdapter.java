/*
 * Binds a list of Instructor objects to list cells that show each instructor's logo. Entries with
 * a special id are drawn instead with a local drawable and a "see more" label. As in the grid
 * adapter, update keeps the caller's list reference, and remove and clearTaskList change that list
 * in place before notifying.
 */
package com.ixnetro.fragment;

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

import java.util.ArrayList;

/**
 * Description: 论坛导师列表适配器
 */
@SuppressLint("UseSparseArrays")
public class ForumInstructorAdapter extends BaseAdapter {
	DisplayImageOptions roudOptions;
	private ArrayList<Instructor> mTaskList;
	private LayoutInflater mInflater;
	int mItemCount = 0;
	Context mContext;
	ImageLoader imageLoader;
	private static final String TAG = "ForumCircleInstructorAdapter";

	public ForumInstructorAdapter(Context mContext, ArrayList<Instructor> data,
			ImageLoader imageLoader) {
		this.mContext = mContext;
		this.mTaskList = data;
		roudOptions = ImageLoaderOptions.getDefaultNoMemOption();
		this.imageLoader = imageLoader;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * A null list is ignored, so the old data and display stay as they were.
	 */
	public void update(ArrayList<Instructor> dataSet) {
		if (dataSet != null) {
			mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	public ArrayList<Instructor> getTask() {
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
		// Inflation happens only when there is no recycled view, and the holder kept in the tag
		// avoids repeated lookups on reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_instructor_list,
					null);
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
		Instructor boutique = (Instructor) getItem(position);
		// id 为 10000 的项显示“查看更多”
		if (boutique.getInstructor_id().equals("10000")) {
			// The pending image load for this recycled view is cancelled first. Otherwise a logo
			// requested for its previous instructor could arrive later and overwrite the local
			// drawable.
			imageLoader.cancelDisplayTask(holder.yulequan_boutique_icon);
			holder.yulequan_boutique_icon.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.boutique_my));
			holder.see_more.setText(mContext
					.getString(R.string.see_more));
			
			holder.see_more.setVisibility(View.VISIBLE);
		} else {
			imageLoader.displayImage(boutique.getLogo(),
					holder.yulequan_boutique_icon, roudOptions);
			// The label is hidden for normal entries, so a recycled "see more" cell does not keep
			// showing it.
			holder.see_more.setVisibility(View.GONE);
		}
	}

	class CollectHolder {
		ImageView yulequan_boutique_icon;
		TextView see_more;

		public CollectHolder(View root) {
			yulequan_boutique_icon = (ImageView) root
					.findViewById(R.id.yulequan_boutique_icon);
			see_more = (TextView) root.findViewById(R.id.see_more);
		}

	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}
}
