/*
 * Shows a paged ranking of users fetched from a server, caching each received item as a JSON
 * string in the local SQLite table ItemTable under this fragment's key and displaying those rows
 * through a CursorAdapter. onActivityCreated restores the arguments, builds the list and adapter
 * over the cached cursor, then requests the first page. getPointsTopic stores the results,
 * requeries the cursor and hands a load state to loadingResult, which updates pull-to-load and the
 * loading, empty and error pages. The mStart offset is reset by refresh and advanced by each
 * response, and isSuccessLoadData stops refresh and load-more from starting a second request while
 * one is pending.
 */
package com.pelvitix.rank.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.plaview.XListView;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends BasicTrackFragment implements XListView.IXListViewListener {
	private View mView;
	private XListView listview;
	/**
	 * Count of items received so far. It sets the requested page number, and when it is 0 a
	 * successful response clears the cached rows first.
	 */
	public int mStart = 0;
	/**
	 * Page size sent as "size". A response with fewer items than this is treated as the last page.
	 */
	int mLength = 50;
	/**
	 * 1 first page, 2 full later page, 3 short later page, 4 fewer than one page in total, -1
	 * network error.
	 */
	int mLoadState = 0;
	int type;
	String mkey;
	int mwhere;
	/**
	 * Shows and hides the loading, empty and network-error pages over the list view.
	 */
	private OtherPageManager mOtherPageManager;

	/**
	 * Arguments are set as fields and also kept in a Bundle, so they are restored if the system
	 * recreates the fragment.
	 */
	public static RankFragment newInstance(int type, String mkey, int where) {
		RankFragment mr = new RankFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("mkey", mkey);
		args.putInt("where", where);
		mr.setArguments(args);
		mr.type = type;
		mr.mkey = mkey;
		mr.mwhere = where;
		return mr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.xlistview_load_old, container, false);
		mOtherPageManager = new OtherPageManager(mView,R.id.list);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments take precedence over the fields set by newInstance, because those fields are
		// lost when the system recreates the fragment.
		Bundle args = getArguments();
		if (args != null) {
			type = args.getInt("type");
			mkey = args.getString("mkey");
			mwhere = args.getInt("where");
		}
		mStart = 0;
		// The list must be built before the request, since the success callback requeries mCursor
		// and notifies mCursorAdapter.
		initGridView();
		getPointsTopic(type, mwhere);
	}

	protected View newItemNew(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ranking_item_layout, null);
	}

	/**
	 * Held in the row view's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView userIcon, person_artist, person_vip_tag,auth_iv,vip_iv;
		ImageView rank_icon;
		TextView name, txtPortion, txtPractice;
		RelativeLayout click_item;
	}

	/**
	 * Fills one row from the JSON string in cursor column 1. A missing required key throws
	 * JSONException, which is caught and printed, so the rest of that row keeps whatever it showed
	 * before.
	 */
	protected void bindUpdataView(View view, Context context, Cursor cursor) {
		ViewHolder viewHold;
		try {
			if (view.getTag() == null) {
				viewHold = new ViewHolder();
				viewHold.userIcon = (ImageView) view
						.findViewById(R.id.user_icon);
				viewHold.person_vip_tag = (ImageView) view
						.findViewById(R.id.person_vip_tag);
				viewHold.person_artist = (ImageView) view
						.findViewById(R.id.person_artist);
				viewHold.rank_icon = (ImageView) view
						.findViewById(R.id.rank_icon);
				viewHold.auth_iv=(ImageView)view.findViewById(R.id.user_icon_auth);
				viewHold.vip_iv=(ImageView)view.findViewById(R.id.vip_icon);
				viewHold.name = (TextView) view.findViewById(R.id.name);
				viewHold.txtPortion = (TextView) view
						.findViewById(R.id.txtPortion);
				viewHold.txtPractice = (TextView) view
						.findViewById(R.id.txtPractice);
				viewHold.click_item = (RelativeLayout) view
						.findViewById(R.id.click_item);
				view.setTag(viewHold);
			} else {
				viewHold = (ViewHolder) view.getTag();
			}
			// Positions 0 to 2 get medals. Every other row must hide the icon explicitly, or a
			// recycled row would keep a medal.
			switch (cursor.getPosition()) {

			case 0:
				viewHold.rank_icon.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(R.drawable.medal_1));
				viewHold.rank_icon.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHold.rank_icon.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(R.drawable.medal_2));
				viewHold.rank_icon.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHold.rank_icon.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(R.drawable.medal_3));
				viewHold.rank_icon.setVisibility(View.VISIBLE);
				break;

			default:
				viewHold.rank_icon.setVisibility(View.GONE);
				break;
			}
			// Column 1 is "date" in the queryData projection and holds the whole item object that
			// getPointsTopic stored.
			JSONObject jsonObject=new JSONObject(cursor.getString(1));
			String logo = jsonObject.getString("logo");
			String username = jsonObject.getString("username");
			jsonObject.getInt("points");
			// optInt yields 0 when the key is absent, whereas the getInt calls throw.
			int play_time = jsonObject.optInt("play_time");
			jsonObject.optInt("calories");
			int exercise = jsonObject.getInt("exercise");
			int auth=jsonObject.getInt("auth");
			int isVip=jsonObject.getInt("isVip");
			int artist = jsonObject.getInt("artist");

			if (artist > 0) {
				viewHold.person_artist.setVisibility(View.VISIBLE);
			} else {
				viewHold.person_artist.setVisibility(View.GONE);
			}
			imageLoader.displayImage(logo, viewHold.userIcon,
					ImageLoaderOptions.getDefaultAvatorOption(6));
			// auth equal to 1 shows two badges together, the auth icon and the vip tag.
			if(auth==1){
				viewHold.auth_iv.setVisibility(View.VISIBLE);
				viewHold.person_vip_tag.setVisibility(View.VISIBLE);
			}else{
				viewHold.person_vip_tag.setVisibility(View.GONE);
				viewHold.auth_iv.setVisibility(View.GONE);
			}
			viewHold.name.setText(username);
			if (isVip == 1) {
				viewHold.vip_iv.setVisibility(View.VISIBLE);
			} else {
				viewHold.vip_iv.setVisibility(View.GONE);
			}
			viewHold.txtPortion.setText(" " + play_time + "分钟");
			viewHold.txtPractice.setText(exercise + "");

			// Captured as final for both listeners. Each compares it as a string with the
			// logged-in uid to open either the own profile or the other user's profile with a
			// "tauid" extra.
			final int userId = jsonObject.getInt("userId");
			viewHold.userIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MemberManager manager = MemberManager.getInstance();
					String sid = manager.getUid();
					if (sid.equals("" + userId)) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyPersonalActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("tauid", "" + userId);
						intent.setClass(getActivity(),
								TaPersonalActvity.class);
						startActivity(intent);
					}
				}
			});
			viewHold.click_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MemberManager manager = MemberManager.getInstance();
					String sid = manager.getUid();
					if (sid.equals("" + userId)) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								MyPersonalActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("tauid", "" + userId);
						intent.setClass(getActivity(),
								TaPersonalActvity.class);
						startActivity(intent);
					}
				}
			});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	public void initGridView() {

		listview = (XListView) mView.findViewById(R.id.list);
		listview.setXListViewListener(this);
		// Load-more stays off until loadingResult enables it after the first page.
		listview.setPullLoadEnable(false);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setScrollingCacheEnabled(false);
		listview.setScrollContainer(false);
		listview.setSmoothScrollbarEnabled(true);
		// Must run before the adapter is created, because the adapter is given mCursor.
		queryData();
		mCursorAdapter = new CursorAdapter(getActivity(), mCursor, true) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return RankFragment.this.newItemNew(RankFragment.this
						.getActivity().getLayoutInflater());
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				RankFragment.this.bindUpdataView(view, context, cursor);
			}

		};
		listview.setAdapter(mCursorAdapter);

	}

	Cursor mCursor;
	CursorAdapter mCursorAdapter;

	/**
	 * Reads only this key's rows, with no ORDER BY.
	 */
	public Cursor queryData() {
		mCursor = PublicDBManager.getInstence(getActivity()).getSycSqlite()
				.query("ItemTable",
						new String[] { "_id",
								"date" }, "key=?",
						new String[] { mkey }, null, null, null);
		return mCursor;
	}

	/**
	 * The page is 1-based and derived from the offset. For example, mStart 0 with mLength 50 gives
	 * page 1, and mStart 50 gives page 2. The time is Unix seconds cast to int, and the timezone
	 * is fixed at 8. LinkedHashMap keeps the parameters in insertion order.
	 */
	public String getgetPointsTopicUrl(int tpye, int where) {
		long timestapm = System.currentTimeMillis();
		int time = (int) (timestapm / 1000);

		LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
		MemberManager manager = MemberManager.getInstance();
		String sid = manager.getSid();
		mHashMap.put("sid", sid);
		mHashMap.put("type", "" + tpye);
		mHashMap.put("where", "" + where);
		mHashMap.put("page", "" + (mStart / mLength + 1));
		mHashMap.put("size", "" + mLength);
		mHashMap.put("time", "" + time);
		mHashMap.put("timezone", "8");
		

		return "https://o2o.service.example/620/user/pointsTopic?"
				+ CommonUtil.get4linkedHashMap2String(mHashMap);

	}

	/**
	 * Removes only the rows cached under mkey, leaving other keys' rows in ItemTable.
	 */
	public void deleteData() {
		PublicDBManager.getInstence(getActivity()).getSycSqlite()
				.delete("ItemTable", "key=?",
						new String[] { mkey });
	}

	public void getPointsTopic(int type, int where) {
		// Marks a request as pending so that onRefresh and onLoadMore ignore further triggers.
		isSuccessLoadData = false;
		JsonVolleyRequest.requestGet(getActivity(), getgetPointsTopicUrl(type,where), 1,
				new VolleyPostListner() {
					@Override
					public void volleyPostSuccess(int tag, JSONObject response){
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mOtherPageManager.hideLoading();
								}
							});
						}
						try {
							if(response.getInt("status")==1){
							isSuccessLoadData = true;
							// On the first page the old cache is cleared, so a refresh replaces
							// rows instead of appending to them.
							if (mStart == 0) {
								deleteData();
							}
								JSONArray mArray = new JSONArray(response.getString("result"));
							for (int i = 0; i < mArray.length(); i++) {
								ContentValues mValues = new ContentValues();
								mValues.put("key", mkey);
								mValues.put("date", mArray
										.getJSONObject(i).toString());
								PublicDBManager
										.getInstence(getActivity())
										.getSycSqlite()
										.insert("ItemTable", null,
												mValues);
							}
							// Example with mLength 50. A first page of 50 gives state 1. A first
							// page of 20 gives 1, then 4 because 20 is less than 50. A second page
							// of 50 makes mStart 100 and gives 2. A second page of 30 makes mStart
							// 80 and gives 3.
							int index = mArray.length();
							mStart += index;

							// 1: first page, 2: a full page was added, 3: last page, 4: less than one page in total
							if (mStart == index) {
								mLoadState = 1;
							}

							else {
								if (index == mLength)
									mLoadState = 2;
								else
									mLoadState = 3;
							}

							if (mStart < mLength)
								mLoadState = 4;
							// The cursor must be requeried to pick up the inserted rows before the
							// adapter is notified.
							mCursor.requery();
							mCursorAdapter.notifyDataSetChanged();
							loadingResult(mLoadState);
							}else{
								// A status other than 1 leaves the cache and mStart unchanged.
								mOtherPageManager.showEmptyPage("暂无内容");
								
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The flag is cleared even after a parse failure, so later refresh and
						// load-more are allowed again.
						isSuccessLoadData = true;
						listview.stopRefresh();
						listview.stopLoadMore();
					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {
						// State -1 turns off load-more and stops both indicators, while the error
						// page is shown on the UI thread.
						mLoadState = -1;
						loadingResult(mLoadState);
						isSuccessLoadData = true;
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									mOtherPageManager.showNetError();
								}
							});
						}
					}
				}, null, "getPointsTopic");

	}

	/**
	 * Starts true so the first onRefresh or onLoadMore can send a request.
	 */
	boolean isSuccessLoadData = true;

	/**
	 * First sets the list's pull and stop states for the given code, then decides between list,
	 * loading and empty pages from how many rows the cursor holds.
	 */
	protected void loadingResult(int mLoadState) {
		switch (mLoadState) {
		case 3:
			listview.stopLoadMore();
			listview.setPullLoadEnable(false);
			break;
		case 1:
			listview.stopRefresh();
			listview.stopLoadMore();
			mOtherPageManager.hideLoading();
			listview.setPullLoadEnable(true);
			break;
		case 2:
			listview.setPullLoadEnable(true);
			listview.stopLoadMore();
			break;
		case 4:
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullLoadEnable(false);
			mOtherPageManager.hideLoading();
			break;
		case -1:
			listview.setPullLoadEnable(false);
			listview.stopRefresh();
			listview.stopLoadMore();

			if (mCursor.getCount() < 1) {
			}
			break;
		default:
			break;
		}

		// If any rows are cached, the list stays visible, even after a network error.
		if (mCursor.getCount() > 0) {
			if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mOtherPageManager.hideLoading();
					}
				});
			}
			listview.setVisibility(View.VISIBLE);

		}
		// Without an error, an empty cursor shows the empty page. After an error, this is skipped
		// so the network-error page set by volleyPostError remains.
		if (-1 != mLoadState){
			  if (mCursor.getCount() > 0) {
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mOtherPageManager.hideLoading();
							}
						});
					}
				} else {

					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mOtherPageManager.showEmptyPage("暂无内容");
							}
						});
					}
				}
		}
			

	}



	@Override
	public void onRefresh() {
		// The offset is reset only when a request is started, so that request starts again from
		// page 1.
		if (isSuccessLoadData) {
			mStart = 0;

			getPointsTopic(type, mwhere);
		}
	}

	@Override
	public void onLoadMore() {
		// mStart is left as it is, so the request asks for the page after the items already
		// received.
		if (isSuccessLoadData) {

			getPointsTopic(type, mwhere);

		}
	}
}
