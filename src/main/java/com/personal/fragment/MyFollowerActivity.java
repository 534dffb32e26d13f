/*
 * Shows a paged list of users from the getSnsList endpoint. Each user's JSON is cached as a row in
 * the shared ItemTable under the key from the intent, and the rows are shown through a
 * CursorAdapter over that table. getMyFollower builds the URL from the sort type and page counter,
 * clears cached rows when fetching the first page, inserts each result, requeries the cursor and
 * passes a load-state code to loadingResult, which drives the refresh spinner, load-more footer
 * and empty or error pages. A follow button tap goes through MemberManager's member check and
 * followAction, then posts to the follow endpoint and rewrites that row's isFollow flag.
 * isSuccessLoadData keeps onRefresh and onLoadMore from starting a second fetch while one is
 * pending.
 */
package com.personal.fragment;
import com.rendalor.cn.common.ViewHolder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.widget.LoadMoreListView;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.view.CustomDialog;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.utils.Logger;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFollowerActivity extends BasicActivity implements LoadMoreListView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String Tag = "MyFollowerActivity";
	protected LoadMoreListView listview;
	CursorAdapter mCursorAdapter;

	/**
	 * Cache key read from the mkey extra; every row this screen inserts, queries or deletes in
	 * ItemTable is filtered by it.
	 */
	String key = "";
	Cursor mCursor;
	/**
	 * Number of pages fetched since the last reset. The request asks for page mStart + 1, and
	 * while it is 0 the next successful response clears the cached rows first. Sort changes and
	 * pull-to-refresh reset it to 0.
	 */
	public int mStart = 0;
	/**
	 * Code handed to loadingResult: -1 for a failed or rejected request, 1 to 4 for the success
	 * variants handled there.
	 */
	int mLoadState = 0;
	/**
	 * Page size sent as the size parameter.
	 */
	private static final int mLength = 50;

	/**
	 * Filled from the clicked follow button's tag. position holds the row's ItemTable _id rather
	 * than its list index, userUid the target user id, and mCursorPosition the row's index in
	 * mCursor; follow's asynchronous success handler reads them later.
	 */
	int position;
	boolean isFollowed;
	String userUid;

	int mCursorPosition;

	/**
	 * Sort type sent as the type parameter; the order dialog sets it to 1 or 2.
	 */
	public int tpye = 1;
	int userId;
	TextView mFollowText;
	public ImageView order_title;
	public TextView titleName;
	
	private OtherPageManager mOtherPageManager;
	private SwipeRefreshLayout mRefreshLayout;

	/**
	 * False while a list fetch is in flight; each response path sets it back to true.
	 */
	boolean isSuccessLoadData = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfollower);
		initTiltBar();

		Bundle extras = getIntent().getExtras();
		key = extras.getString("mkey");
		userId = extras.getInt("userId");

		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		
		mOtherPageManager = new OtherPageManager(this, R.id.refresh_layout);
		mOtherPageManager.showLoading();

		// initGridView must run before getFollowData because the response handler requeries
		// mCursor and notifies mCursorAdapter, both created there.
		initActionBar();
		initGridView();
		mStart = 0;
		getFollowData(userId);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void showNetErrDialog(boolean isFinish) {

	}

	public void getFollowData(int userId) {
		getMyFollower(tpye, userId);
	}

	private void initActionBar() {
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleName = (TextView) findViewById(R.id.titleName);
		titleName.setText(getResources().getString(R.string.yulequan_deafult_boutique));

		// Dialog item 0 selects type 1 and item 1 selects type 2. Either one restarts at page 1,
		// so the success handler wipes the cached rows before inserting the new order. This path
		// does not check isSuccessLoadData.
		final String[] orders = getResources().getStringArray(R.array.follower_list_order);
		order_title = (ImageView) findViewById(R.id.order_title);
		order_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				MyDialogUtil rightDialog = new MyDialogUtil(MyFollowerActivity.this);
				rightDialog.ShowDialogPopRight(orders, new RightDialogListener() {

					@Override
					public void onItem(AdapterView<?> adapter, View view, int position, long id) {
						switch (position) {
						case 0:
							tpye = 1;
							mStart = 0;
							getFollowData(userId);
							break;
						case 1:
							tpye = 2;
							mStart = 0;
							getFollowData(userId);
							break;
						}
					}

				});
			}
		});
	}

	/**
	 * Column 0 is the row _id and column 1 the stored user JSON; bindUpdataView and follow read
	 * them by these indexes. Keeping the cursor in mCursor lets later requery calls refresh the
	 * same cursor the adapter holds.
	 */
	public Cursor queryData() {
		mCursor = PublicDBManager.getInstence(this).getSycSqlite().query("ItemTable", new String[] { "_id", "date" }, "key=?", new String[] { key }, null, null, null);
		return mCursor;
	}

	private void initGridView() {
		listview = (LoadMoreListView) findViewById(R.id.listview_follow);
		listview.setLoadMoreView(LayoutInflater.from(this).inflate(R.layout.xlistview_footer, null));
		listview.setOnloadMoreListenser(MyFollowerActivity.this);

		// queryData must run first because the adapter is constructed on mCursor; the true
		// argument asks CursorAdapter to requery automatically when the content changes.
		queryData();

		mCursorAdapter = new CursorAdapter(this, mCursor, true) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return MyFollowerActivity.this.newItemNew(getLayoutInflater());
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				bindUpdataView(view, context, cursor);
			}

		};

		listview.setAdapter(mCursorAdapter);
	}



	/**
	 * Child views are looked up once here and stored as the layout's tag, so bindUpdataView reads
	 * them through getTag on each recycled row.
	 */
	protected View newItemNew(LayoutInflater inflater) {
		View layout = inflater.inflate(R.layout.myfollower_adapter_item, null);
		ViewHolder mViewHolder = new ViewHolder();
		mViewHolder.item_view = (LinearLayout) layout.findViewById(R.id.item_view);
		mViewHolder.icon = (SimpleDraweeView) layout.findViewById(R.id.user_icon);
		mViewHolder.vip_icon = (ImageView) layout.findViewById(R.id.vip_icon);
		mViewHolder.auth_iv = (ImageView) layout.findViewById(R.id.user_icon_pro);
		mViewHolder.person_artist = (ImageView) layout.findViewById(R.id.person_artist);
		mViewHolder.person_vip_tag = (ImageView) layout.findViewById(R.id.person_vip_tag);

		mViewHolder.userName_tv = (TextView) layout.findViewById(R.id.name);
		mViewHolder.gender_tv = (TextView) layout.findViewById(R.id.gender);
		mViewHolder.provice_tv = (TextView) layout.findViewById(R.id.provice);
		mViewHolder.city_tv = (TextView) layout.findViewById(R.id.city);

		mViewHolder.mFollowView = (ViewGroup) layout.findViewById(R.id.follow_action);
		layout.setTag(mViewHolder);
		return layout;
	}

	/**
	 * Parses the user JSON from column 1 and fills the row. A missing logo or username makes
	 * getString throw JSONException, which is caught and stops binding at that field. The optional
	 * fields use opt* lookups and fall back to 0 or an empty string.
	 */
	protected void bindUpdataView(View view, Context context, Cursor cursor) {
		ViewHolder mHolder = (ViewHolder) view.getTag();
		// The follow label is the first child of the follow_action group; it is captured here so
		// followAction can receive it.
		final TextView mFollowText = (TextView) mHolder.mFollowView.getChildAt(0);

		try {
			JSONObject jsonObject = new JSONObject(cursor.getString(1));
			String logo = jsonObject.getString("logo");
			Uri uIconuri = Uri.parse(logo);
			initDraweeController(mHolder.icon, uIconuri);
			String username = jsonObject.getString("username");
			mHolder.userName_tv.setText(username);

			// optInt returns 0 when gender is absent, so only 1 shows male; any other value,
			// including a missing one, shows female.
			int gender = jsonObject.optInt("gender");
			String gender_str;
			if (gender == 1) {
				gender_str = getResources().getString(R.string.male);
			} else {
				gender_str = getResources().getString(R.string.female);
			}

			mHolder.gender_tv.setText(gender_str);
			String privce = jsonObject.optString("provinceName");
			mHolder.provice_tv.setText(privce);
			String city = jsonObject.optString("cityName");
			mHolder.city_tv.setText(city);

			// auth 1 shows the auth badge and the vip tag together, while isVip controls vip_icon
			// on its own.
			int auth = jsonObject.optInt("auth");
			if (auth == 1) {
				mHolder.auth_iv.setVisibility(View.VISIBLE);
				mHolder.person_vip_tag.setVisibility(View.VISIBLE);
			} else {
				mHolder.auth_iv.setVisibility(View.GONE);
				mHolder.person_vip_tag.setVisibility(View.GONE);
			}

			int vip = jsonObject.optInt("isVip");
			if (vip == 1) {
				mHolder.vip_icon.setVisibility(View.VISIBLE);
			} else {
				mHolder.vip_icon.setVisibility(View.GONE);
			}

			int artist = jsonObject.optInt("artist");
			if (artist > 0) {
				mHolder.person_artist.setVisibility(View.VISIBLE);
			} else {
				mHolder.person_artist.setVisibility(View.GONE);
			}

			isFollowed = 1 == jsonObject.optInt("isFollow") ? true : false;
			if (isFollowed) {
				mHolder.mFollowView.setBackgroundResource(R.drawable.button_gry_bg);
				mFollowText.setTextColor(getResources().getColor(R.color.create_topic_hint));
				mFollowText.setText(getString(R.string.user_followed));
			} else {
				mHolder.mFollowView.setBackgroundResource(R.drawable.button_follow_bg);
				mFollowText.setTextColor(getResources().getColor(R.color.tab_select_color));
				mFollowText.setText(getString(R.string.user_follow));
			}
			// tag format: rowId-userId-cursorPosition-isFollowed
			mHolder.mFollowView.setTag(cursor.getString(0) + "-" + jsonObject.optInt("userId") + "-" + cursor.getPosition() + "-" + isFollowed);

			// Captured for the avatar and item click handlers, which open the tapped user's page.
			final int userId	=	jsonObject.optInt("userId");
			mHolder.mFollowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View clickedView) {
					try {
						// The follow steps run inside a Runnable handed to MemberManager's member
						// check instead of running directly. Any exception raised by the check is
						// printed and dropped.
						MemberManager.getInstance().executionCheckMemberIntent(MyFollowerActivity.this, new Runnable() {

							@Override
							public void run() {
								// Example: the tag "12-345-3-true" gives position 12 (the row
								// _id), userUid "345", mCursorPosition 3 and isFollowed true.
								position = Integer.valueOf(clickedView.getTag().toString().split("-")[0]);
								userUid = clickedView.getTag().toString().split("-")[1];
								mCursorPosition = Integer.valueOf(clickedView.getTag().toString().split("-")[2]);
								isFollowed = clickedView.getTag().toString().split("-")[3].equals("true");
								followAction(mFollowText, isFollowed);
							}
						}, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mHolder.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoUserInfoPage(userId);
				}
			});
			mHolder.item_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoUserInfoPage(userId);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Compares the logged-in uid string with the tapped id as a string. If they match,
	 * MyPersonalActivity opens; otherwise TaPersonalActvity opens with the id in the tauid extra.
	 * For example, tapping 345 while logged in as "345" opens the own page.
	 */
	private void gotoUserInfoPage(int uId) {
		String myuid = MemberManager.getInstance().getUid();
		String uid = uId + "";
		if (myuid.equals(uid)) {
			Intent intent = new Intent();
			intent.setClass(this, MyPersonalActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("tauid", uid);
			intent.setClass(this, TaPersonalActvity.class);
			startActivity(intent);
		}
	}

	/**
	 * Parameters go into a LinkedHashMap so they are serialized in insertion order. For types 4
	 * and 5 the uid is the userId argument; for any other type it is the logged-in member's uid.
	 * Example: with mStart 2 and type 1 the URL carries page=3 and size=50. time is in Unix
	 * seconds.
	 */
	public String getMyFollowerUrl(int tpye, int userId) {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		String sid = manager.getSid();
		String uid = manager.getUid();

		if(tpye==4 || tpye==5)
			mHashMap.put("uid", userId + "");
		else
			mHashMap.put("uid", uid);

		mHashMap.put("sid", sid);
		mHashMap.put("type", tpye + "");
		mHashMap.put("page", (mStart + 1) + "");
		mHashMap.put("size", mLength + "");
		mHashMap.put("time", time + "");
		mHashMap.put("timezone", "8");
		return "http://api.example/620/user/getSnsList?" + CommonUtil.get4linkedHashMap2String(mHashMap);
	}

	/**
	 * Removes every cached row for this key, whatever sort order produced it.
	 */
	public void deleteData() {
		PublicDBManager.getInstence(this).getSycSqlite().delete("ItemTable", "key=?", new String[] { key });
	}

	public void getMyFollower(final int type, final int userId) {
		// Cleared before the request, so onRefresh and onLoadMore skip new fetches until a
		// response arrives.
		isSuccessLoadData = false;
		Logger.d(Tag, "  URL " + getMyFollowerUrl(type, userId));
		JsonVolleyRequest.requestGet(this, getMyFollowerUrl(type, userId), 1, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {

				try {
					int status = response.getInt("status");
					if (status == 1) {
						isSuccessLoadData = true;
						// On the first page, cached rows are wiped so that a refresh or sort
						// change replaces the list instead of appending to it.
						if (mStart == 0) {
							deleteData();
						}

						JSONArray mArray = new JSONArray(response.getString("result"));
						for (int i = 0; i < mArray.length(); i++) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("key", key);
							contentValues.put("date", mArray.getJSONObject(i).toString());
							PublicDBManager.getInstence(MyFollowerActivity.this).getSycSqlite().insert("ItemTable", null, contentValues);
						}

						// mStart advances after every accepted page, even an empty one. An empty
						// array gives state 3, which shows no more content; with mStart already
						// incremented, a non-empty page gives state 2.
						int index = mArray.length();
						mStart += 1;
						if (index <= 0) {
							mLoadState = 3;
						} else if (mStart == 0 && index > 0) {
							mLoadState = 1;
						} else {
							mLoadState = 2;
						}
						Logger.d(Tag, "start " + mStart + "  index  " + index + " length " + mLength + "  laodState " + mLoadState);
						// Requery reloads the rows from ItemTable so the adapter sees the deletes
						// and inserts made above.
						mCursor.requery();
						mCursorAdapter.notifyDataSetChanged();

						loadingResult(mLoadState);

					} else {
						// A status other than 1 is handled like a network error, as state -1.
						isSuccessLoadData = true;
						mLoadState = -1;
						loadingResult(mLoadState);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
				isSuccessLoadData = true;
				mLoadState = -1;
				loadingResult(mLoadState);
			}
		}, null, Tag + "_getMyFollower");
	}
	
	/**
	 * Attaches this activity as the list's load-more listener, or removes it. The change is posted
	 * through runOnUiThread so it happens on the UI thread whichever thread calls it.
	 */
	private void setLoadMoreEnable(final boolean enable) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (enable) {
					listview.setOnloadMoreListenser(MyFollowerActivity.this);
				} else {
					listview.setOnloadMoreListenser(null);
				}
			}
		});
	}

	/**
	 * State -1 disables load-more, marks the footer as an error and shows the network-error page
	 * only when no cached rows remain. States 1 and 2 mark the footer as finished and re-enable
	 * load-more. States 3 and 4 mark no results, and 4 also disables load-more.
	 */
	protected void loadingResult(int laodState) {

		switch (laodState) {
		case -1:
			setLoadMoreEnable(false);
			mRefreshLayout.setRefreshing(false);
			listview.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
			if (mCursor.getCount() < 1) {
				mOtherPageManager.showNetError();
			}
			break;
		case 1:
			mRefreshLayout.setRefreshing(false);
			listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
			mOtherPageManager.hideLoading();
			setLoadMoreEnable(true);
			break;
		case 2:
			mRefreshLayout.setRefreshing(false);
			setLoadMoreEnable(true);
			listview.finishLoadMore(LoadMoreListView.LoadStatus.LOADEND);
			break;
		case 3:
			mRefreshLayout.setRefreshing(false);
			listview.finishLoadMore(LoadMoreListView.LoadStatus.NONERESULT);
			setLoadMoreEnable(true);
			break;
		case 4:
			mRefreshLayout.setRefreshing(false);
			listview.finishLoadMore(LoadMoreListView.LoadStatus.NONERESULT);
			setLoadMoreEnable(false);
			mOtherPageManager.hideLoading();
			break;
		default:
			break;
		}

		// After any state, cached rows reveal the list. Except after an error, an empty cursor
		// shows the empty page.
		if (mCursor.getCount() > 0) {
			mOtherPageManager.hideLoading();
			listview.setVisibility(View.VISIBLE);
		}
		if (-1 != laodState) {
			if (mCursor.getCount() > 0) {
				mOtherPageManager.hideEmptyPage();
			} else {
				mOtherPageManager.showEmptyPage("暂无数据");
			}
		}
	}

	/**
	 * This private class shadows the imported com.rendalor.cn.common.ViewHolder inside the
	 * activity, so onLoadMore and onLoadMoreEnd call that class's static get by its full name.
	 */
	private class ViewHolder {
		ImageView auth_iv;
		ImageView person_artist;
		ImageView person_vip_tag;
		TextView userName_tv;
		ImageView vip_icon;
		SimpleDraweeView icon;
		TextView gender_tv;
		TextView provice_tv;
		TextView city_tv;
		ViewGroup mFollowView;
		LinearLayout item_view;
	}

	/**
	 * Following goes straight to follow. Unfollowing builds a CustomDialog whose left button
	 * dismisses it and calls follow, and whose right button only dismisses it.
	 */
	public void followAction(final TextView mFollowText, final boolean isFollowed) {
		if (isFollowed) {
			final CustomDialog dialog = new CustomDialog(this);
			dialog.setMessage(getString(R.string.cancal_follow));
			dialog.setLeftButton("确定", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					follow(mFollowText, isFollowed);
				}
			});

			dialog.setRightButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			follow(mFollowText, isFollowed);
		}
	}

	/**
	 * type 1 asks to unfollow a user who is currently followed, and 0 asks to follow. sign is
	 * computed from the entries already in the map and inserted last, so it covers sid, time,
	 * timezone, type and uid in that order. userUid must already be set from the button tag.
	 */
	public LinkedHashMap<String, String> FollowUserLinkParams(boolean isFollowed) {
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("time", time + "");
		linkPHashMap.put("timezone", "8");
		if (isFollowed) {
			linkPHashMap.put("type", "1");
		} else {
			linkPHashMap.put("type", "0");
		}
		linkPHashMap.put("uid", userUid);
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	/**
	 * A network error, a status other than 1 or a parse failure leaves the cached row and the
	 * button unchanged; only a non-1 status shows a toast.
	 */
	private void follow(final TextView mFollowText, final boolean isFollowed) {
		JsonVolleyRequest.requestPost(this, FollowUserLinkParams(isFollowed), "http://api.example/620/user/follow", 1, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {
				try {
					int status = response.getInt("status");
					// The result field is itself a JSON string, and its inner result must equal
					// "success" before any local state changes.
					if (status == 1) {
						String mString = response.getString("result");
						mString = new JSONObject(mString).getString("result");

						if (mString.equals("success")) {

							// mCursorPosition locates the row whose JSON is copied. isFollow is
							// then flipped from 1 to 0 on unfollow or from 0 to 1 on follow, and
							// the row is written back by its _id held in position.
							mCursor.moveToPosition(mCursorPosition);
							String data = mCursor.getString(1);
							ContentValues contentValues = new ContentValues();
							contentValues.put("key", key);
							if (isFollowed) {
								contentValues.put("date", new JSONObject(data).put("isFollow", 0).toString());
								removefollowers();

							} else {
								contentValues.put("date", new JSONObject(data).put("isFollow", 1).toString());
								addFollowers();

							}
							PublicDBManager
									.getInstence(MyFollowerActivity.this).getSycSqlite()
									.update("ItemTable", contentValues, "_id=?",
											new String[] { position + "" });

							// error_desc is shown as a toast on success as well as on failure.
							String error_desc = response.getString("error_desc");
							CommonUtil.showToast(MyFollowerActivity.this, error_desc);
							
							// Requerying redraws the row, so the button picks up its new followed
							// or unfollowed style from the rewritten JSON.
							mCursor.requery();
							mCursorAdapter.notifyDataSetChanged();
						}
					} else {
						String error_desc = response.getString("error_desc");
						CommonUtil.showToast(MyFollowerActivity.this, error_desc);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
			}
		}, showProgressDialog(), Tag + "_follow");
	}

	/**
	 * Raises the logged-in member's follow count by one after a successful follow.
	 */
	public void addFollowers() {
		int follow = MemberManager.getInstance().getFollow();
		follow += 1;
		MemberManager.getInstance().setFollow(follow);

	}

	/**
	 * Lowers the member's follow count after an unfollow but never below zero; a count of 0 stays
	 * 0.
	 */
	public void removefollowers() {
		int follow = MemberManager.getInstance().getFollow();
		if (follow > 0) {
			follow -= 1;
			MemberManager.getInstance().setFollow(follow);
		}
	}

	/**
	 * Builds the dialog handed to requestPost but does not show it here.
	 */
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.following));
		return mProgressDialog;
	}

	/**
	 * When a fetch is already pending, only mStart is reset. That fetch's response then sees
	 * mStart 0, clears the cached rows before inserting, and stops the spinner through
	 * loadingResult.
	 */
	@Override
	public void onRefresh() {
		mStart = 0;
		if (isSuccessLoadData) {
			getFollowData(userId);
		}
	}

	/**
	 * These tags match those given to the list and follow requests, so their pending calls are
	 * cancelled with the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Yoga.getInstance().cancelPendingRequests(Tag + "_getMyFollower");
		Yoga.getInstance().cancelPendingRequests(Tag + "_follow");
	}

	/**
	 * With a connection, the footer shows the loading text and its progress bar, and page mStart +
	 * 1 is fetched unless a fetch is pending. Without one, the footer is finished with ERROR and
	 * no request is made.
	 */
	@Override
	public void onLoadMore(View loadMoreView) {
		if (CommonUtil.checkNet(Yoga.getInstance())) {
			((TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview)).setText(R.string.xlistview_header_hint_loading);
			com.rendalor.cn.common.ViewHolder.get(loadMoreView, R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
			if (isSuccessLoadData) {
				getFollowData(userId);
			}
		} else {
			listview.finishLoadMore(LoadMoreListView.LoadStatus.ERROR);
		}
		
	}

	/**
	 * Only the NONERESULT and ERROR statuses change the footer text and hide its progress bar; any
	 * other status leaves the footer as it is.
	 */
	@Override
	public void onLoadMoreEnd(View layout, LoadMoreListView.LoadStatus loadstatus) {

		TextView loadmoretext = (TextView) layout.findViewById(R.id.xlistview_footer_hint_textview);
		if (loadstatus == LoadMoreListView.LoadStatus.NONERESULT) {
			loadmoretext.setText("没有更多内容");
			View load = com.rendalor.cn.common.ViewHolder.get(layout, R.id.xlistview_footer_progressbar);
			load.setVisibility(View.GONE);
		} else if (loadstatus == LoadMoreListView.LoadStatus.ERROR) {
			loadmoretext.setText("网络出错");
			View load = com.rendalor.cn.common.ViewHolder.get(layout, R.id.xlistview_footer_progressbar);
			load.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null view or URI is skipped. Auto-play starts animated images once loaded.
	 */
	private void initDraweeController(SimpleDraweeView simpleDraweeView, Uri uri) {
		if (simpleDraweeView != null && uri != null) {
			DraweeController draweeController = Fresco.newDraweeControllerBuilder()
								.setAutoPlayAnimations(true)	//启用可能存在的动画
								.setUri(uri).build();	//设置URI
			simpleDraweeView.setController(draweeController);
		}
	}
}
