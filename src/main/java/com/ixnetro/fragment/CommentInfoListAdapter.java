/*
 * Binds a list of CommentInfo replies to the rows of an adapter view, reusing inflated rows
 * through a CollectHolder stored as each row's tag. getView inflates or recycles a row, then
 * fillData copies the reply's text into it, toggles badge icons from integer flags and loads the
 * avatar through a Fresco controller. Tapping the avatar hands the row position and user id to the
 * DealReplyListner given at construction. The list reference is shared with callers: update swaps
 * it, while remove and clearTaskList change it in place and then refresh the view.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.CommentInfo;
import com.rendalor.cn.inter.DealReplyListner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class CommentInfoListAdapter extends BaseAdapter {

	/**
	 * A null dataSet is ignored and the current list kept. Otherwise the list is adopted by
	 * reference, not copied, before the view refreshes.
	 */
	public void update(ArrayList<CommentInfo> dataSet) {
		if (dataSet != null) {
			this.mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	private ArrayList<CommentInfo> mTaskList;
	private LayoutInflater mInflater;
	int mItemCount = 0; // 数据集的个数

	Context mContext;

	DealReplyListner listner;

	public CommentInfoListAdapter(Context context,
			ArrayList<CommentInfo> taskList, DealReplyListner listner) {
		super();
		this.mContext = context;
		this.mTaskList = taskList;
		this.listner = listner;
		this.mInflater = LayoutInflater.from(context);
	}

	public ArrayList<CommentInfo> getTask() {
		return mTaskList;
	}

	@Override
	public int getCount() {
		// Relies on a non-null list from the constructor, since update never replaces it with
		// null.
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

	public ArrayList<CommentInfo> getAllData() {
		return mTaskList;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when remove takes out an earlier entry.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Treats id as a list index. An out-of-range index removes nothing but still triggers a
	 * refresh.
	 */
	public void remove(int id) {
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectHolder holder;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.adapter_comment_list, null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		// Runs for recycled rows too, which is why fillData sets every badge's visibility in both
		// branches, leaving nothing behind from the row's previous reply.
		fillData(holder, position);

		return convertView;
	}

	@SuppressLint("NewApi")
	private void fillData(CollectHolder holder, final int position) {
		final CommentInfo commentInfo = (CommentInfo) getItem(position);
		Uri uIconuri = Uri.parse(commentInfo.getLogo());

		// Skipped inside initDraweeController when the view or the parsed Uri is null.
		initDraweeController(holder.reply_uicon,uIconuri);
		holder.reply_u_name.setText(commentInfo.getUsername());
		// Flags below 1 hide and flags of 1 or more show. An auth of 0 hides both the auth icon
		// and the VIP tag; an auth of 2 shows both.
		if (commentInfo.getAuth() < 1) {// 认证
			holder.auth_uicon.setVisibility(View.GONE);
			holder.person_vip_tag.setVisibility(View.GONE);
		} else {
			holder.auth_uicon.setVisibility(View.VISIBLE);
			holder.person_vip_tag.setVisibility(View.VISIBLE);
		}
		if (commentInfo.getIslz() < 1) {
			holder.reply_boss.setVisibility(View.GONE);
		} else {
			holder.reply_boss.setVisibility(View.VISIBLE);
		}
		if (commentInfo.getIsVip() < 1) {
			holder.reply_vip.setVisibility(View.GONE);
		} else {
			holder.reply_vip.setVisibility(View.VISIBLE);
		}
		if (commentInfo.getArtist() > 0) {
			holder.person_artist.setVisibility(View.VISIBLE);
		} else {
			holder.person_artist.setVisibility(View.GONE);
		}
		// The reply_index string resource is the format pattern, filled with the reply's position.
		String index =String.format(mContext.getString(R.string.reply_index),commentInfo.getPosition());
		holder.reply_index.setText(index);
		holder.reply_time.setText(commentInfo.getCreateTime());
		holder.reply_centent.setText(commentInfo.getContent());
		// A fresh listener is set on each bind and captures this position and reply, so a recycled
		// row reports the reply it now shows.
		holder.reply_uicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					listner.intoUserPage(position,commentInfo.getUserId());
			}
		});
		
	}

	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Finds each child view once per inflated row, so recycled rows skip the lookups.
	 */
	static class CollectHolder {
		SimpleDraweeView reply_uicon;
		TextView reply_u_name;
		TextView reply_index;
		TextView reply_centent;
		TextView reply_time;
		ImageView reply_vip;
		ImageView person_vip_tag;
		ImageView person_artist;
		ImageView auth_uicon;
		TextView reply_boss;


		public CollectHolder(View view) {
			reply_uicon = (SimpleDraweeView) view.findViewById(R.id.reply_uicon);
			reply_vip = (ImageView) view.findViewById(R.id.reply_vip);
			person_vip_tag = (ImageView) view.findViewById(R.id.person_vip_tag);
			person_artist = (ImageView) view.findViewById(R.id.person_artist);
			auth_uicon = (ImageView) view.findViewById(R.id.auth_uicon);
			reply_u_name = (TextView) view.findViewById(R.id.reply_u_name);
			reply_index = (TextView) view.findViewById(R.id.reply_index);
			reply_centent = (TextView) view.findViewById(R.id.reply_centent);
			reply_time = (TextView) view.findViewById(R.id.reply_time);
			reply_boss = (TextView) view.findViewById(R.id.reply_boss);
		}
	}
	
	private void initDraweeController(SimpleDraweeView mSimpleDraweeView, Uri mUri) {
		if (mSimpleDraweeView != null && mUri != null) {
		    // Auto-play starts animated images as soon as they load.
		    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
		            .setAutoPlayAnimations(true)
		            .setUri(mUri)
		            .build();
		    mSimpleDraweeView.setController(draweeController);
		}
    }

}
