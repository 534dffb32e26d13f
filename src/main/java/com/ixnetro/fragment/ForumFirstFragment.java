/*
 * Builds the forum's featured list. When the view is created it shows a loading page, fills the
 * list from a disk cache, then requests fresh data; both sources go through paraseData, which
 * clears mItemList and rebuilds it as an optional banner item, a title item and rows of up to
 * three topics. Pull-to-refresh reruns the network request, and scrolling to the end calls
 * loadNextPage, which appends further rows and merges a short last row. mLastPostid is the page
 * value these paths share. Network callbacks post their list changes to the UI thread before
 * notifyDataSetChanged.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.HotTopic;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseItem;
import com.rendalor.cn.base.ListItemFragment;
import com.rendalor.cn.model.item.HotRecommendItem;
import com.rendalor.cn.model.item.HotRecommendTitleItem;
import com.rendalor.cn.model.item.TopBannerItem;
import com.rendalor.cn.moudles.discache.PageDiscache;
import com.rendalor.cn.netrequest.FirstCircleTask;
import com.rendalor.cn.netrequest.GetPostListByTypeTask;
import com.rendalor.cn.netrequest.GetYiDongAdTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * ClassName:ForumFirstFragment 
 * Description: 论坛精选
 */
public class ForumFirstFragment extends ListItemFragment implements
		SwipeRefreshLayout.OnRefreshListener{

	private static final String Tag = "ForumFirstFragment";
	private SwipeRefreshLayout mRefreshLayout;
	private OtherPageManager mOtherPagerManager;
	private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();
	TopBannerItem itemDatas;
	/**
	 * Page value sent with each next-page request: it starts at 2, is set back to 2 whenever
	 * paraseData finds topics, and is incremented only when a next-page response reports status 1,
	 * so a failed request asks for the same page again.
	 */
	private int mLastPostid = 2;
	private View mRoot;

	@Override
	public ArrayList<BaseItem> getItems() {
		return mItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = super.onCreateView(inflater, container, savedInstanceState);
		Stat.stat(getActivity(), "008");
		mRefreshLayout = (SwipeRefreshLayout) mRoot
				.findViewById(R.id.refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		setTypeSize(4);
		setLoadMoreenable(true);
		// A retry on the network-error page reruns the same first-page request.
		mOtherPagerManager = new OtherPageManager(mRoot, R.id.refresh_layout) {
			@Override
			public void onNetErrorRetry() {
				super.onNetErrorRetry();
				ForumFirstFragment.this.loadFromNet();
			}
		};
		// Order matters here: loading is shown first, the cache is parsed synchronously and can
		// already hide it, and only then is the network request queued, so cached content appears
		// while fresh data is fetched.
		mOtherPagerManager.showLoading();
		loadFromCache();
		loadFromNet();
		return mRoot;
	}
	
	@Override
	protected int getResourceId() {
		
		return R.layout.cn_topic_list_layout;
	}

	private void loadFromCache() {

		// The key is Tag, the same key loadFromNet saves the raw response under, so this reads the
		// last first-page body received.
		String jsonstr = PageDiscache.getInstance().get(Tag);
		if (!TextUtils.isEmpty(jsonstr)) {
			try {
				JSONObject json = new JSONObject(jsonstr);
				paraseData(json, false);
			} catch (Exception e) {
				// Unparseable cache content is only logged, and the loading page stays until the
				// network answers.
				Logger.d(Tag, "loadFromCache error " + e + jsonstr);
				e.printStackTrace();
			}
		}

	}

	private void loadFromNet() {
		FirstCircleTask task = new FirstCircleTask(
				new ProjJSONNetTaskListener() {

					@Override
					public void onConnectionRecieveData(ProjProtocolTask t,
							final String str, long contentLength) {
						// The spinner is stopped as soon as any response arrives, whether or not
						// its body parses.
						runOnUiThread(new Runnable() {
							public void run() {
								mRefreshLayout.setRefreshing(false);
							}
						});
						if (!TextUtils.isEmpty(str)) {
							// The raw body is saved before parsing, so whatever arrived, valid
							// JSON or not, is what loadFromCache reads next time.
							PageDiscache.getInstance().save(Tag, str);
							try {
								final JSONObject json = new JSONObject(str);
								// Parsed on the UI thread because paraseData changes the adapter's
								// list. This passes false for fromNet, so canUploadYIDONGAD never
								// runs from here; as the code stands, banner tracking reports are
								// never sent from either load path.
								runOnUiThread(new Runnable() {
									public void run() {
										paraseData(json, false);
									}
								});
							} catch (JSONException e) {
								
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onConnectionError(ProjProtocolTask t,
							Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								CommonUtil.showToast(Yoga.getInstance(),
										R.string.err_net_toast);
								// With nothing to show, the error page replaces the list; with
								// items already shown, for example from the cache, only the
								// loading overlay is removed and the old list stays.
								if (mItemList == null
										|| mItemList.size() == 0) {
									mOtherPagerManager.showNetError();
								} else {
									mOtherPagerManager.hideLoading();
								}
								mRefreshLayout.setRefreshing(false);
								// The load-more listener is attached here as well, so it is set
								// even when the first load fails.
								mListView.setOnloadMoreListenser(ForumFirstFragment.this);
							}
						});
					}

				});
		ProjTaskHandler.getInstance().addTask(task);
	}

	@Override
	public void onRefresh() {
		mRefreshLayout.setRefreshing(true);
		// When offline, the spinner is turned off at once and no request is queued.
		if (!CommonUtil.checkNet(Yoga.getInstance())) {
			mRefreshLayout.setRefreshing(false);
			CommonUtil.showToast(getActivity(),
					getString(R.string.err_net_toast));
		} else {
			loadFromNet();
		}
	}
	
	public Rect getBannerRect() {
		try {
			// A rect is returned only while the list is scrolled to its first row; otherwise, and
			// on any exception, the result is null.
			if (mListView.getFirstVisiblePosition() == 0) {
				int mViewPagerWidth = Yoga.getInstance().getResources()
						.getDisplayMetrics().widthPixels;
				// Height follows a 4:9 ratio of the screen width, so 1080 px gives 1080 * 4 / 9 =
				// 480. Where isSw600 is true the ratio is 440:1536, so 1536 px gives 440 and 1080
				// px gives 309 after integer division.
				int mViewPagerHeight = mViewPagerWidth * 4 / 9;
				if (Yoga.getInstance().getResources().getBoolean(R.bool.isSw600)) {
					mViewPagerHeight = mViewPagerWidth * 440 / 1536;
				}
				return new Rect(0, 0, mViewPagerWidth, mViewPagerHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
	private void paraseData(JSONObject json, boolean fromNet) {
		// Any other status leaves the current list and loading state untouched.
		if (json.optInt("status") == 1) {
			// The list is rebuilt from scratch, so a network result replaces the cached one rather
			// than being added to it.
			mItemList.clear();
			JSONObject result = json.optJSONObject("result");
			// ----------------查询Banner广告位数据----------------
			Object bannerjson = result.opt("banner");
			if (bannerjson != null) {
				try {
					ArrayList<Banner> bannerlist = Banner.parseBannerDatas(
							bannerjson, 1);
					if (bannerlist != null && bannerlist.size() != 0) {
						TopBannerItem mTopBannerItem = new TopBannerItem(
								bannerlist);
						mItemList.add(mTopBannerItem);
						if (fromNet) { // 是网络数据
							canUploadYIDONGAD(bannerlist);
						}
					}
				} catch (Exception e) {
					// A failure here only drops the banner, and the topic section below still
					// runs.
					e.printStackTrace();
				}
			}
			// ----------------查询Item数据----------------
			try {
				HotRecommendTitleItem titleItem = new HotRecommendTitleItem();
				mItemList.add(titleItem);

				ArrayList<HotTopic> topiclist = HotTopic.parseHotTopicDatas(
						false, result.opt("hotTopic"), 1, 0, 1);
				// Topics are packed three to a row. For example, 7 topics give rows (0,1,2),
				// (3,4,5) and (6, null, null), so only the last row can be short.
				for (int i = 0; topiclist != null && i < topiclist.size(); i += 3) {
					HotTopic top1, top2 = null, top3 = null;
					top1 = topiclist.get(i);
					if (i + 1 < topiclist.size()) {
						top2 = topiclist.get(i + 1);
					}
					if (i + 2 < topiclist.size()) {
						top3 = topiclist.get(i + 2);
					}
					HotRecommendItem item = new HotRecommendItem(top1, top2,
							top3);
					mItemList.add(item);
				}
				if (topiclist != null && topiclist.size() > 0) {
					HotTopic topic = topiclist.get(0);
					mLastPostid = 2;
					// Load-more is enabled only once a first page with topics has been parsed.
					mListView.setOnloadMoreListenser(ForumFirstFragment.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				public void run() {
					// The refresh layout receives the banner's screen area, or null when the list
					// is not at its top.
					mRefreshLayout.setNoneInterceptRect(getBannerRect());
					if (mItemList.size() > 0) {
						mOtherPagerManager.hideLoading();
					} else {
						mOtherPagerManager.showEmptyPage("暂无更多帖子");
					}
					notifyDataSetChanged();
				}
			});
		}
	}

	/** 上报每个Banner的图片监测地址 */
	private void canUploadYIDONGAD(ArrayList<Banner> bannerlist) {
		// Each tracking URL of each non-null banner gets its own request task, and banners without
		// tracking URLs are skipped.
		for (int i = 0; i < bannerlist.size(); i++) {
			Banner banner = bannerlist.get(i);
			if (banner != null) {
				ArrayList<String> imgtracks = banner.getImgtrackings();
				if (imgtracks != null && imgtracks.size() > 0) {
					for (int j = 0; j < imgtracks.size(); j++) {
						String uploadPath = imgtracks.get(j);
						uploadYIDONGAD(uploadPath);
					}
				}
			}
		}
	}

	/** 调用上报接口 */
	private void uploadYIDONGAD(String uploadPath) {
		// Both the response and any error of a tracking request are ignored, so each report is
		// sent once and never retried.
		GetYiDongAdTask task = new GetYiDongAdTask(
				new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionRecieveData(ProjProtocolTask t,
							final String str, long contentLength) {
					}

					@Override
					public void onConnectionError(ProjProtocolTask t,
							Exception e) {
					}
				}, uploadPath);
		ProjTaskHandler.getInstance().addTask(task);
	}

	@Override
	public void onLoadMore(View view) {
		// When offline, the footer is set to ERROR straight away and no page is requested.
		if (CommonUtil.checkNet(Yoga.getInstance())) {
			super.onLoadMore(view);
			loadNextPage();
		} else {
			CommonUtil.showToast(getActivity(),
					getString(R.string.err_net_toast));
			mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
	}

	private void loadNextPage() {
		GetPostListByTypeTask task = new GetPostListByTypeTask(
				new ProjJSONNetTaskListener() {

					@Override
					public void onConnectionRecieveData(ProjProtocolTask t,
							final String str, long contentLength) {
						Logger.d("zxc", " GetPostListByTypeTask " + str);
						if (!TextUtils.isEmpty(str)) {
							try {
								JSONObject json = new JSONObject(str);
								if (json.optInt("status") == 1) {
									// The page value advances as soon as status is 1, before the
									// topics are known, so an empty page still moves it forward.
									mLastPostid++;
									JSONArray jsonlist = json
											.optJSONArray("result");
									ArrayList<HotTopic> topiclist = HotTopic
											.parseHotTopicDatas(false, jsonlist,
													1, 0, 1);
									runOnUiThread(new Runnable() {
										public void run() {
											if (topiclist != null
													&& topiclist.size() > 0) {
												// If the current last row is a HotRecommendItem
												// whose data list holds fewer than three topics,
												// those topics are put in front of the new ones and
												// the row is removed. For example, a last row with 1
												// topic plus 5 new topics becomes two full rows of
												// three.
												BaseItem item = mItemList
														.get(mItemList.size() - 1);
												if (item != null
														&& item instanceof HotRecommendItem) {
													ArrayList<HotTopic> tmplist = ((HotRecommendItem) item)
															.getDataList();
													if (tmplist.size() < 3) {
														topiclist.addAll(0, tmplist);
														mItemList
																.remove(mItemList
																		.size() - 1);
													}
												}
											}
											// This runs on the UI thread and changes the adapter's list
											// right before notifyDataSetChanged.
											for (int i = 0; topiclist != null
													&& i < topiclist.size(); i += 3) {
												HotTopic top1, top2 = null, top3 = null;
												top1 = topiclist.get(i);
												if (i + 1 < topiclist.size()) {
													top2 = topiclist.get(i + 1);
												}
												if (i + 2 < topiclist.size()) {
													top3 = topiclist.get(i + 2);
												}
												HotRecommendItem item = new HotRecommendItem(
														top1, top2, top3);
												mItemList.add(item);
											}
											// An empty page sets the footer to NONERESULT, and any
											// topics set it to LOADEND.
											if (topiclist == null
													|| topiclist.size() == 0) {
												mListView
														.finishLoadMore(LoadMoreListView.LoadStatus.NONERESULT);
											} else {
												mListView
														.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
											}
											notifyDataSetChanged();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onConnectionError(ProjProtocolTask t,
							Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								// A failed request only marks the footer ERROR, and the rows
								// already shown are kept.
								mListView.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
							}
						});

					}

				}, "" + mLastPostid, 18, 1);
		ProjTaskHandler.getInstance().addTask(task);
	}
}
