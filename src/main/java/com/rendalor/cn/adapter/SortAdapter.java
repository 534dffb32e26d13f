package com.rendalor.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.SchoolAtMemberActivity.SortModel;
import com.rendalor.cn.components.fresco.FrescoUtil;

import java.util.List;

/**
 * The members that can be mentioned, sorted by the first letter of their name; the letter heads
 * the first member of its group. A tap hands the name back to the chat, as "at all" does.
 */
public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<SortModel> members;

	public SortAdapter(Context context, List<SortModel> members) {
		this.context = context;
		this.members = members;
	}

	@Override
	public int getCount() {
		return members != null ? members.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** True where the member starts its letter's group. */
	public boolean isFirstOfLetter(int position) {
		return position == 0 || !members.get(position).pinyin.equals(members.get(position - 1).pinyin);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_member, parent, false);
		}
		final SortModel member = members.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
		letter.setVisibility(isFirstOfLetter(position) ? View.VISIBLE : View.GONE);
		letter.setText(member.pinyin);
		SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_icon);
		icon.setController(FrescoUtil.getInstance().getDeafultDraweeController(icon, member.icon));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(member.nick_name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof Activity) {
					Intent intent = new Intent();
					intent.putExtra("name", member.nick_name + " ");
					((Activity) context).setResult(Activity.RESULT_OK, intent);
					((Activity) context).finish();
				}
			}
		});
		return convertView;
	}
}
