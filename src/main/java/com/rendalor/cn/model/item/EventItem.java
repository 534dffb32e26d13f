/*
 * Shows forum activity titles in a scrolling UPMarqueeView, one inflated item_view per bean.
 * Tapping the noti_real_pre area opens HuodongWebviewActivity.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.ForumActivityBean;
import com.rendalor.cn.widget.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class EventItem extends BaseItem {
	/**
	 * Reused on every bind; it is emptied before each refill, so titles do not pile up when the
	 * row is rebound.
	 */
	List<View> views = new ArrayList<View>();
	private List<ForumActivityBean> mList;

	public EventItem(List<ForumActivityBean> list) {
		mList = list;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_item_layout, null);
		}
		if (getActivity() != null) {
			// Removing the list's own elements from itself empties it.
			views.removeAll(views);
			UPMarqueeView ts_activity = ViewHolder.get(convertView, R.id.sl_activity);
			RelativeLayout noti_real_pre = ViewHolder.get(convertView, R.id.noti_real_pre);
			setView();
			ts_activity.setViews(views);
			noti_real_pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The Intent has no extras, so the same page opens whichever title is
					// scrolling.
					Intent intent = new Intent(getActivity(), HuodongWebviewActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * mList must be non-null. Example: 3 beans give 3 views in list order, and an empty list gives
	 * the marquee no views.
	 */
	private void setView() {
		for (int i = 0; i < mList.size(); i++) {
			// 设置滚动的单个布局
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_view, null);
			// 初始化布局的控件
			TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
			tv1.setText(mList.get(i).getTitle());
			views.add(moreView);
		}

	}
}
