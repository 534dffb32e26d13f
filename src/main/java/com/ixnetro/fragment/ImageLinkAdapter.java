/*
 * Adapts a list of TopicImage items for a list view, showing each image at full screen width with
 * its own aspect ratio and reporting taps to a TopicImageListner. Rows reuse convertView through
 * the CollectHolder tag, and fillData sizes and loads each image. The adapter keeps the caller's
 * list itself, so update, remove and clearTaskList change that list and then notify observers.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.TopicImage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ImageLinkAdapter extends BaseAdapter  {
	private LayoutInflater mInflater;
	private ArrayList<TopicImage> mTaskList;
	Context mContext;
	TopicImageListner linkListner;
	int mItemCount = 0;

	public ImageLinkAdapter(Context context, ArrayList<TopicImage> list,TopicImageListner linkListner) {
		mContext = context;
		this.mTaskList = list;
		this.linkListner = linkListner;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the current list is kept.
	 */
	public void update(ArrayList<TopicImage> mDataSet) {
		if (mDataSet != null) {
			mTaskList = mDataSet;
			notifyDataSetChanged();
		}
	}

	public ArrayList<TopicImage> getTask() {
		return mTaskList;
	}

	public int getCount() {
		return mTaskList.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * An out-of-range id removes nothing, but observers are notified either way.
	 */
	public void remove(int id) {
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);

		}
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		CollectHolder groupView = null;
		// Inflates a row only when none is recycled; recycled rows already carry their holder in
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.adapter_topic_image_list, null);
			groupView = new CollectHolder(convertView);
			convertView.setTag(groupView);
		} else {
			groupView = (CollectHolder) convertView.getTag();
		}

		fillData(groupView, position);
		return convertView;
	}

	private void fillData(CollectHolder holder, final int position) {

		final TopicImage info = (TopicImage) getItem(position);
		float w = info.getWidth();
		float h = info.getHeight();

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.detail_image_item
				.getLayoutParams();
		// Width is the screen width minus 10 pixels; height keeps the image's ratio and is rounded
		// by adding 0.5 before truncating. Example: a 1080-pixel screen and an 800x600 image give
		// width 1070 and height (int)(802.5 + 0.5) = 803. A zero width makes the float ratio
		// infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		params.width = mContext.getResources().getDisplayMetrics().widthPixels-10;
		params.height = (int) ((params.width * h / w) + 0.5f);
		holder.detail_image_item.setLayoutParams(params);

		// Loads the thumb URL with the default no-memory options.
		ImageLoader.getInstance().displayImage(info.getThumb(), holder.detail_image_item, ImageLoaderOptions.getDefaultNoMemOption());
		holder.detail_image_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the row position and its TopicImage to the listener.
				linkListner.dealImageClick(position,info);
			}
		});

	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}

	class CollectHolder {
		ImageView detail_image_item;

		public CollectHolder(View body) {
			detail_image_item = (ImageView) body
					.findViewById(R.id.detail_image_item);
		}
	}
}
