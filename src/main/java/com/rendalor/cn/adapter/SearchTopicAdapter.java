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
import com.rendalor.cn.model.bean.SearchPostsMessageListsPostionBean;

import java.util.List;

/**
 * The posts of one page of the search results: the first image, title, content and the first
 * author's avatar and name; the list decides what a tap does.
 */
public class SearchTopicAdapter extends BaseAdapter {
	private Context context;
	private List<SearchPostsMessageListsPostionBean> posts;

	public SearchTopicAdapter(Context context, List<SearchPostsMessageListsPostionBean> posts) {
		this.context = context;
		this.posts = posts;
	}

	@Override
	public int getCount() {
		return posts != null ? posts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_topic_item, parent, false);
		}
		SearchPostsMessageListsPostionBean post = posts.get(position);
		SimpleDraweeView userIcon = (SimpleDraweeView) convertView.findViewById(R.id.img_user_icon);
		SimpleDraweeView topicIcon = (SimpleDraweeView) convertView.findViewById(R.id.img_topic_icon);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(post.getTitle() == null ? "" : post.getTitle().trim());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(post.getContent() == null ? "" : post.getContent().trim());
		TextView userName = (TextView) convertView.findViewById(R.id.tv_user_name);
		if (post.getUser() != null && !post.getUser().isEmpty()) {
			userName.setText(post.getUser().get(0).getFirstName());
			userIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(userIcon, post.getUser().get(0).getLogo()));
		} else {
			userName.setText("");
			userIcon.setController(null);
		}
		if (post.getImages() != null && post.getImages().length > 0) {
			topicIcon.setVisibility(View.VISIBLE);
			topicIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(topicIcon, post.getImages()[0]));
		} else {
			topicIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
