/*
 * Holds an array of title strings for a list adapter: the count is the array length, the item is
 * the title at that position, and the id is the position itself. The constructor stores the array
 * it is given rather than a copy, so later changes to it show through.
 */
package com.rendalor.cn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class MoreTitleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private String[] titleName = new String[0];

	public MoreTitleAdapter(Context context,String title[]) {
		this.context = context;
		this.titleName = title;
		/* 从context获取LayoutInflater */
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return titleName.length;
	}

	@Override
	public Object getItem(int position) {
		return titleName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public String getTitle(int position) {

		return titleName[position];
	}

}
