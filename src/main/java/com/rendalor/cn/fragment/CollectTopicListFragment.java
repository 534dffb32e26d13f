/*
 * Shows the user's collected topics as a list with pull-to-refresh and offset-based paging. mStart
 * counts the items loaded so far. Each request asks for page mStart/LENGHT+1 with LENGHT items. A
 * response advances mStart by the number of items returned, and sets mLoadState to 2 when a full
 * page came back (more may follow) or 3 when fewer did (end reached). Results are applied on the
 * UI thread: they replace the list when the request started at offset 0 and are appended
 * otherwise. Refresh and returning from another screen reset mStart to 0 and reload.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.model.item.TopicItem;
import com.rendalor.cn.netrequest.GetCollectListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.widget.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectTopicListFragment extends ListItemFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String tag = CollectTopicListFragment.class.getSimpleName();

	private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();

	private static final int LENGHT = 50;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private OtherPageManager mOtherPageManager;
	/**
	 * Number of items already loaded. It is both the paging offset and the signal that the next
	 * result replaces the list (when 0).
	 */
	private int mStart = 0;

	/**
	 * Starts at 0, which triggers no footer update. The callback later sets it to 2 for "more
	 * available" or 3 for "no more".
	 */
	private int mLoadState = 0;

	@Override
	public ArrayList<BaseItem> getItems() {
		return mItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);

		mOtherPageManager = new OtherPageManager(view, R.id.refresh_layout) {
			@Override
			public void onNetErrorRetry() {
				super.onNetErrorRetry();
				loadDataFromNet();
			}
		};
		mOtherPageManager.showLoading();

		setLoadMoreenable(true);
		mListView.setOnloadMoreListenser(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		loadDataFromNet();
		return view;
	}

	@Override
	protected int getResourceId() {
		return R.layout.cn_topic_list_layout;
	}

	private void loadDataFromNet() {
		// Captured before the request so the error callback can tell a first-page load (0) from a
		// load more.
		final int requestStart = mStart;
		GetCollectListTask task = new GetCollectListTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(final ProjProtocolTask task, final String data, long elapsed) {
				Logger.d(tag, "GetCollectListTask " + data);
				boolean empty = TextUtils.isEmpty(data);
				try {
					if (!empty) {
						JSONObject json = new JSONObject(data);
						// Read before mStart is advanced below, so the UI runnable still sees 0
						// for a first page and clears the list.
						final int offset = mStart;
						final ArrayList<BaseItem> received = new ArrayList<BaseItem>();
						final boolean ok = json != null && json.optInt("status") == 1;
						if (ok) {
							JSONArray jsonresult = json.optJSONArray("result");
							JSONObject jsonitem;
							for (int i = 0; jsonresult != null && i < jsonresult.length(); i++) {
								jsonitem = jsonresult.optJSONObject(i);
								TopicItem item = new TopicItem(jsonitem);
								received.add(item);
							}

							// Example: 50 items move mStart from 0 to 50 and set state 2, so the
							// next request asks for page 50/50+1 = 2. With 30 items, state is 3
							// and the footer shows that there are no further results.
							int index = jsonresult == null ? 0 : jsonresult.length();
							mStart = mStart + index;

							if (index < LENGHT) {// 不具备下页条件
								mLoadState = 3;
							} else if (index == LENGHT) {// 具备下页条件
								mLoadState = 2;
							} else {// 不具备下页条件
								mLoadState = 3;
							}
						}
						final Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// When status is not 1, the list is left unchanged but loading and
								// refresh indicators are still cleared. mLoadState keeps its
								// earlier value.
								if (ok) {
									if (offset == 0) {
										mItemList.clear();
									}
									mItemList.addAll(received);
								}
								notifyDataSetChanged();
								mOtherPageManager.hideLoading();
								if (mLoadState == 3) {
									mListView.finishLoadMore(LoadMoreListView.LoadStatus.NONERESULT);
									Logger.d(tag, "noneResult ");
								} else if (mLoadState == 2) {
									mListView.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
									Logger.d(tag, "loadEnd ");
								}
								mSwipeRefreshLayout.setRefreshing(false);
								if (mItemList == null || mItemList.size() == 0) {
									mOtherPageManager.showEmptyPage("暂无收藏帖子");
								}
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception error) {
				error.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSwipeRefreshLayout.setRefreshing(false);
						mOtherPageManager.hideLoading();
						// Only a load more (offset above 0) marks the footer as failed. A
						// first-page failure falls through to the network-error page when the list
						// is empty.
						if (requestStart > 0) {
							mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
						}
						if (mItemList == null || mItemList.size() == 0) {
							mOtherPageManager.showNetError();
						}
						CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
					}
				});
			}
		}, 3, mStart / LENGHT + 1, LENGHT);
		ProjTaskHandler.getInstance().addTask(task);
	}

	@Override
	public void onLoadMore(View view) {
		// When offline, the footer is marked as an error straight away and no request is sent.
		if (CommonUtil.checkNet(Yoga.getInstance())) {
			super.onLoadMore(view);
			loadDataFromNet();
		} else {
			mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting the offset makes the next response replace the list instead of appending to
		// it.
		mStart = 0;
		loadDataFromNet();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// After returning from another screen, the spinner is shown and the list is reloaded
			// from the first page.
			mSwipeRefreshLayout.setRefreshing(true);
			mStart = 0;
			loadDataFromNet();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
}
