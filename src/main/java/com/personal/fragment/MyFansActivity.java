/*
 * Reuses MyFollowerActivity to list the user's fans, using list type 3 for all of its requests.
 * Refresh and load-more go through getMyFollower and only fetch when the previous load succeeded.
 */
package com.personal.fragment;
import com.rendalor.cn.common.ViewHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.utils.CommonUtil;

public class MyFansActivity extends MyFollowerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the field already holds 3 for anything the parent does
		// while it is being created.
		tpye = 3;
		super.onCreate(savedInstanceState);
		order_title.setVisibility(View.INVISIBLE);
		titleName.setText(getResources().getString(R.string.follower_title));
	}

	@Override
	public void getFollowData(int userId) {
		getMyFollower(tpye, userId);
	};

	@Override
	public void showNetErrDialog(boolean isFinish) {
	}

	@Override
	public void onRefresh() {
		// Resetting the offset to 0 restarts the list from the first page; nothing is fetched if
		// the last load failed.
		mStart = 0;
		if (isSuccessLoadData) {
			getMyFollower(tpye, userId);
		}
	}

	@Override
	public void onLoadMore(View view) {
		// Without a network the footer switches to the error state; with one it shows the loading
		// hint and spinner before the next page is fetched.
		if (CommonUtil.checkNet(Yoga.getInstance())) {
			TextView hintTv = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
			hintTv.setText(R.string.xlistview_header_hint_loading);
			com.rendalor.cn.common.ViewHolder.get(view, R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
			if (isSuccessLoadData) {
				getMyFollower(tpye, userId);
			}
		} else {
			listview.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
	}
}
