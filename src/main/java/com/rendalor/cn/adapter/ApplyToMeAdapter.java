/*
 * Binds partner-application notices to list rows. Each row is inflated once and recycled through a
 * ViewHolder kept in its tag. A row shows the applicant's avatar, name and comment, a relative
 * time, and either an approve button or a result icon picked by apply_status. Tapping approve
 * passes the notice's apply id and username to the static ApplyToMeFragment.instance, so taps do
 * nothing while that field is null. The list given to the constructor or setData is held by
 * reference.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.widget.swipemenulistview.BaseSwipListAdapter;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.module.partner.partnernotice.ApplyToMeFragment;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApplyToMeAdapter extends BaseSwipListAdapter {
	
	private List<PartnerApplyNotice> mData;
	private Context mContext;
	
	public static final int TYPE_ONE  = 0;
	public static final int TYPE_TWO  = 1;
	
	private final int VIEW_TYPE_COUNT = 2;
	
	public ApplyToMeAdapter(Context context,List<PartnerApplyNotice> data){
		this.mContext = context;
		this.mData = data;
	}
	
	/**
	 * Swaps the backing list by reference without requesting a redraw, so the caller has to
	 * trigger the refresh.
	 */
	public void setData(List<PartnerApplyNotice> data){
		this.mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear before data is set.
		return mData == null ? 0:mData.size();
	}

	@Override
	public PartnerApplyNotice getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (mData != null && mData.size() > 0 && position < mData.size()) {
			PartnerApplyNotice data = mData.get(position);
			if (data != null && data.apply_status == 1) {
				return TYPE_ONE;
			}else {
				return TYPE_TWO;
			}
		}
		return TYPE_TWO;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated without attaching to the parent. The holder caches the child views so
			// recycled rows skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_apply_to_me, null, false);
			holder.photo = (SimpleDraweeView) convertView.findViewById(R.id.photo_view);
			holder.apply = (TextView) convertView.findViewById(R.id.tv_apply_ok);
			holder.status = (SimpleDraweeView) convertView.findViewById(R.id.status_view);
			holder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.bottom = convertView.findViewById(R.id.view_bottom);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PartnerApplyNotice notice = mData.get(position);
		
		// The bottom view is hidden only on the last row. With 5 notices, position 4 hides it and
		// positions 0 to 3 show it.
		if (position == getCount() - 1) {
			holder.bottom.setVisibility(View.GONE);
		}else {
			holder.bottom.setVisibility(View.VISIBLE);
		}
		
		if (notice != null) {
			// A null or empty logo falls back to the bundled default avatar.
			if(!TextUtils.isEmpty(notice.logo)){
				holder.photo.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.photo,notice.logo)); 
     	     }else{
     	    	 holder.photo.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.photo,R.drawable.user_default_icon));
     		 }
			 holder.nickName.setText(notice.username);
			 holder.content.setText(notice.comment);
			 
			 // values that are not 13 digits long are in seconds
			 long messagetime = notice.messagetime;
		     // Example: 1500000000 has 10 digits, so it becomes 1500000000000 ms, while a 13-digit
		     // value is kept. Zero is still zero after scaling, so it skips the time text below.
		     if(String.valueOf(messagetime).trim().length() != 13){
				messagetime = messagetime * 1000;
			 }  
			 if (messagetime > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateStr = sdf.format(new Date(messagetime)); 
				 // When the interval text contains "1970", the time view is cleared instead of
				 // showing it.
				 if(CommonUtil.getIntervals(dateStr).contains("1970")){
			        	holder.time.setText("");
			     }else{
			    	 holder.time.setText(CommonUtil.getIntervals(dateStr));
			     } 
			}
			 
			 // Status 1 shows the approve button and hides the icon. Statuses 2, 3 and 4 hide the
			 // button and show the success, failure or expired icon.
			 switch (notice.apply_status) {
			case 1://没有结果
				holder.apply.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.GONE);
				break;
			case 2://成功
				holder.apply.setVisibility(View.GONE);
				holder.status.setImageResource(R.drawable.icon_apply_sucess);
				holder.status.setVisibility(View.VISIBLE);
				break;
			case 3://失败
				holder.apply.setVisibility(View.GONE);
				holder.status.setImageResource(R.drawable.icon_apply_fail);
				holder.status.setVisibility(View.VISIBLE);
				break;
			case 4://申请时间过期
				holder.apply.setVisibility(View.GONE);
				holder.status.setImageResource(R.drawable.icon_apply_timeout);
				holder.status.setVisibility(View.VISIBLE);
				break;
	
			default:
				break;
			 }
		}
		
		// The listener is set again on every bind, so a recycled row acts on the notice it now
		// shows.
		holder.apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ApplyToMeFragment.instance != null) {
					ApplyToMeFragment.instance.approveApply(notice.partner_activity_apply_id, notice.username);
				}
			}
		});
		
		return convertView;
		
	}
	
	class ViewHolder {
		SimpleDraweeView photo, status;
		TextView nickName,content,time,apply;
		View bottom;
    }

}
