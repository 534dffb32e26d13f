/*
 * Exposes a fixed array of title strings as adapter data. The count is the array length, the item
 * and getTitle both return the string at that position, and the item id is the position itself.
 * The constructor stores the array and gets a LayoutInflater from the given context.
 */
package com.rendalor.cn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class UserCenterTitleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private String[] titleName = new String[] {};

	public UserCenterTitleAdapter(Context context, String[] title) {
		this.context = context;
		this.titleName = title;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return titleName.length;
	}

	public Object getItem(int position) {
		return titleName[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}

	public String getTitle(int position) {
		return titleName[position];
	}

}
