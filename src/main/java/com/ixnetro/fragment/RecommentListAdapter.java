/*
 * Binds each ModelUser to a recommendation row showing an avatar, a nickname, a
 * gender-province-city line, a follow or cancel button and badge icons. Views are recycled through
 * a CollectHolder stored as the row's tag. Every bind resets all text, styles, visibilities and
 * click handlers, so a reused row keeps nothing of its previous user. Taps on the avatar and the
 * button go to the DealRecommentListner with the row position and user. The list is held by
 * reference, so changes the owner makes appear after notifyDataSetChanged.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.inter.DealRecommentListner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.dao.ModelUser;
import com.rendalor.cn.stat.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class RecommentListAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	int mItemCount = 0;
	/**
	 * This is the same list object the caller passed in, not a copy; getCount, getItem and remove
	 * all work on it.
	 */
	private ArrayList<ModelUser> mTaskList;

	private LayoutInflater mInflater;
	DealRecommentListner listener;
	Context mContext;
	DisplayImageOptions roudOptions;
	ImageLoader imageLoader;

	/**
	 * @param data
	 *            Task Item Set
	 */
	public RecommentListAdapter(DealRecommentListner listener,
			Context mContext, ArrayList<ModelUser> data,
			DisplayImageOptions roudOptions, ImageLoader imageLoader) {

		this.listener = listener;
		this.mContext = mContext;
		this.mTaskList = data;
		this.roudOptions = roudOptions;
		this.imageLoader = imageLoader;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 更新方法
	 * 
	 * @param dataSet
	 *            更新数据
	 */
	public void update(ArrayList<ModelUser> dataSet) {
		if (dataSet != null) {
			// Replaces the reference, so after this call the adapter no longer sees changes made
			// to the list it was built with. A null argument is ignored and causes no redraw.
			mTaskList = dataSet;
			notifyDataSetChanged();
		}
	}

	/**
	 * 功能：※(获取数据) 描述：
	 */
	public ArrayList<ModelUser> getTask() {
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
		// The row id is just the position, so ids shift when rows are removed.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Tells the ListView that some rows may be disabled, so it checks isEnabled for each row,
		// which BaseAdapter answers true by default.
		return false;
	}

	/**
	 * 功能：※(删除的方法) 描述：
	 */
	public void remove(int id) {
		// Out-of-range ids are ignored, but the view is still notified.
		if (id >= 0 && id < getCount()) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
                        ViewGroup parent) {
		CollectHolder holder;
		// A new holder is built only for a fresh view. Recycled views reuse the one kept in their
		// tag, so the findViewById lookups run once per view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_recomment_list,
					null);
			holder = new CollectHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectHolder) convertView.getTag();
		}
		fillData(listener, holder, position);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void fillData(final DealRecommentListner listener,
                          final CollectHolder holder, final int position) {
		final ModelUser user = (ModelUser) getItem(position);
		imageLoader.displayImage(user.getUlogo(), holder.recomment_icon,
				roudOptions);
		holder.rm_u_name.setText(user.getUnickname());
		String gender;
		// Any ugender below 1, including 0 and negatives, shows the female label; e.g. ugender 0
		// with province A and city B reads "女 A B".
		if (user.getUgender() < 1) {
			gender = "女";
		} else {
			gender = "男";
		}
		holder.rm_u_des.setText(gender + " " + user.getuProvinceName() + " "
				+ user.getUcityName());
		// Listeners are set again on every bind, so they capture this row's position and user
		// rather than those of the row the view last showed.
		holder.recomment_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Stat.stat(mContext, "174", "phote");
				listener.intoUserPage(position, user);
			}
		});

		// An isfollow below 1 shows the follow style; any positive value shows the grey cancel
		// style.
		if (user.getIsfollow() < 1) {
			holder.text_recomment
					.setBackgroundResource(R.drawable.button_follow_bg);
			holder.text_recomment.setTextColor(mContext.getResources().getColor(
					R.color.tab_select_color));
			holder.text_recomment.setText(mContext
					.getString(R.string.text_recomment));
		} else {
			holder.text_recomment
					.setBackgroundResource(R.drawable.button_gry_bg);
			holder.text_recomment.setTextColor(mContext.getResources().getColor(
					R.color.create_topic_hint));
			holder.text_recomment.setText(mContext
					.getString(R.string.text_recomment_cancel));
		}
		holder.text_recomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.dealRecoment(position, user);
			}
		});
		// Each flag sets visibility in both branches because a recycled view keeps the last row's
		// state. The auth flag controls two icons together.
		if (user.getIsVip() < 1) {
			holder.person_u_vip.setVisibility(View.GONE);
		} else {
			holder.person_u_vip.setVisibility(View.VISIBLE);
		}
		if (user.getIsAuth() < 1) {
			holder.auth_uicon.setVisibility(View.GONE);
			holder.person_vip_tag.setVisibility(View.GONE);
		} else {
			holder.auth_uicon.setVisibility(View.VISIBLE);
			holder.person_vip_tag.setVisibility(View.VISIBLE);
		}
		final int artist = user.getArtist();
		if (artist > 0) {
			holder.person_artist.setVisibility(View.VISIBLE);
		} else {
			holder.person_artist.setVisibility(View.GONE);
		}
	}

	class CollectHolder {

		public CollectHolder(View root) {

			recomment_icon = (ImageView) root.findViewById(R.id.recomment_icon);
			rm_u_name = (TextView) root.findViewById(R.id.rm_u_name);
			rm_u_des = (TextView) root.findViewById(R.id.rm_u_des);
			text_recomment = (TextView) root.findViewById(R.id.text_recomment);
			auth_uicon = (ImageView) root.findViewById(R.id.auth_uicon);
			person_u_vip = (ImageView) root.findViewById(R.id.person_u_vip);
			person_vip_tag = (ImageView) root.findViewById(R.id.person_vip_tag);
			person_artist = (ImageView) root.findViewById(R.id.person_artist);
		}

		ImageView recomment_icon, auth_uicon, person_u_vip, person_vip_tag,person_artist;
		TextView rm_u_name, rm_u_des;
		TextView text_recomment;
	}

	/**
	 * 功能：※(清空的集合方法) 描述：
	 */
	public void clearTaskList() {
		// Clears the shared list itself, so the owner's list is emptied too.
		mTaskList.clear();
		notifyDataSetChanged();
	}
}
