package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.SchoolSession;
import com.rendalor.cn.utils.CommonUtil;

import java.util.List;

/**
 * The head rows of the partner page: the yoga-school sessions that the user joined, each with its
 * cover, name and start time. The fragment reads the sessions back by position to open one.
 */
public class PartnerSessionAdapter extends BaseAdapter {
	private Context context;
	public List<SchoolSession> sessions;

	public PartnerSessionAdapter(Context context) {
		this.context = context;
	}

	public void setSessions(List<SchoolSession> sessions) {
		this.sessions = sessions;
	}

	@Override
	public int getCount() {
		return sessions == null ? 0 : sessions.size();
	}

	@Override
	public SchoolSession getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_partner_session, parent, false);
		}
		SchoolSession.SchoolSessionInfo info = sessions.get(position).o2_session_info;
		if (info != null) {
			FrescoLoader.load((SimpleDraweeView) convertView.findViewById(R.id.sdv_cover), info.image);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(info.session_name);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(context.getString(R.string.cn_yoga_school_start_time_text)
					+ CommonUtil.formatTime(CommonUtil.parseTime(info.session_start_time)));
		}
		return convertView;
	}
}
