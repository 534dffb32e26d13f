/*
 * Lists another user's fans by reusing MyFollowerActivity with list type 5 and the userId from the
 * intent, which defaults to 1. tpye is set before super.onCreate, so it is already in place while
 * the parent's onCreate runs. Refresh resets mStart to 0 and reloads. Load-more shows the footer's
 * loading state when the network is up and marks the footer as failed when it is down. Each reload
 * runs only while isSuccessLoadData is true.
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

public class TaFansActivity extends MyFollowerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tpye = 5;
		super.onCreate(savedInstanceState);
		// Read after the parent's onCreate, so anything that runs during that call still sees the
		// previous userId.
		userId = getIntent().getIntExtra("userId", 1);
		order_title.setVisibility(View.INVISIBLE);
		titleName.setText(getResources().getString(R.string.ta_fans_title));
	}
	
	public void getFollowData(int followUserId) {
		// Stores the id, so later refreshes and load-more calls fetch the same user.
		userId = followUserId;
		getMyFollower(tpye, userId);
	}
	
	@Override
	public void showNetErrDialog(boolean isFinish) {
	}
	
	@Override
	public void onRefresh() {
		mStart = 0;
		if (isSuccessLoadData) {
			getMyFollower(tpye,userId);
		}
	}

	@Override
	public void onLoadMore(View mLoadingLayout) {
		if (CommonUtil.checkNet(Yoga.getInstance())) {
			TextView moreTextView = (TextView) mLoadingLayout.findViewById(R.id.xlistview_footer_hint_textview);
			moreTextView.setText(R.string.xlistview_header_hint_loading);
			// The footer's progress bar is shown before the request starts.
			com.rendalor.cn.common.ViewHolder.get(mLoadingLayout, R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
			if (isSuccessLoadData) {
				getMyFollower(tpye,userId);
			}
		}else{
			listview.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
	}
}
