/*
 * Single-line form of the activity row. It shows the first activity's title, or placeholder text
 * when the list is empty, and opens HuodongWebviewActivity on tap.
 */
package com.rendalor.cn.model.item;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.common.ViewHolder;
import com.rendalor.cn.model.bean.ForumActivityBean;

import java.util.ArrayList;
import java.util.List;

public class EventNoOrMessageItem extends BaseItem {
	List<View> views = new ArrayList<View>();
	private List<ForumActivityBean> mList;

	public EventNoOrMessageItem(List<ForumActivityBean> list) {
		mList = list;
	}

	@Override
	public View onCreateView(View convertView, LayoutInflater inflater) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_item_selected_layout, null);
		}
		if (getActivity() != null) {
			views.removeAll(views);
			TextView mTvactivity = ViewHolder.get(convertView, R.id.mTvactivity);
			RelativeLayout noti_real_pre = ViewHolder.get(convertView, R.id.noti_real_pre);
			// Example: with two beans only the first title is shown. A null list throws inside the
			// try and is only printed, so the text keeps its previous value.
			try {
				if (mList.size() > 0) {
					mTvactivity.setText(mList.get(0).getTitle());
				} else {
					mTvactivity.setText("精彩活动正在准备中");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			noti_real_pre.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// No extras are passed, so the page opened does not depend on the title shown.
					Intent intent = new Intent(getActivity(), HuodongWebviewActivity.class);
					getActivity().startActivity(intent);
				}
			});
		}
		return convertView;
	}

}
