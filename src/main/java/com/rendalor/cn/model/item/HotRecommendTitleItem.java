/*
 * Recycled list row that only inflates the recommended-topic title layout; it binds no data, so a
 * reused convertView is returned unchanged.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;

public class HotRecommendTitleItem extends BaseItem {
	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.recommend_topic_title, null);
		return convertView;
	}
}
