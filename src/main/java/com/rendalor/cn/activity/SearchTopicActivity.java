/*
 * Shows a topic search screen: on creation it fetches suggested keywords into a grid, and a
 * keyword tap, the search button or the keyboard's search action starts a paged topic search whose
 * results fill a pull-to-refresh list. sendSearchRequest sets the page number, clears
 * canRequestData and queues a GetPostListByTypeTask. That task's listener hands the reply to
 * delRequestSuccess, which counts results in mStart, picks a load state and passes it to
 * loadingResult to switch between list, loading, error and empty views. Keyword and like replies
 * come back through volleyPostSuccess, told apart by their request tag. Tapping a result opens the
 * topic detail screen, and onActivityResult copies its like and reply counts back into the item at
 * tempTopicPos.
 */
package com.rendalor.cn.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.ForumCircleListkAdapter;
import com.rendalor.cn.adapter.SearchKeyWordAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealHotTopicListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.NetManager;
import com.rendalor.cn.model.bean.HotTopic;
import com.rendalor.cn.netrequest.GetPostListByTypeTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.widget.plaview.XListView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.personal.fragment.MyPersonalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rendalor.cn.module.topic.TopicDetailsActivity;

/**
 * 搜索结果界面
 * 
 */
public class SearchTopicActivity extends BasicActivity implements
		View.OnClickListener, DealHotTopicListner, VolleyPostListner,
		XListView.IXListViewListener {
	// ////////////////定义全局变量///////////////////////////////////////////////////////////
	private int PAGEINDEX = 1;// 分页当前页
	/**
	 * Page size; delRequestSuccess compares each batch against it, so a full batch of 10 means
	 * more pages may follow.
	 */
	private int PAGECOUNT = 10;// 每页显示数量
	/**
	 * Request tag for the keyword list; volleyPostSuccess uses it to tell this reply from a like
	 * reply.
	 */
	private static final int REQUEST_KEYWORDS = 0;// 关键字
	TextView titleView;
	TextView search_key_hint;
	LinearLayout mLoadingView;
	LinearLayout mLoadErrorView;
	LinearLayout search_list_title;
	LinearLayout mEmpty;
	ImageView order_title;
	EditText edit_search;
	ImageView img_searh_btn;/* 查询按钮 */
	ImageView goBackView;/* 返回 */
	/**
	 * Suggested keywords shown in the grid, refilled from the keyword reply.
	 */
	ArrayList<String> keywordDatas = new ArrayList<String>();
	GridView keyword_grid;
	XListView topic_list;
	FrameLayout listview_pre;
	ForumCircleListkAdapter searchAdapter;
	SearchKeyWordAdapter keyAdapter;
	String keyword = "";
	/**
	 * Search results gathered across pages; cleared when a new search starts or when the first
	 * batch after a reset arrives.
	 */
	ArrayList<HotTopic> hotTopicsDatas = new ArrayList<HotTopic>();
	private static final int STARTDETAIL = 1;// 打开话题详情
	/**
	 * Together with tempItem, the adapter position and item of the pending like request, read
	 * again when its reply reaches volleyPostSuccess.
	 */
	int postion = 0;
	private static final int LIKE = 6; // 点赞
	HotTopic tempItem;// tempItem用于点赞等转变数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_topic);

		// Views are found before the adapter is bound to topic_list, and the keyword request goes
		// last so its reply finds keyAdapter ready.
		initTiltBar();
		initView();
		initData();
		initAdapter();
		requestData();
	}

	private void initAdapter() {
		searchAdapter = new ForumCircleListkAdapter(this, mContext,
				hotTopicsDatas, true, is600dp());
		topic_list.setAdapter(searchAdapter);
	}

	/** 获取关键字参数,解析数据 **/
	private void requestData() {
		// The reply arrives in volleyPostSuccess under tag REQUEST_KEYWORDS; no progress dialog is
		// passed.
		JsonVolleyRequest.requestGet(mContext, getKeyWordUrl(),
				REQUEST_KEYWORDS, this, null, "");
	}

	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.following));
		return mProgressDialog;
	}

	protected String getKeyWordUrl() {
		// LinkedHashMap keeps the parameters in insertion order when they are joined into the
		// query string.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("type", "1");
		map.put("time", "" + System.currentTimeMillis() / 1000);// 传当前时间，秒为单位
		map.put("timezone", PostsManage.getTimeZoneText());// 取当前时区
		return ConstServer.getBaseAppUrl()
				+ "/yogacircle/getSearchKeyword?"
				+ CommonUtil.get4linkedHashMap2String(map);
	}

	private void initData() {
	}

	private void initView() {
		mLoadingView = (LinearLayout) findViewById(R.id.loadinglayout);
		mLoadErrorView = (LinearLayout) findViewById(R.id.loading_error);
		mEmpty = (LinearLayout) findViewById(R.id.empytlayout);
		// The loading view starts hidden; sendSearchRequest shows it only for a first page with no
		// results yet.
		mLoadingView.setVisibility(View.GONE);
		
		// A failed color lookup is only logged and leaves the default backgrounds.
		try {
			mLoadingView.setBackgroundColor(getResources().getColor(R.color.list_bg));
			mLoadErrorView.setBackgroundColor(getResources().getColor(R.color.list_bg));
			mEmpty.setBackgroundColor(getResources().getColor(R.color.list_bg));
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		topic_list = (XListView) findViewById(R.id.listview_topic);
		// The results list stays hidden and load-more stays off until a search returns data.
		topic_list.setVisibility(View.GONE);
		topic_list.setXListViewListener(this);
		topic_list.setPullLoadEnable(false);
		topic_list.setCacheColorHint(0);
		topic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				parent.setSelection(position);
				// Positions are shifted down by one before indexing the adapter, so position 0
				// opens nothing and position 3 opens adapter item 2.
				int i = position - 1;
				if (i >= 0) {
					HotTopic topic = (HotTopic) searchAdapter.getItem(i);
					// Remembered so onRefreshItem updates this item when the detail screen
					// returns.
					tempTopicPos = i;
					Intent intent = new Intent(mContext,
							TopicDetailsActivity.class);
					intent.putExtra("postId", "" + topic.getPostId());
					intent.putExtra("topictype", 4);
					startActivityForResult(intent, STARTDETAIL);
				}
			}
		});
		initActionBar();

		search_key_hint = (TextView) findViewById(R.id.search_key_hint);
		keyword_grid = (GridView) findViewById(R.id.search_keyword_grid);
		listview_pre = (FrameLayout) findViewById(R.id.listview_pre);
		keyword_grid.setFocusable(false);
		keyAdapter = new SearchKeyWordAdapter(mContext, keywordDatas);
		keyword_grid.setAdapter(keyAdapter);
		keyword_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Resetting mStart and the results makes delRequestSuccess treat the reply as a
				// fresh first page.
				mStart = 0;
				hotTopicsDatas.clear();
				String key = (String) keyAdapter.getItem(position);
				sendSearchRequest(key, false);
				Stat.statSign(SearchTopicActivity.this, "119");
			}
		});

		img_searh_btn = (ImageView) findViewById(R.id.img_searh_btn);
		img_searh_btn.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {

					// Leftover empty and error views from an earlier search are cleared before the
					// new one starts.
					if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) {
						mEmpty.setVisibility(View.GONE);
					}
					if (mLoadErrorView != null
							&& mLoadErrorView.getVisibility() == View.VISIBLE) {
						mLoadErrorView.setVisibility(View.GONE);
					}
					mStart = 0;
					hotTopicsDatas.clear();
					String key = edit_search.getText().toString();
					// 执行搜索功能
					sendSearchRequest(key, false);
					Stat.statSign(SearchTopicActivity.this, "125");
				}
				return false;
			}
		});

		edit_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Runs on every key event; once the box is empty the screen goes back to the
				// keyword grid and drops the old results.
				int editCount = edit_search.getText().length();
				if (editCount == 0) {
					keyword = "";
					search_key_hint.setVisibility(View.VISIBLE);
					keyword_grid.setVisibility(View.VISIBLE);
					mEmpty.setVisibility(View.GONE);
					listview_pre.setVisibility(View.GONE);
					topic_list.setVisibility(View.GONE);
					hotTopicsDatas.clear();
					searchAdapter.notifyDataSetChanged();
				}
				return false;
			}
		});

	}

	/**
	 * 
	 * 方法说明：关键字查询
	 * 
	 * @param key
	 * @return void
	 */
	protected void sendSearchRequest(String key, boolean isLoadMore) {
		// When CommonUtil.isFastThirdDoubleClick(3000) reports true no request is sent; the
		// indicators are stopped and the list is shown as it stands.
		if (CommonUtil.isFastThirdDoubleClick(3000)) {
			topic_list.stopRefresh();
			topic_list.stopLoadMore();
			mLoadErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			listview_pre.setVisibility(View.VISIBLE);
			topic_list.setVisibility(View.VISIBLE);
			return;
		}

		// keyword is stored before validation, so onRefresh and onLoadMore reuse it.
		keyword = key;
		if (CommonUtil.isEmpty(key)) {
			CommonUtil.showToast(mContext,
					getString(R.string.err_search_key));
			return;
		}
		// Load-more asks for the next page; anything else restarts at page 1.
		if (isLoadMore) {
			PAGEINDEX++;
		} else {
			PAGEINDEX = 1;
		}
		canRequestData = false;
		// 验证关键字
		if (!CommonUtil.isSearchKey(key)) {
			CommonUtil.showToast(mContext, R.string.err_search_key);
			return;
		}
		hideSoft(edit_search);
		// Writes the searched word back into the box, such as a tapped grid keyword, and moves the
		// cursor to its end.
		edit_search.setText(keyword);
		CharSequence text = edit_search.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// Keyword suggestions are hidden once results are requested.
		search_key_hint.setVisibility(View.GONE);
		keyword_grid.setVisibility(View.GONE);
		getResultByKeyWordUrl(key);
		// 根据关键字查询话题
		GetPostListByTypeTask task = new GetPostListByTypeTask(
				new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionError(ProjProtocolTask task,
							Exception error) {
						// On a network failure the request gate is reopened and error state -1 is
						// applied on the main thread.
						error.printStackTrace();
						canRequestData = true;
						SearchTopicActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mLoadingView.setVisibility(View.GONE);
								loadingResult(-1);
							}
						});
					}

					@Override
					public void onConnectionRecieveData(
							final ProjProtocolTask task, final String str,
							long totallen) {
						// Cleared before the request starts and set again here, so onRefresh and
						// onLoadMore do not send a second request while one is in flight. It is
						// set again on received data and on a connection error.
						canRequestData = true;
						// View updates are posted through runOnUiThread so they run on the main
						// thread; a reply that CommonUtil.isSuccessful rejects is shown as error
						// state -1.
						SearchTopicActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (CommonUtil.isSuccessful(str)) {
										delRequestSuccess(str);
									}else{
										mLoadingView.setVisibility(View.GONE);
										loadingResult(-1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					}
				}, key, PAGEINDEX, PAGECOUNT, 2);
		ProjTaskHandler.getInstance().addTask(task);// 添加到请求队列，自动开始请求数据

		// The full-screen loading view appears only for a first page with nothing on screen, so
		// refreshing over shown results keeps the list visible.
		if (PAGEINDEX == 1 && hotTopicsDatas.size() == 0) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	protected String getResultByKeyWordUrl(String key) {
		// Builds the search endpoint query with keyword, page and size; sid is added only when a
		// member is signed in.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("keyword", key);
		map.put("type", "2");
		String sid = MemberManager.getInstance().getSid();
		if (!CommonUtil.isEmpty(sid)) {
			map.put("sid", sid);
		}
		map.put("page", PAGEINDEX + "");
		map.put("size", PAGECOUNT + "");

		map.put("time", "" + System.currentTimeMillis() / 1000);// 传当前时间，秒为单位
		map.put("timezone", PostsManage.getTimeZoneText());// 取当前时区
		return ConstServer.getBaseAppUrl()
				+ "/yogacircle/getPostsListByType?"
				+ CommonUtil.get4linkedHashMap2String(map);
	}

	private void initActionBar() {
		search_list_title = (LinearLayout) findViewById(R.id.search_list_title);
		// Back button and title are looked up inside the title bar layout.
		goBackView = (ImageView) search_list_title.findViewById(R.id.back);
		goBackView.setOnClickListener(this);
		titleView = (TextView) search_list_title.findViewById(R.id.titleName);
		titleView.setText(getString(R.string.title_search));

		order_title = (ImageView) findViewById(R.id.order_title);
		// INVISIBLE hides the ordering icon while keeping its space in the title bar.
		order_title.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:/* 后退 */
			goBack();
			break;
		case R.id.img_searh_btn:/* 搜索按钮 */
			NetManager netManager = new NetManager(mContext);
			// The search button checks connectivity first and stops with a toast when no network
			// is open; the keyboard action and keyword grid skip this check.
			if (!netManager.isOpenNetwork()) {
				CommonUtil.showToast(this, R.string.err_net_toast);
				return;
			}
			if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) {
				mEmpty.setVisibility(View.GONE);
			}
			if (mLoadErrorView != null
					&& mLoadErrorView.getVisibility() == View.VISIBLE) {
				mLoadErrorView.setVisibility(View.GONE);
			}
			hotTopicsDatas.clear();
			mStart = 0;
			String key = edit_search.getText().toString();
			// 执行搜索功能
			sendSearchRequest(key, false);
			Stat.statSign(this, "125");
			break;
		default:
			break;
		}

	}

	/*** 关闭此页面 **/
	private void goBack() {
		finish();
	}

	// ///////////////////////////listview项点击监听接口//////////////

	@Override
	public void sendReply(int postion, HotTopic hotTopic) {
		// Opens the same detail screen as an item tap, with isshowedit set to true.
		tempTopicPos = postion;
		Intent intent = new Intent(mContext, TopicDetailsActivity.class);
		intent.putExtra("postId", "" + hotTopic.getPostId());
		intent.putExtra("isshowedit", true);
		intent.putExtra("topictype", 4);
		startActivityForResult(intent, STARTDETAIL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the detail screen updates the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case STARTDETAIL:
				onRefreshItem(data);
				break;
			default:
				break;
			}
		}
	}

	private int tempTopicPos = 0;

	private void onRefreshItem(Intent data) {
		// tempTopicPos was set by the item tap or sendReply that opened the detail screen.
		HotTopic hotTopic = (HotTopic) searchAdapter.getItem(tempTopicPos);
		if (hotTopic != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Bundle.getInt gives 0 for a missing key, so absent extras set these counts to
				// zero.
				int isLike = bundle.getInt("isLike");
				int liked = bundle.getInt("liked");
				int reply = bundle.getInt("reply");

				hotTopic.setLiked(liked);
				hotTopic.setIsLike(isLike);
				hotTopic.setReply(reply);
				searchAdapter.notifySearchDataSetChanged(keyword);
			}
		}
	}

	/** 导向他人主页 **/
	@Override
	public void intoOtherUserPage(int postion, HotTopic hotTopic) {
		// Profile navigation happens only for a signed-in member; own posts open the personal
		// page, others open the other-user page with tauid.
		String sid = MemberManager.getInstance().getSid();
		if (!CommonUtil.isEmpty(sid)) {
			String myuid = MemberManager.getInstance().getUid();
			String uid = hotTopic.getUserId() + "";
			if (myuid.equals(uid)) {
				Intent intent = new Intent();
				intent.setClass(this, MyPersonalActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("tauid", hotTopic.getUserId() + "");
				intent.setClass(this, TaPersonalActvity.class);
				startActivity(intent);
			}
		}
	}

	/** 点赞或者取消赞 **/
	@Override
	public void setLike(int isLike, int postion, HotTopic hotTopic) {
		// Repeated taps that CommonUtil.isFastThirdDoubleClick(3000) flags are dropped.
		if (CommonUtil.isFastThirdDoubleClick(3000)) {
			return;
		}
		// Kept so volleyPostSuccess knows which item and position the like reply belongs to.
		this.postion = postion;
		tempItem = hotTopic;
		setLikeOrNot(isLike,hotTopic);
	}

	/** 发送点赞或者取消赞请求 **/
	protected void setLikeOrNot(final int tag, final HotTopic hotTopic) {
		String sid = MemberManager.getInstance().getSid();
		// Without a sid the member check runs first, and its Runnable calls this method again with
		// the same arguments.
		if (CommonUtil.isEmpty(sid)) {
			// 加载登陆界面
			MemberManager.getInstance().executionCheckMemberIntent(this, new Runnable() {
				@Override
				public void run() {
					setLikeOrNot(tag,hotTopic);
				}
			},null);
		} else {
			// Posted with tag LIKE and a progress dialog from showProgressDialog.
			JsonVolleyRequest.requestPost(mContext,
					getLikeOrNotParams(tag,hotTopic),
					ConstServer.getBaseAppUrl() + "/user/like", LIKE, this,
					showProgressDialog(), "");
		}
	}

	private HashMap<String, String> getLikeOrNotParams(int tag,HotTopic hotTopic) {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("type", "3");
		linkPHashMap.put("objId", hotTopic.getPostId() + "");
		linkPHashMap.put("status", tag + "");
		linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);// 传当前时间，秒为单位
		linkPHashMap.put("timezone", PostsManage.getTimeZoneText());// 取当前时区
		// sign is computed from the entries already in the map and added last, so it is not part
		// of its own input.
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;

	}

	@Override
	public void volleyPostSuccess(int tag, JSONObject response) {
		try {
			// status 0 carries an error and status 1 a result; other values are ignored.
			int status = response.optInt("status");
			switch (status) {
			case 0:// 无数据
				switch (tag) {
				case LIKE:
					int err_code = response.optInt("error_code");
					// For error_code 888 the item is marked not liked and its count lowered by
					// one, floored at zero; other codes show error_desc.
					if (888 == err_code) {
						if (tempItem != null) {
							tempItem.setIsLike(0);
							int count = tempItem.getLiked();
							if (count > 0) {
								tempItem.setLiked(count - 1);
							} else {
								tempItem.setLiked(0);
							}
							searchAdapter.update(postion, tempItem);
							tempItem = null;
						}
					} else {
						String error_desc = response
								.optString("error_desc");
						CommonUtil.showToast(mContext, error_desc);
					}
					break;
				default:
					String error_desc = response
							.optString("error_desc");
					CommonUtil.showToast(mContext, error_desc);
					break;
				}
				break;
			case 1:// 成功

				switch (tag) {
				case REQUEST_KEYWORDS:
					Object kObj = response.opt("result");

					// parseKeyWord returns an empty list when result is not a JSON array.
					ArrayList<String> keys = parseKeyWord(kObj);
					keywordDatas.clear();
					if (keys.size() > 0) {
						keywordDatas.addAll(keys);
						keyAdapter.notifyDataSetChanged();
					}
					break;
				case LIKE:
					JSONObject result = response
							.optJSONObject("result");
					String resultString = result.optString("result");
					// A successful like reply flips the local state: liked 5 with isLike 1 becomes
					// 4 and 0, liked 5 with isLike 0 becomes 6 and 1, and decrements never go
					// below zero.
					if (resultString.equals("success")) {
						int isLike = tempItem.getIsLike();
						int liked = tempItem.getLiked();
						if (isLike > 0) {
							int count = liked - 1;
							if (count > 0) {
								tempItem.setLiked(count);
							} else {
								tempItem.setLiked(0);
							}
							tempItem.setIsLike(0);
						} else {
							int count = liked + 1;
							tempItem.setLiked(count);
							tempItem.setIsLike(1);
						}
						searchAdapter.update(postion, tempItem);
					}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads each entry of a JSON array as a string, in order; anything other than a JSONArray
	 * gives an empty list.
	 */
	public static ArrayList<String> parseKeyWord(Object object)
			throws JSONException {
		ArrayList<String> datas = new ArrayList<String>();
		if (object instanceof JSONArray) {
			JSONArray msgList = (JSONArray) object;
			for (int i = 0; i < msgList.length(); i++) {
				String key = msgList.getString(i);
				datas.add(key);
			}
		}
		return datas;
	}

	@Override
	public void volleyPostError(int tag, VolleyError error) {
	}

	// ////////////////////////////////数据处理模块///////////////////////////////////////////////////////

	int mLoadState = 0;// 1刷新完成2有更多数据3没有更多数据4加载完成
	/**
	 * Number of results loaded since the last reset; 0 marks the next reply as a first page.
	 * mLoadState holds 1 refreshed, 2 more available, 3 no more, 4 finished.
	 */
	public int mStart = 0;

	/**
	 * Gate that stops onRefresh and onLoadMore from sending a request while one is pending.
	 */
	boolean canRequestData = true;

	/**
	 * 方法说明：搜索结果请求成功后处理数据
	 * 
	 * @return void
	 */
	private void delRequestSuccess(String string) {
		try {
			topic_list.setSelected(true);
			// Only a fresh search scrolls back to the top; SDK 8 and later scroll smoothly.
			if (mStart == 0) {
				if (Build.VERSION.SDK_INT >= 8) {
					topic_list.smoothScrollToPosition(0);// 滚动到0位置
				} else {
					topic_list.setSelection(0);
				}
			}
			JSONObject jsonObject = new JSONObject(string);
			Object object = jsonObject.opt("result");
			ArrayList<HotTopic> hotTopics = HotTopic.parseHotTopicDatas(false,
					object, 0, 0, 0);
			// With PAGECOUNT 10: a first reply of 10 gives mStart 10 and state 1, a second of 10
			// gives 20 and state 2, a third of 4 gives 24 and state 3. A first reply of 6 gives
			// state 1, then 4 because mStart is under 10.
			int index = hotTopics.size();
			mStart += index;
			// mStart equals the batch size only for the first batch after a reset, so old results
			// are dropped here before the new ones are added.
			if (mStart == index) {
				hotTopicsDatas.clear();
				mLoadState = 1;// 刷新状态
			} else if (index == PAGECOUNT) {
				mLoadState = 2;// 有更多数据状态
			} else {
				mLoadState = 3;
			}
			if (mStart < PAGECOUNT) {// 加载完成
				mLoadState = 4;
			}
			if (hotTopics.size() > 0) {
				hotTopicsDatas.addAll(hotTopics);
			}
			searchAdapter.notifySearchDataSetChanged(keyword);
			loadingResult(mLoadState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 刷新 **/
	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 for the current keyword; with no keyword it just
		// stops the indicators.
		if (!CommonUtil.isEmpty(keyword)) {
			mStart = 0;
			if (canRequestData) {
				sendSearchRequest(keyword, false);
			}
		} else {
			stopRefresh();
		}
	}

	/** 加载更多 **/
	@Override
	public void onLoadMore() {
		if (!CommonUtil.isEmpty(keyword)) {
			if (canRequestData) {
				CommonUtil.log(1, "pageindex", PAGEINDEX);
				sendSearchRequest(keyword, true);
			}
		} else {
			stopRefresh();
		}
	}

	/**
	 * Ends both indicators, hides loading and error views, and turns load-more back on.
	 */
	private void stopRefresh() {
		topic_list.stopRefresh();
		topic_list.stopLoadMore();
		mLoadErrorView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
		topic_list.setPullLoadEnable(true);
	}

	/**
	 * 方法说明：显示列表状态
	 * 
	 * @param state
	 *            1刷新完成2有更多3没有更多4加载完成-1网络错误
	 * @return void
	 */
	protected void loadingResult(int state) {
		CommonUtil.log(1, "state", "" + state);
		switch (state) {
		case -1:// 加载失败
			// State -1 turns load-more off, and the error view shows only when the list is empty.
			topic_list.setPullLoadEnable(false);
			topic_list.stopRefresh();
			topic_list.stopLoadMore();
			if (searchAdapter.getCount() < 1) {
				mLoadErrorView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:// 刷新完成
			stopRefresh();
			break;
		case 2:// 有数据
			topic_list.setPullLoadEnable(true);
			topic_list.stopLoadMore();
			break;
		case 3:// 没有数据
			topic_list.stopLoadMore();
			topic_list.setPullLoadEnable(false);
			break;
		case 4:// 加载完成
			topic_list.stopLoadMore();
			topic_list.stopRefresh();
			topic_list.setPullLoadEnable(false);
			mLoadErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// Any results on screen make the list visible and hide the loading and error views,
		// whatever the state.
		if (searchAdapter.getCount() > 0) {
			mLoadErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			topic_list.setVisibility(View.VISIBLE);
			listview_pre.setVisibility(View.VISIBLE);
		}
		// For a reply the empty view shows only with no results; for -1 the error view is hidden
		// again and the empty view is shown instead.
		if (-1 != state) {
			// 空数据

			if (searchAdapter.getCount() > 0) {
				mEmpty.setVisibility(View.GONE);
			} else {
				listview_pre.setVisibility(View.VISIBLE);
				mEmpty.setVisibility(View.VISIBLE);
			}
		} else {

			mLoadErrorView.setVisibility(View.GONE);
			listview_pre.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.VISIBLE);

		}
	}

}
