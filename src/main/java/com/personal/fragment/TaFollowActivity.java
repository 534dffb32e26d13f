/*
 * Lists the users another user follows, using MyFollowerActivity with list type 4 and the userId
 * from the intent, which defaults to 1. tpye is assigned before super.onCreate, so it is already
 * set while the parent's onCreate runs. Refresh resets mStart to 0 and reloads. Load-more shows
 * the footer's loading state when the network is up and marks it failed otherwise. Both reload
 * only while isSuccessLoadData is true.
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

public class TaFollowActivity extends MyFollowerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tpye = 4;
		super.onCreate(savedInstanceState);
		userId = getIntent().getIntExtra("userId", 1);
		order_title.setVisibility(View.INVISIBLE);
		titleName.setText(getResources().getString(R.string.ta_follow_title));
	}
	
	public void getFollowData(int followUserId) {
		// The id is not stored in userId, so a later refresh or load-more still uses the id from
		// the intent.
		getMyFollower(tpye, followUserId);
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
			com.rendalor.cn.common.ViewHolder.get(mLoadingLayout, R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
			if (isSuccessLoadData) {
				getMyFollower(tpye,userId);
			}
		}else{
			// Without a network, the footer is marked as an error and no request is made.
			listview.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
	}

}
