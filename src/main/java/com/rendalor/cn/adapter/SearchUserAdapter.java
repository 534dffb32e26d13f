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
import com.rendalor.cn.model.bean.SearchUserMessageBean;

import java.util.List;

/**
 * The users of one page of the search results, avatar and name; the list decides what a tap does.
 */
public class SearchUserAdapter extends BaseAdapter {
	private Context context;
	private List<SearchUserMessageBean> users;

	public SearchUserAdapter(Context context, List<SearchUserMessageBean> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_user_item, parent, false);
		}
		SearchUserMessageBean user = users.get(position);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_msg);
		avatar.setController(FrescoUtil.getInstance().getDeafultDraweeController(avatar, user.getThumbnail()));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getFirstname());
		return convertView;
	}
}
