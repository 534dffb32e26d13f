/*
 * Shows a paged list of forum posts of type 3 for the signed-in member, fetched as JSON over
 * Volley and rendered by ForumCircleListkAdapter from the shared hotTopicsDatas list. Setup runs
 * once in onActivityCreated. onResume, swipe-to-refresh and returning results go through
 * onRefresh, which resets the cursor. The list footer calls onLoadMoreData to append the next
 * page. Replies arrive in volleyPostSuccess or volleyPostError, which route by request flag and
 * clear canRequestData so only one list request is in flight. Like toggles keep the row and item
 * in fields until their reply updates them, and an overlay switches between login, loading, error
 * and empty states.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.model.bean.Boutique;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.model.bean.HotTopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ForumMyFollowFragment extends BaseFragment implements
		View.OnClickListener, DealHotTopicListner, VolleyPostListner,
		SwipeRefreshLayout.OnRefreshListener {

	public ForumMyFollowFragment() {
	}

	public static final int CREATE_TOPIC = 1;
	public static final int CENTER_TOPIC = 2;
	public static final int ADD_RECOMMENT = 3;

	private View rootView;
	ForumCircleListkAdapter forumCircleListkAdapter;
	Context mContext;
	private LoadMoreListView listview;
	private SwipeRefreshLayout mRefreshLayout;
	LinearLayout mLoadingView;
	LinearLayout loadinglayout;
	LinearLayout loading_error;
	LinearLayout empytlayout;

	/**
	 * Set after the first onActivityCreated, so views, adapter and the first request are set up
	 * only once per fragment instance.
	 */
	private Boolean hasInitData = false;

	private boolean isShowFrom = false;

	/**
	 * Post type sent as the type query parameter and as the topictype extra to the detail screen.
	 */
	public int PAGETYE = 3;

	/**
	 * Page number handed to HotTopic.parseHotTopicDatas; reset to 1 on refresh and incremented on
	 * each load more.
	 */
	private int PAGEINDEX = 1;

	private int PAGECOUNT = 10;

	/**
	 * False while a list request is pending; refresh and load more do nothing until a success or
	 * error callback sets it back to true.
	 */
	boolean canRequestData = true;
	/**
	 * Paging cursor sent as the cursor parameter: "0" for the first page, then replaced by the
	 * error_desc of each reply that returned posts.
	 */
	private String ERROR_DESC = "0";

	/**
	 * Request flags echoed back to volleyPostSuccess so list replies can be told apart from like
	 * replies.
	 */
	private static final int REQUEST_LIST = 1;
	private static final int LIKE = 6;

	private int PAGEORDERTYPE = 3;

	ArrayList<HotTopic> hotTopicsDatas = new ArrayList<HotTopic>();

	// 点赞
	int postion = 0;
	/**
	 * Together with postion, the item of the most recent accepted like; the LIKE reply updates
	 * this row, and a newer setLike overwrites both.
	 */
	HotTopic tempItem;

	// true: refresh replaces the list, false: load more appends to it
	private boolean hasRefresh = true;

	LinearLayout loading_login;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the layout is inflated and the stat
		// event sent only on the first call.
		if (rootView == null) {
			Stat.stat(getActivity(), "008");
			rootView = inflater.inflate(R.layout.forum_my_follow_layout,
					container, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (!hasInitData) {

			mContext = getActivity();
			// initView calls getView, so setup has to wait until onCreateView has returned the
			// root, and initAdapter needs the list that initView looks up.
			initView();
			initAdapter();

			String sid = MemberManager.getInstance().getSid();

			// Without a session id the login overlay is shown, without network the error overlay,
			// otherwise the first page is requested. The onResume refresh that follows then finds
			// canRequestData false and only shows the spinner, which this request's reply clears.
			if (CommonUtil.isEmpty(sid)) {
				showLoadingView(loading_login);
			} else {
				if (!CommonUtil.checkNet(Yoga.getInstance())) {
					showLoadingView(loading_error);
				} else {
					requestData();
				}
			}

			hasInitData = true;

		}
		super.onActivityCreated(savedInstanceState);
	}

	private void showLoadingView(View spView) {
		
		// All four state children are hidden before spView is shown, so exactly one state is
		// visible afterwards.
		loadingview_follow.setVisibility(View.VISIBLE);
		
		loading_login.setVisibility(View.GONE);
		loadinglayout.setVisibility(View.GONE);
		loading_error.setVisibility(View.GONE);
		empytlayout.setVisibility(View.GONE);
		
		spView.setVisibility(View.VISIBLE);
		
	}

	public static ForumMyFollowFragment newInstance() {
		return new ForumMyFollowFragment();
	}

	/**
	 * listview adapter
	 */
	private void initAdapter() {

		forumCircleListkAdapter = new ForumCircleListkAdapter(this,
				getActivity(), hotTopicsDatas, isShowFrom,
				ImageLoader.getInstance(), Yoga.getInstance().getResources()
						.getBoolean(R.bool.isSw600));

		listview.setLoadMoreView(LayoutInflater.from(mContext).inflate(
				R.layout.xlistview_footer, null));

		listview.setAdapter(forumCircleListkAdapter);

		// Returns false after taking focus, so the list still handles the touch for scrolling and
		// clicks.
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The column title comes from comparing the topic's column id with each boutique
				// tab's id parsed as an integer; the last match wins and no match leaves it empty,
				// e.g. cid 7 with tabs 3 and 7 gives the second tab's title.
				if (position >= 0) {

					HotTopic topic = (HotTopic) forumCircleListkAdapter
							.getItem(position);
					String columnTitle = "";
					int cid = topic.getColumnId();
					ArrayList<Boutique> boutiques = CommonUtil
							.getBoutiqueTabs();
					for (Boutique boutique : boutiques) {
						String columnId = boutique.getColumnId();
						int hcid;
						hcid = Integer.valueOf(columnId);
						if (cid == hcid) {
							columnTitle = boutique.getTitle();
						}
					}

					Intent intent = new Intent(mContext,
							TopicDetailsActivity.class);
					intent.putExtra("columnTitle", columnTitle);
					intent.putExtra("postId", "" + topic.getPostId());
					intent.putExtra("topictype", PAGETYE);
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * The request is only sent with a session id; canRequestData stays false until the reply or
	 * error callback, blocking overlapping refresh and load more, and the reply comes back tagged
	 * REQUEST_LIST.
	 */
	private void requestData() {
		String sid = MemberManager.getInstance().getSid();

		if (!CommonUtil.isEmpty(sid)) {
			canRequestData = false;
			JsonVolleyRequest.requestGet(mContext, getPostUrl(), REQUEST_LIST,
					this, null, "requestTopicListData");
		}

	}

	/**
	 * Builds the dialog but does not show it; the caller has to call show.
	 */
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.following));
		return mProgressDialog;

	}

	/**
	 * Parameters are joined in insertion order from the paging fields; time is in Unix seconds and
	 * timezone is fixed at "8". If building throws, the empty string is returned.
	 */
	protected String getPostUrl() {
		String url = "";
		try {

			 LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

			linkPHashMap.put("type", "" + PAGETYE);
			String sid = MemberManager.getInstance().getSid();
			if (!CommonUtil.isEmpty(sid)) {
				linkPHashMap.put("sid", MemberManager.getInstance().getSid());
			}

			linkPHashMap.put("order", "" + PAGEORDERTYPE);
			linkPHashMap.put("size", "" + PAGECOUNT);

			linkPHashMap.put("cursor", ERROR_DESC);
			linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
			linkPHashMap.put("timezone", "8");

			url = "http://o2o.api.example/620/yogacircle/getPostsListByType?"
					+ CommonUtil.get4linkedHashMap2String(linkPHashMap);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	private void initDateByDb() {

		ArrayList<HotTopic> hotTopics = Dao.getHotTopicDao().getAll(
				"filed3=?", new String[] { "1" },
				3);

		if (hotTopics != null) {
			hotTopicsDatas.clear();
			if ((hotTopics.size() == 0 && hotTopics.size() == 0)) {
				mRefreshLayout.setVisibility(View.VISIBLE);
			} else {
				mLoadingView.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
			if (hotTopics.size() > 0) {
				if (hotTopics.size() > 10) {
					hotTopicsDatas.addAll(hotTopics.subList(0, 9));
				} else {
					hotTopicsDatas.addAll(hotTopics);
				}
			}
			forumCircleListkAdapter.notifyDataSetChanged();
		}
	}

	View loadingview_follow;
	Button login_bt;
	  
	private void initView() {

		// getView must be non-null here; the state views are looked up inside loadingview_follow
		// and the list inside the root view.
		View view = getView();
		
		loadingview_follow = view.findViewById(R.id.loadingview_follow);
		
		loading_login = (LinearLayout) loadingview_follow.findViewById(R.id.loading_login);
		loadinglayout = (LinearLayout) loadingview_follow.findViewById(R.id.loadinglayout);
		loading_error = (LinearLayout) loadingview_follow.findViewById(R.id.loading_error);
		empytlayout = (LinearLayout) loadingview_follow.findViewById(R.id.empytlayout);
		login_bt = (Button) loadingview_follow.findViewById(R.id.login_bt);

		mRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_layout);
		mRefreshLayout.setOnRefreshListener(this);
		mLoadingView = (LinearLayout) view.findViewById(R.id.loadinglayout);
		mLoadingView.setVisibility(View.VISIBLE);

		listview = (LoadMoreListView) view.findViewById(R.id.listview_topic);
		listview.setCacheColorHint(0);
		listview.setScrollingCacheEnabled(false);
		listview.setScrollContainer(false);
		listview.setSmoothScrollbarEnabled(true);
		
		login_bt.setOnClickListener(this);

		// The footer triggers onLoadMoreData, and once a load ends with NONERESULT the footer view
		// is hidden.
		listview.setOnloadMoreListenser(new LoadMoreListView.LoadMoreListener() {
			@Override
			public void onLoadMoreEnd(View view, LoadMoreListView.LoadStatus state) {
				if (view != null
						&& state == LoadMoreListView.LoadStatus.NONERESULT) {
					view.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadMore(View view) {
				onLoadMoreData();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_bt:
			goLoginPage();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page; while a request is in flight this only shows
		// the spinner.
		onRefresh();
	}

	private void goLoginPage() {
		// Hands the membership check a Runnable that re-requests the list; when it runs is up to
		// MemberManager.
		MemberManager.getInstance().executionCheckMemberIntent(getActivity(),
				new Runnable() {
					@Override
					public void run() {
						requestData();
					}
				}, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from topic creation or a recommendation reloads the list; other request
		// codes, including CENTER_TOPIC, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case CREATE_TOPIC:

				onRefresh();
				break;

			case ADD_RECOMMENT:
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void sendReply(int postion, HotTopic hotTopic) {

		String pid = hotTopic.getPostId() + "";
		HotTopic dbData = Dao.getmHotTopicDetailDao().getById(pid);

		// The detail screen opens when the post's detail is cached locally or the network is
		// reachable, otherwise a network error toast is shown. Unlike a row click, it sets
		// isshowedit to true.
		if (dbData != null || CommonUtil.checkNet(Yoga.getInstance())) {

			String columnTitle = "";
			int cid = hotTopic.getColumnId();
			ArrayList<Boutique> boutiques = CommonUtil.getBoutiqueTabs();
			for (Boutique boutique : boutiques) {
				String columnId = boutique.getColumnId();
				int hcid;
				hcid = Integer.valueOf(columnId);
				if (cid == hcid) {
					columnTitle = boutique.getTitle();
				}
			}

			Intent intent = new Intent(mContext, TopicDetailsActivity.class);
			intent.putExtra("postId", hotTopic.getPostId() + "");
			intent.putExtra("columnTitle", columnTitle);
			intent.putExtra("isshowedit", true);
			intent.putExtra("topictype", PAGETYE);
			startActivity(intent);
		} else {
			CommonUtil.showToast(mContext, R.string.err_net_toast);
		}
	}

	@Override
	public void setLike(int isLike, int postion, HotTopic hotTopic) {
		// Taps inside the 3000 ms throttle window are dropped; an accepted tap records its row and
		// item so the LIKE reply can update that row.
		if (!CommonUtil.isFastThirdDoubleClick(3000)) {
			this.postion = postion;
			tempItem = hotTopic;
			setLikeOrNot(isLike, hotTopic);
		}
	}

	/**
	 * 点赞
	 * @param tag
	 * @param hotTopic
	 */
	protected void setLikeOrNot(final int tag, final HotTopic hotTopic) {
		String sid = MemberManager.getInstance().getSid();
		// Without a session the membership check gets a Runnable that retries this same like with
		// the same arguments.
		if (CommonUtil.isEmpty(sid)) {

			MemberManager.getInstance().executionCheckMemberIntent(
					getActivity(), new Runnable() {
						@Override
						public void run() {
							setLikeOrNot(tag, hotTopic);
						}
					}, null);
		} else {
			JsonVolleyRequest.requestPost(mContext,
					getLikeOrNotParams(tag, hotTopic), "http://o2o.api.example/620/user/like",
					LIKE, ForumMyFollowFragment.this, null, "");
		}
	}

	private HashMap<String, String> getLikeOrNotParams(int tag,
			HotTopic hotTopic) {
		// The sign is computed before it is added, so it covers sid, type, objId, status, time and
		// timezone in that order but not itself; status carries the tag passed in.
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("type", "3");
		linkPHashMap.put("objId", hotTopic.getPostId() + "");
		linkPHashMap.put("status", tag + "");

		linkPHashMap
				.put("time", "" + System.currentTimeMillis()
						/ 1000);
		linkPHashMap.put("timezone", PostsManage.getTimeZoneText());

		String sign = CommonUtil.post4linkedHashMap2String(linkPHashMap);

		linkPHashMap.put("sign", sign);
		return linkPHashMap;
	}

	@Override
	public void volleyPostSuccess(int flag, JSONObject response) {
		// Cleared on any reply, even one with an error status, so the next refresh or load more
		// can start.
		canRequestData = true;
		try {
			switch (response.optInt("status")) {
			case 1:// 成功
				switch (flag) {
				case REQUEST_LIST:
					mLoadingView.setVisibility(View.GONE);
					String nextCursor = response.optString("error_desc");
					Object object = response.opt("result");

					Logger.d("myfollow", "PAGEINDEX : " + PAGEINDEX);
					Logger.d("myfollow", "ERROR_DESC : " + ERROR_DESC);
					Logger.d("myfollow", "json " + object.toString());

					ArrayList<HotTopic> hotTopics = HotTopic
							.parseHotTopicDatas(false, object,
									2, 1, PAGEINDEX);

					// A refresh replaces the list, a load more appends to it.
					if (hasRefresh) {
						hotTopicsDatas.clear();
					}

					// Only a non-empty page advances the cursor; an empty page leaves it
					// unchanged, shows error_desc as a toast and marks the footer with NONERESULT.
					if (hotTopics.size() > 0) {
						ERROR_DESC = nextCursor;
						hotTopicsDatas.addAll(hotTopics);

					} else {

						String errorInfo = response.getString("error_desc");
						 CommonUtil.showToast(mContext, errorInfo);
						listview.finishLoadMore(LoadMoreListView.LoadStatus.NONERESULT);
					}

					forumCircleListkAdapter.notifyDataSetChanged();
					listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
					mRefreshLayout.setRefreshing(false);

					// Picks the list or the empty or error overlay from the adapter count after
					// the update.
					canshowViewWithAdapter();
					break;
				case LIKE:
					JSONObject likeData = response.optJSONObject("result");
					String likeState = likeData.optString("result");
					// The row is toggled locally from its own fields: liked 5 with isLike 1
					// becomes 4 and 0, liked 5 with isLike 0 becomes 6 and 1, and the count is
					// never set below 0.
					if (likeState.equals("success")) {

						int isLike = tempItem.getIsLike();
						int liked = tempItem.getLiked();
						int count = 0;

						if (isLike > 0) {
							count = liked - 1;
							if (count > 0) {
								tempItem.setLiked(count);
							} else {
								tempItem.setLiked(0);
							}
							tempItem.setIsLike(0);
						} else {
							count = liked + 1;
							tempItem.setLiked(count);
							tempItem.setIsLike(1);
						}

						forumCircleListkAdapter.update(postion, tempItem);
					}
					break;

				}
				break;
			case 0:// 失败
				int error_code = response.optInt("error_code");
				// Error code 999 shows the login overlay and skips the per-flag handling below.
				if (error_code == 999) {
					showLoadingView(loading_login);
					break;
				}
				switch (flag) {

				case LIKE:
					int err_code = response.optInt("error_code");
					// For a like reply with error code 888 the row is set to not liked and its
					// count lowered by one, clamped at 0, and tempItem is then cleared; other
					// codes only show error_desc.
					if (888 == err_code) {
						if (tempItem != null) {
							tempItem.setIsLike(0);
							int count = tempItem.getLiked();
							if (count > 0) {
								tempItem.setLiked(count - 1);
							} else {
								tempItem.setLiked(0);
							}
							forumCircleListkAdapter.update(postion, tempItem);
							tempItem = null;
						}

					} else {
						String error_desc = response.optString("error_desc");
						CommonUtil.showToast(mContext, error_desc);
					}

					break;
				default:
					String error_desc = response.optString("error_desc");
					CommonUtil.showToast(mContext, error_desc);
					break;
				}
				break;
			}

		} catch (Exception e) {
			// Any exception while reading the reply is printed, and the rest of the handling for
			// that reply is skipped.
			e.printStackTrace();
		}

	}

	/**
	 * 列表是否数据为空，是否显示error、empty页面
	 */
	private void canshowViewWithAdapter() {

		// With rows the overlay is hidden; an empty list shows the error state when offline and
		// the empty state otherwise.
		if (forumCircleListkAdapter.getCount() > 0) {
			loadingview_follow.setVisibility(View.GONE);
		} else {

			if (!CommonUtil.checkNet(Yoga.getInstance())) {
				showLoadingView(loading_error);
			} else {
				showLoadingView(empytlayout);
			}

		}
	}

	@Override
	public void volleyPostError(int flag, VolleyError error) {

		// Frees the request slot and stops the spinner; the list and overlay stay as they were.
		canRequestData = true;
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	public void intoOtherUserPage(int postion, HotTopic hotTopic) {

		String sid = MemberManager.getInstance().getSid();

		// The uids are compared as strings: the member's own uid opens their own page, and any
		// other opens the other-user page with tauid. Without a session the login screen opens
		// instead.
		if (!CommonUtil.isEmpty(sid)) {
			String myuid = MemberManager.getInstance().getUid();
			String uid = hotTopic.getUserId() + "";
			if (myuid.equals(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyPersonalActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("tauid", hotTopic.getUserId() + "");
				intent.setClass(mContext, TaPersonalActvity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(getActivity(), NewLogInActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onRefresh() {
		mRefreshLayout.setRefreshing(true);
		// Offline, the spinner is stopped and a toast shown without touching the paging state.
		if (!CommonUtil.checkNet(Yoga.getInstance())) {
			mRefreshLayout.setRefreshing(false);
			CommonUtil.showToast(mContext,
					getString(R.string.err_net_toast));
		} else {
			if (canRequestData) {
				// Resets paging so the reply replaces the list, starting from cursor "0" and page
				// 1.
				ERROR_DESC = "0";
				hasRefresh = true;
				PAGEINDEX = 1;
				requestData();
			}
		}
	}

	public void onLoadMoreData() {
		// Ignored while a request is pending; PAGEINDEX is incremented before sending, and the
		// cursor from the last non-empty page is reused.
		if (canRequestData) {
			hasRefresh = false;
			PAGEINDEX++;
			requestData();
		}
	}

}
