/*
 * Lists recommended users with a small avatar, nickname, hours from play_time, post count, a
 * follow toggle and one status badge. Rows are recycled through a CollectHolder in the view tag.
 * fillData rebinds every field on each call, including the button's style and click listener.
 * Follow taps go to the DealFollowRecommentListner from the constructor, with the row position and
 * bean, and this adapter never changes is_follow itself. The list is held by reference, so update,
 * remove and clearTaskList act on the caller's list.
 */
package com.rendalor.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.inter.DealFollowRecommentListner;
import com.rendalor.cn.model.bean.RecommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class FollowRecommentListAdapter extends BaseAdapter {
	Context mContext;
	DealFollowRecommentListner listener;
	private ArrayList<RecommentBean> mTaskList;
	private LayoutInflater mInflater;

	public FollowRecommentListAdapter(DealFollowRecommentListner listener,Context mContext, ArrayList<RecommentBean> list) {
		this.listener = listener;
		this.mContext = mContext;
		this.mTaskList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Null is ignored. A new list replaces the old one by reference and triggers a refresh.
	 */
	public void update(ArrayList<RecommentBean> dataSet) {
		if (dataSet == null) {
			return;
		}
		mTaskList = dataSet;
		notifyDataSetChanged();
	}

	/**
	 *   获取数组列表
	 */
	public ArrayList<RecommentBean> getTask(){
		return this.mTaskList;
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
		// An index out of range leaves the list alone but still refreshes the view.
		if ((id >= 0) && (id < getCount())) {
			mTaskList.remove(id);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView( int position, View view, ViewGroup parent) {
		CollectHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.follow_adapter_recomment_list,null);
			holder = new CollectHolder(view);
			view.setTag(holder);
		} else {
			holder = (CollectHolder) view.getTag();
		}
		fillData(listener, holder, position);
		return view;
	}

	@SuppressLint("NewApi")
	private void fillData(final DealFollowRecommentListner listener,CollectHolder holder, final int position) {
		final RecommentBean user = (RecommentBean) getItem(position);
		// Uses the small variant of the logo, so getLogo must not return null.
		holder.recomment_icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.recomment_icon,user.getLogo().getSmall()));
		holder.rm_u_name.setText(user.getNickname());
		// play_time is read as seconds and cut to whole hours by integer division. For example,
		// 7199 / 60 / 60 = 1, shown as "1小时", and anything under 3600 shows 0.
		holder.mtvHour.setText(user.getPlay_time() / 60 / 60 +"小时");
		holder.mtvStudy.setText(user.getPosts_count()+"篇");
		
		// is_follow below 1 gets the follow style and text. 1 or more gets the grey cancel style.
		if(user.getIs_follow()<1){
			holder.text_recomment.setBackgroundResource(R.drawable.button_follow_bg);
			holder.text_recomment.setTextColor(mContext.getResources().getColor(R.color.cn_yoga_base_normal_color));
			holder.text_recomment.setText(mContext.getString(R.string.text_recomment));
		}else{
			holder.text_recomment.setBackgroundResource(R.drawable.button_gry_bg);
			holder.text_recomment.setTextColor(mContext.getResources().getColor(R.color.cn_textview_low_remind_color));
			holder.text_recomment.setText(mContext.getString(R.string.text_recomment_cancel));
		}
		// The listener is replaced on each bind, so a recycled row reports its current position
		// and bean.
		holder.text_recomment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.dealRecoment(position,user);
			}
		});
		
		int auth = user.getAuth();
		int artist = user.getArtist();
		// The badge is reset to visible first, because a recycled row may have hidden it. Auth
		// wins over artist, which wins over member levels 2 to 5. Any other case hides the badge.
		holder.status_uicon.setVisibility(View.VISIBLE);
		if(auth == 1){
			holder.status_uicon.setImageResource(R.drawable.cn_person_auth);
		}else if(artist == 1){
			holder.status_uicon.setImageResource(R.drawable.cn_person_famous);
		}else if(user.getMember_level() > 1){
			switch (user.getMember_level()) {
			case 2:
				holder.status_uicon.setImageResource(R.drawable.cn_person_vip);
				break;
			case 3:
				holder.status_uicon.setImageResource(R.drawable.cn_person_vip_year);
				break;
			case 4:
				holder.status_uicon.setImageResource(R.drawable.cn_person_svip);
				break;
			case 5:
				holder.status_uicon.setImageResource(R.drawable.cn_person_svip_year);
				break;
			default:
				holder.status_uicon.setVisibility(View.GONE);
				break;
			}
		}
		else{
			holder.status_uicon.setVisibility(View.GONE);
		}
	}

	class CollectHolder {
		SimpleDraweeView recomment_icon;
		ImageView status_uicon;
		TextView rm_u_name;
		TextView text_recomment;
		TextView mtvHour,mtvStudy;

		public CollectHolder(View root) {
			recomment_icon = (SimpleDraweeView) root.findViewById(R.id.recomment_icon);
			rm_u_name = (TextView) root.findViewById(R.id.rm_u_name);
			text_recomment = (TextView) root.findViewById(R.id.text_recomment);
			status_uicon = (ImageView) root.findViewById(R.id.status_uicon);
			mtvHour = (TextView) root.findViewById(R.id.mtvHour);
			mtvStudy = (TextView) root.findViewById(R.id.mtvStudy);
		}
	}

	/**
	 * Empties the shared list in place, then refreshes.
	 */
	public void clearTaskList() {
		mTaskList.clear();
		notifyDataSetChanged();
	}


}
