package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.model.bean.PartnerApplyNotice;
import com.rendalor.cn.utils.CommonUtil;

import java.util.List;

/**
 * The applications to join partner teams that the user sent: avatar, name, the message and its
 * time. The fragment hands its list in as dataList and decides what a tap does.
 */
public class ApplyAdapter extends BaseAdapter {
	private Context context;
	public List<PartnerApplyNotice> dataList;

	public ApplyAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public PartnerApplyNotice getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_partner_apply_for, parent, false);
		}
		PartnerApplyNotice notice = dataList.get(position);
		SimpleDraweeView logo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_logo);
		logo.setController(FrescoUtil.getInstance().getDeafultDraweeController(logo, notice.logo));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(notice.username);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(notice.comment);
		// createtime is in seconds: shown as the other notices' times are.
		((TextView) convertView.findViewById(R.id.tv_time)).setText(CommonUtil.getIntervals(
				CommonUtil.formatTimestamp(CommonUtil.parseLongSafe(notice.createtime), "yyyy-MM-dd HH:mm:ss")));
		return convertView;
	}
}
