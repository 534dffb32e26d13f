/*
 * Deprecated list item that inflates the newfans_item layout and returns it. When a recycled
 * convertView is passed in, it is reused instead of inflated. It looks up the name, time, body and
 * icon views through ViewHolder but sets none of them, so the row appears as the layout defines
 * it.
 */
package com.rendalor.cn.model.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;

import org.json.JSONObject;

@Deprecated
public class NewsItem extends BaseItem {
	private JSONObject json;

	public View onCreateView(View convertView, LayoutInflater inflater) {
		int resid = R.layout.newfans_item;
		// Inflates with a null parent only when no recycled row is given; otherwise the existing
		// view is reused.
		if(convertView == null) convertView = inflater.inflate(resid, null);
		TextView tvName = ViewHolder.get(convertView, R.id.name);
		TextView tvTime = ViewHolder.get(convertView, R.id.time);
		TextView tvContent = ViewHolder.get(convertView, R.id.body);
		ImageView userIcon = ViewHolder.get(convertView, R.id.user_icon);
		ImageView userIconPro = ViewHolder.get(convertView, R.id.user_icon_pro);
		ImageView person_vip_tag = ViewHolder.get(convertView, R.id.person_vip_tag);
		ImageView person_artist = ViewHolder.get(convertView, R.id.person_artist);
		ImageView vipIcon=ViewHolder.get(convertView, R.id.vip_icon);
		
		return convertView;
	}

}
