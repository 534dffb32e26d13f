package com.rendalor.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.listener.TopicListener;
import com.rendalor.cn.model.bean.HotTopic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's own posts: author, time, title, text, likes and replies, with a check box per row in
 * edit mode. The list is the fragment's own (items), so its changes show on the next notify;
 * checkedStates holds the rows that the fragment marked, by position.
 */
public class TopicAdapter extends BaseAdapter {
	private TopicListener listener;
	private Context context;
	public ArrayList<HotTopic> items;
	public HashMap<Integer, Boolean> checkedStates = new HashMap<>();
	private boolean editMode;

	public TopicAdapter(TopicListener listener, Context context, ArrayList<HotTopic> items) {
		this.listener = listener;
		this.context = context;
		this.items = items;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mypost_item, parent, false);
		}
		final HotTopic topic = items.get(position);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.yulequan_uicon);
		FrescoLoader.load(avatar, topic.getUserLogo());
		((TextView) convertView.findViewById(R.id.yulequan_uname)).setText(topic.getUsername());
		((TextView) convertView.findViewById(R.id.yulequan_send_time)).setText(topic.getCreateTime());
		((TextView) convertView.findViewById(R.id.yulequan_title)).setText(topic.getTitle());
		((TextView) convertView.findViewById(R.id.yulequan_content)).setText(topic.getContent());
		TextView like = (TextView) convertView.findViewById(R.id.yulequan_like);
		like.setText(topic.getLiked() + "");
		TextView comment = (TextView) convertView.findViewById(R.id.yulequan_comment);
		comment.setText(topic.getReply() + "");
		CheckBox select = (CheckBox) convertView.findViewById(R.id.select_post);
		select.setChecked(topic.isSelected());
		select.setVisibility(editMode ? View.VISIBLE : View.GONE);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.openUserProfile(topic);
			}
		});
		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.toggleLike(topic.getIsLike() > 0 ? 1 : 0, position, topic);
			}
		});
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.openTopicDetails(topic);
			}
		});
		return convertView;
	}
}
