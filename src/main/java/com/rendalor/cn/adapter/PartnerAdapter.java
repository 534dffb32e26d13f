package com.rendalor.cn.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Partner;

import java.util.List;

/**
 * The partner teams of a list (a search's results, or the teams recruiting): the team's picture,
 * name, captain, members of the most and the plan that it practises; the list decides what a tap
 * does. source says which list shows them ("search").
 */
public class PartnerAdapter extends BaseAdapter {
	private Context context;
	public List<Partner> partners;
	public String source;

	public PartnerAdapter(Context context, List<Partner> partners) {
		this.context = context;
		this.partners = partners;
	}

	public void setPartners(List<Partner> partners) {
		this.partners = partners;
	}

	@Override
	public int getCount() {
		return partners != null ? partners.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return partners.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_partner_tag, parent, false);
		}
		Partner partner = partners.get(position);
		Partner.TeamInfo team = partner.partner_team_info;
		Partner.ActivityInfo activity = partner.partner_activity_info;
		TextView teamName = (TextView) convertView.findViewById(R.id.team_name);
		TextView captainName = (TextView) convertView.findViewById(R.id.captain_name);
		TextView peopleCount = (TextView) convertView.findViewById(R.id.people_count);
		TextView planName = (TextView) convertView.findViewById(R.id.plan_name);
		SimpleDraweeView teamIcon = (SimpleDraweeView) convertView.findViewById(R.id.team_icon);
		teamName.setText(team != null ? team.team_name : "");
		captainName.setText(team != null && team.partner_captain != null ? team.partner_captain.nickname : "");
		peopleCount.setText(team != null ? team.member_num + "/" + team.member_max : "");
		if (team != null && !TextUtils.isEmpty(team.team_image)) {
			teamIcon.setImageURI(Uri.parse(team.team_image));
		}
		planName.setText(activity != null && activity.activity_source_info != null && !activity.activity_source_info.isEmpty()
				? activity.activity_source_info.get(0).source_name : "");
		return convertView;
	}
}
