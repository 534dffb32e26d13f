package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendalor.cn.R;

import java.util.List;

/**
 * The keywords offered under the topic search box, one a cell; the caller's list is shown as it
 * changes.
 */
public class SearchKeyWordAdapter extends BaseAdapter {
	private Context context;
	private List<String> keywords;

	public SearchKeyWordAdapter(Context context, List<String> keywords) {
		this.context = context;
		this.keywords = keywords;
	}

	@Override
	public int getCount() {
		return keywords != null ? keywords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_keyword)).setText(keywords.get(position));
		return convertView;
	}
}
