/*
 * Shows music categories and their tracks in an expandable list, reading each category from the
 * local "BMTable" and keeping that table in step with a server list. On activity creation,
 * queryData opens a cursor, getMusicList queues a network request, and the adapter and list view
 * are rebuilt from the cursor. The response handler runs on the UI thread. It deletes rows whose
 * package is not installed, upserts each visible category into the download table and BMTable, and
 * then rebuilds the list. Tracks are stored in three '%'-joined columns that
 * initExpandableListView splits back apart. "install_music" and "uninstall_music" broadcasts
 * trigger a rebuild from the database only.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.download.BasicDownload;
import com.rendalor.cn.download.BasicDownload.DownloadTable;
import com.rendalor.cn.download.MusicDownload;
import com.rendalor.cn.download.MusicDownload.DownLoadItem;
import com.rendalor.cn.download.PostTask;
import com.rendalor.cn.manager.BMmanager;
import com.rendalor.cn.netrequest.GetMusicListTask;
import com.rendalor.cn.res.YogaSessionResManager;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmMusicOnlineFragment extends BaseFragment {
	private static final String TAG = "BmMusicOnlineFragment";
	ExpandableListView mMusicListView;
	BaseExpandableListAdapter mBaseExpandableListAdapter;
	/**
	 * Opened by queryData and consumed and closed by initExpandableListView, so every rebuild must
	 * call queryData first.
	 */
	private Cursor mCursor;
	View mView;
	private Activity mActivity;
	TextView _titleName;
	/**
	 * Replaced with a new list on each rebuild; the adapter reads this field by group position
	 * when the list draws.
	 */
	List<MusicCategryItem> musicCategryItems;
	private BroadcastReceiver mUpdateReceiver;
	String mCurrentCatgryId;
	/**
	 * These three buffers collect one category's tracks while the server response is parsed, each
	 * entry followed by '%'. Ids "7" and "9" give "7%9%", and split("%") later drops the trailing
	 * empty piece to give ["7","9"]. They are reset after each category is written.
	 */
	StringBuffer item_ids = new StringBuffer();
	StringBuffer item_titles = new StringBuffer();
	StringBuffer item_times = new StringBuffer();
	PostTask mPostTask;
	private MusicDownload mMusicDownload;

	public static BmMusicOnlineFragment newInstance() {
		BmMusicOnlineFragment fragment = new BmMusicOnlineFragment();
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.more_bm_set_music, null);
		return mView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		if (mActivity == null) {
			return;
		}
		// Must exist before any group view is bound, because downLoadMusic does nothing while it
		// is null.
		mMusicDownload = new MusicDownload(mActivity);
		String logo = "http://cdn.example/ee/af/eeafd49cd348beda5fb0a6b6455ea5a0.jpeg";
		// Prefetches a fixed image through FrescoUtil before any list data is shown.
		FrescoUtil.getInstance().saveImageFromDataSource(mActivity, logo, 1);
		// The order matters here. The cursor must be open before initExpandableListView reads it,
		// and the adapter must exist before the list view attaches it. The server refresh only
		// arrives later, through its callback.
		queryData();
		getMusicList();
		initBaseExpandableListAdapter();
		initExpandableListView();
		registReceiver();
	}


	@Override
	public void onDestroy() {

		// Unregisters while getActivity() still returns the host that registered the receiver.
		unregisteReceiver();
		super.onDestroy();
		// Asks Yoga to drop pending requests under the "getMusicList" tag, so stale responses are
		// not processed after the fragment is gone.
		Yoga.getInstance().cancelPendingRequests("getMusicList");
	}

 
	@Override
	public void onResume() {
		super.onResume();
	}

	private void registReceiver() {

		// Rebuilds from the local table only; no new server request is made on install or
		// uninstall.
		mUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				queryData();
				initBaseExpandableListAdapter();
				initExpandableListView();
			}

		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("install_music");
		intentFilter.addAction("uninstall_music");
		// 注册接收器
		getActivity().registerReceiver(mUpdateReceiver, intentFilter);
	}

	private void unregisteReceiver() {
		if (mUpdateReceiver != null) {
			// Clearing the field makes a second call a no-op.
			getActivity().unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}

	}


	/**
	 * initExpandableListView reads these columns by position: 0 pkg, 1 title, 2 sketch, 3 icon, 5
	 * item_ids, 6 item_times, 7 item_titles, 8 id, 9 packagedownurl, 10 member_level, 11
	 * member_level_low. Reordering or inserting a column shifts every index used there.
	 */
	public void queryData() {
		mCursor = BMmanager
				.getBMmanagerInstence(getActivity())
				.getBMsycDB(getActivity())
				.query("BMTable",
						new String[] { "pkg", "title", "sketch", "icon",
								"permission", "item_ids", "item_times",
								"item_titles", "id", "packagedownurl",
								"member_level", "member_level_low" }, null,
						null, null, null, null);
	}


	private void initExpandableListView() {
		mMusicListView = (ExpandableListView) mView
				.findViewById(R.id.music_exlistview);
		musicCategryItems = new ArrayList<MusicCategryItem>();
		// Each table row becomes one group, in cursor order.
		while (mCursor.moveToNext()) {
			List<MusicItem> items = new ArrayList<MusicItem>();
			// All three columns are '%'-separated lists that must line up index by index.
			String[] music_items_ids = mCursor.getString(5).split("%");
			String[] music_items_times = mCursor.getString(6).split("%");
			String[] music_items_titles = mCursor.getString(7).split("%");
			// The loop length comes from the titles array, so the ids and times arrays must have
			// at least as many entries.
			for (int i = 0; i < music_items_titles.length; i++) {
				MusicItem item = new MusicItem(music_items_ids[i],
						music_items_titles[i], music_items_times[i]);
				items.add(item);
			}

			// The argument order maps cursor columns 8, 1, 10, 11, 2, 3, 0 and 9 onto the
			// constructor's id, title, levels, sketch, icon, package and download URL.
			MusicCategryItem categryItem = new MusicCategryItem(
					mCursor.getString(8), mCursor.getString(1),
					mCursor.getInt(10), mCursor.getInt(11),
					mCursor.getString(2), mCursor.getString(3),
					mCursor.getString(0), mCursor.getString(9), items);
			musicCategryItems.add(categryItem);
		}
		mCursor.close();
		// With at least one row, the adapter is attached and the first group is expanded and
		// selected.
		if (mCursor.getCount() > 0) {
			mMusicListView.setAdapter(mBaseExpandableListAdapter);
			int index = 0;
			mMusicListView.expandGroup(index);
			mMusicListView.setSelectedGroup(index);
		}

	}

	/**
	 * One group row in the list, holding its header data and its tracks in mList.
	 */
	class MusicCategryItem {
		public String mCategryId;
		public String mCategryTitle;
		List<MusicItem> mList;
		public String mSketch;
		public String mIcon;
		public String mPgk;
		public String mDownloadrul;
		/**
		 * Drives both the badge shown in getGroupView and the permission string passed to the
		 * download item.
		 */
		public int member_level;
		public int member_level_low;

		public MusicCategryItem(String categryId, String categrytitle,
				int member_level, int member_level_low, String sketh,
				String icon, String pkg, String downloadurl, List<MusicItem> items) {
			super();
			mCategryId = categryId;
			mCategryTitle = categrytitle;
			this.member_level = member_level;
			this.member_level_low = member_level_low;
			mSketch = sketh;
			mList = items;
			mIcon = icon;
			mPgk = pkg;
			mDownloadrul = downloadurl;
		}


	}

	/**
	 * One child row; all three values come from the matching positions of the split '%' columns.
	 */
	class MusicItem {
		public String musicItemId;
		public String musicItemTitle;
		String musicItemTime;

		public MusicItem(String itemId, String title, String times) {
			musicItemId = itemId;
			musicItemTitle = title;
			musicItemTime = times;
		}
	}

	/**
	 * Builds a new adapter each time. It reads musicCategryItems when the list draws, so it must
	 * be re-attached by initExpandableListView after the data is rebuilt.
	 */
	private void initBaseExpandableListAdapter() {
		mBaseExpandableListAdapter = new BaseExpandableListAdapter() {

			@Override
			public boolean isChildSelectable(int groupPosition,
					int childPosition) {
				return true;
			}

			@Override
			public boolean hasStableIds() {

				return false;
			}

			// View holder stored as the group view's tag, so recycled views skip the findViewById
			// calls.
			class GroupView {
				public TextView mTitle;
				public TextView mSubTitle;
				public SimpleDraweeView mImageView;
				public TextView mModeText;
				public ImageView mModeView;
				public ImageView new_product_vip;
				public FrameLayout frameLayout;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View view, ViewGroup viewGroup) {
				GroupView groupView = null;
				// Inflates and fills a holder only when no recycled view is passed in; the tag is
				// read below in both cases.
				if (view == null) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.more_bm_set_categry, null);
					groupView = new GroupView();
					groupView.mTitle = (TextView) view
							.findViewById(R.id.more_bm_categry_title);
					groupView.mSubTitle = (TextView) view
							.findViewById(R.id.more_bm_sub_title);
					groupView.mImageView = (SimpleDraweeView) view
							.findViewById(R.id.more_bm_set_icon);

					groupView.new_product_vip = (ImageView) view
							.findViewById(R.id.new_product_vip);


					groupView.mModeText = (TextView) view
							.findViewById(R.id.more_bm_mode_text);
					groupView.mModeView = (ImageView) view
							.findViewById(R.id.more_bm_mode_icon);
					groupView.frameLayout = (FrameLayout) view
							.findViewById(R.id.action);
					view.setTag(groupView);
				}

				groupView = (GroupView) view.getTag();

				MusicCategryItem categryItem = musicCategryItems
						.get(groupPosition);

				if (categryItem == null) {
					return view;
				}

				groupView.mImageView.setController(FrescoUtil.getInstance()
						.getDeafultDraweeController(groupView.mImageView,
								categryItem.mIcon));
				groupView.mTitle.setText(categryItem.mCategryTitle);
				// The sketch column holds the server's listCount, so the subtitle is that count
				// followed by the string resource.
				groupView.mSubTitle.setText(categryItem.mSketch
						+ getString(R.string.nums_music));
				view.setBackgroundResource(R.color.cn_white_base_color);
				String pkg = categryItem.mPgk;
				String mDownloadrul = categryItem.mDownloadrul;
				String mPermissions = "";
				int mMemberLevel = categryItem.member_level;
				int mMemberLevelLow = categryItem.member_level_low;
				// The level maps to a badge and a permission string. Levels 0 and 1, and any
				// unlisted value, hide the badge and give "free". Levels 2 and 3 show the vip
				// badge and give "pro". Levels 4 and 5 show the svip badge and give "upgradePro".
				// For example, level 3 gives "pro" with the normal vip drawable.
				switch (mMemberLevel) {
				case 0: 
				case 1:
					groupView.new_product_vip.setVisibility(View.GONE);
					mPermissions = "free";
					break;
				case 2: 
				case 3:
					groupView.new_product_vip.setVisibility(View.VISIBLE);
					groupView.new_product_vip
							.setImageResource(R.drawable.cn_session_normal_vip);
					mPermissions = "pro";
					break;
				case 4:
				case 5:
					groupView.new_product_vip.setVisibility(View.VISIBLE);
					groupView.new_product_vip
							.setImageResource(R.drawable.cn_session_normal_svip);
					mPermissions = "upgradePro";
					break;
				default:
					groupView.new_product_vip.setVisibility(View.GONE);
					mPermissions = "free";
					break;
				}

				// Runs on every bind, because a recycled view may still hold another category's
				// package in its download item.
				downLoadMusic(groupView.frameLayout, pkg, mPermissions,
						mMemberLevel, mMemberLevelLow);

				return view;

			}

			@Override
			public long getGroupId(int groupPosition) {
				return 0;
			}

			@Override
			public int getGroupCount() {
				// Group count tracks the list rebuilt by initExpandableListView.
				return musicCategryItems.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				return null;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				MusicCategryItem item = musicCategryItems.get(groupPosition);
				return item.mList.size();
			}

			@Override
			public View getChildView(int groupPosition, final int childPosition,
					boolean ifLast, View view, ViewGroup viewgroup) {
				MusicItemView musicItemView;
				// Same holder pattern as the group view, keyed on the child view's tag.
				if (view == null) {
					view = getActivity().getLayoutInflater().inflate(
							R.layout.music_item, null);
					musicItemView = new MusicItemView();
					musicItemView._num = (TextView) view.findViewById(R.id.num);
					musicItemView._itemid = (TextView) view
							.findViewById(R.id.muscic_item_id);
					musicItemView._itemTime = (TextView) view
							.findViewById(R.id.music_item_time);
					musicItemView._playBox = (ImageView) view
							.findViewById(R.id.music_item_play);
					view.setTag(musicItemView);
				} else {
					musicItemView = (MusicItemView) view.getTag();
				}
				musicItemView._itemid
						.setText(musicCategryItems.get(groupPosition).mList
								.get(childPosition).musicItemTitle);
				musicItemView._itemTime
						.setText(musicCategryItems.get(groupPosition).mList
								.get(childPosition).musicItemTime);
				musicItemView._num.setVisibility(View.VISIBLE);
				// The number is "0" followed by the one-based position: child 0 shows "01" and
				// child 11 shows "012".
				musicItemView._num.setText("0" + (childPosition + 1));

				String playId = musicCategryItems.get(groupPosition).mList
						.get(childPosition).musicItemId;
				// The play icon is hidden, but its image is still chosen below from whether this
				// track matches the id BMmanager reports.
				musicItemView._playBox.setVisibility(View.GONE);

				// Calls equals on the value from getMusicSpecialIndex, so that call must return a
				// non-null string.
				if (BMmanager.getBMmanagerInstence(getActivity())
						.getMusicSpecialIndex(getActivity()).equals(playId)) {
					musicItemView._playBox
							.setImageResource(R.drawable.music_play_play);
				} else {
					musicItemView._playBox
							.setImageResource(R.drawable.music_play_unable);
				}
				return view;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return null;
			}

			class MusicItemView {
				TextView _num;
				TextView _itemid;
				TextView _itemTime;
				ImageView _playBox;
			}
		};
	}

	/**
	 * 为下载区域绑定下载项并刷新其状态
	 * 
	 * @param view
	 * @param pkg
	 */
	private void downLoadMusic(View view, String pkg, String mPermissions,
			int mMemberLevel, int mMemberLevelLow) {
		if (mMusicDownload == null) {
			return;
		}
		// A DownLoadItem is created once per download area and kept on its tag. Later binds reuse
		// it and only reset it with the current package, permission and levels.
		DownLoadItem dli = (DownLoadItem) view.getTag();
		if (dli == null) {
			dli = mMusicDownload.new DownLoadItem(view);
		}

		view.setTag(dli);
		dli.reset(pkg, mPermissions, mMemberLevel, mMemberLevelLow);
	}

	public String getMusicListUrl() {
		// Seconds since the epoch, truncated to int.
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> mHashMap = new LinkedHashMap<String, String>();
		// A LinkedHashMap keeps insertion order, so the query string always lists type, time and
		// timezone in that order. Type is "4" on layouts where the isSw600 flag is true and "1"
		// otherwise.
		mHashMap.put("type", is600dp() ? "4" : "1");
		mHashMap.put("time", time + "");
		mHashMap.put("timezone", "8");
		return ConstServer.getBaseAppUrl() + "/user/yogaMusicList?"
				+ CommonUtil.get4linkedHashMap2String(mHashMap);
	}

	public boolean is600dp() {
		// Read from a boolean resource, so the value follows whichever resource qualifier the
		// device matches.
		boolean is600dp = getResources().getBoolean(R.bool.isSw600);
		return is600dp;
	}

	public void getMusicList() {
		// Captured once for the replace calls inside the callback.
		final SycSqlite database = BMmanager
				.getBMmanagerInstence(getActivity()).getBMsycDB(getActivity());
		Logger.d(TAG, "getMusicListUrl()  " + getMusicListUrl());
		GetMusicListTask task = new GetMusicListTask(
				new ProjJSONNetTaskListener() {
					@Override
					public void onConnectionError(ProjProtocolTask arg0,
							Exception arg1) {
					}


					@Override
					public void onConnectionRecieveData(ProjProtocolTask arg0,
							final String data, long arg2) {
						// Responses that arrive after detaching are dropped; otherwise parsing and
						// every database write run on the UI thread.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject response = new JSONObject(
												data);
										int status = response.getInt("status");
										// Only status 1 is handled; any other status leaves the
										// table and the list unchanged.
										if (status == 1) {
											JSONArray resuts = new JSONArray(
													response.getString("result"));

											int resultNum = resuts.length();

											// Pruning runs only when the server returns at least
											// one entry. Each local row whose package
											// YogaSessionResManager reports as not installed is
											// deleted by its id at column 8.
											if (resultNum > 0) {
												Cursor cursor = BMmanager
														.getBMmanagerInstence(
																getActivity())
														.getBMsycDB(
																getActivity())
														.query("BMTable",
																new String[] {
																		"pkg",
																		"title",
																		"sketch",
																		"icon",
																		"permission",
																		"item_ids",
																		"item_times",
																		"item_titles",
																		"id",
																		"packagedownurl" },
																null, null,
																null, null,
																null);

												while (cursor.moveToNext()) {
													String pkg = cursor
															.getString(0);
													boolean isInstalled = YogaSessionResManager
															.getInstance(
																	Yoga.getInstance())
															.getIsMusicApkInstalled(
																	pkg);
													if (!isInstalled) {

														BMmanager
																.getBMmanagerInstence(
																		getActivity())
																.getBMsycDB(
																		getActivity())
																.delete(
																		"BMTable",
																		"id=?",
																		new String[] { cursor
																				.getString(8) });

													}

												}
												cursor.close();

											}

											// Upserts each server entry. Hidden entries skip to
											// the next index before touching the track buffers, so
											// they contribute no tracks.
											for (int i = 0; i < resuts.length(); i++) {
												ContentValues contentValues = new ContentValues();

												JSONObject jsonObject = resuts
														.getJSONObject(i);
												int isHidden = jsonObject
														.getInt("is_hidden");
												if (isHidden == 1) {
													continue;
												}

												String id = jsonObject
														.getString("id");

												String logo = jsonObject
														.getString("logo");
												String title = jsonObject
														.getString("title");
												String enTitle = jsonObject
														.getString("enTitle");
												int member_level = jsonObject
														.getInt("member_level");
												int member_level_low = jsonObject
														.getInt("member_level_low");
												String mpackage = jsonObject
														.getString("pkg");
												String packagedownurl = jsonObject
														.getString("package");
												String inappid = jsonObject
														.getString("inappid");
												String listCount = jsonObject
														.getInt("listCount")
														+ "";

												// Prefetches each category logo so icons can load
												// from Fresco's cache.
												FrescoUtil
														.getInstance()
														.saveImageFromDataSource(
																mActivity, logo,
																1);

												String mPermissions = "";
												// Same level-to-permission mapping as getGroupView,
												// stored in the "permission" column.
												switch (member_level) {
												case 0:
												case 1:
													mPermissions = "free";
													break;
												case 2:
												case 3:
													mPermissions = "pro";
													break;
												case 4:
												case 5:
													mPermissions = "upgradePro";
													break;
												default:
													mPermissions = "free";
													break;
												}

												// Appends every track id, title and timeline to the
												// shared buffers in the same order, keeping the
												// three columns aligned.
												JSONArray listarray = new JSONArray(
														jsonObject
																.getString("list"));
												for (int j = 0; j < listarray
														.length(); j++) {
													JSONObject lists = listarray
															.getJSONObject(j);
													item_ids.append(lists
															.getString("id")
															+ "%");
													item_titles
															.append(lists
																	.getString("title")
																	+ "%");
													item_times
															.append(lists
																	.getString("timeline")
																	+ "%");
												}

												// The download-table row is keyed by package name in
												// TASKID and carries the package URL and the class
												// flag.
												ContentValues contentValue2 = new ContentValues();
												contentValue2
														.put(DownloadTable.TASKURL,
																packagedownurl);
												contentValue2
														.put(DownloadTable.TASKID,
																mpackage);
												contentValue2
														.put(DownloadTable.CLASS,
																ConstServer.DOWNLOAD_CLASS_FLAG);

												boolean isNull = requerData(mpackage);

												// When requerData returns true, the existing row is
												// updated by TASKID; otherwise replaceOrThrow writes
												// a new row.
												if (isNull == true) {
													// update
													BasicDownload
															.getSqlite(
																	getActivity())
															.update(DownloadTable.TB_NAME,
																	contentValue2,
																	DownloadTable.TASKID
																			+ "=?",
																	new String[] { mpackage });

												} else { // insert
													BasicDownload
															.getSqlite(
																	getActivity())
															.replaceOrThrow(
																	DownloadTable.TB_NAME,
																	null,
																	contentValue2);
												}

												contentValues.put("id", id);
												// "describe" is always "r", and "sketch" receives
												// the track count as a string.
												contentValues.put("describe",
														"r");
												contentValues.put("icon", logo);
												contentValues.put(
														"member_level",
														member_level);
												contentValues
														.put("member_level_low",
																member_level_low);
												contentValues.put("pkg",
														mpackage);
												contentValues.put("sketch",
														listCount);
												contentValues.put("title",
														title);
												contentValues.put(
														"packagedownurl",
														packagedownurl);
												contentValues.put("permission",
														mPermissions);
												contentValues.put("item_ids",
														item_ids.toString());
												contentValues.put("item_times",
														item_times.toString());
												contentValues
														.put("item_titles",
																item_titles
																		.toString());

												// Fresh buffers stop the next category from
												// inheriting this one's tracks.
												item_ids = new StringBuffer();
												item_times = new StringBuffer();
												item_titles = new StringBuffer();

												// SQLite replace semantics: a row that conflicts on
												// a unique constraint is replaced instead of
												// duplicated.
												database.replace("BMTable",
														null, contentValues);

											}
											// Re-queries and rebuilds so the new rows appear.
											queryData();
											initBaseExpandableListAdapter();
											initExpandableListView();
											mBaseExpandableListAdapter
													.notifyDataSetChanged();

										}
									} catch (Exception e) {
										// Any JSON or database exception stops the loop where it
										// is. Rows already written stay, and the list is not
										// rebuilt.
										e.printStackTrace();
									}

								}
							});
						}
					}
				});
		// Queues the request; the listener moves its work to the UI thread itself.
		ProjTaskHandler.getInstance().addTask(task);
	}

	/**
	 * Returns BasicDownload.downLoadIsNull for the package. getMusicList uses a true result to
	 * choose update over insert.
	 */
	public boolean requerData(String pkg) {
		boolean isNull = BasicDownload.downLoadIsNull(pkg, getActivity());
		return isNull;
	}

}
