/*
 * Shows the logged-in member's collected sessions as a sectioned list with a pinned header, filled
 * from a network request. The response JSON is parsed into Session objects, and each session's
 * download links are written to the download table. Sessions are then grouped by ct_status into a
 * recommended section and an other section, and packed into rows of three on sw600 screens or two
 * elsewhere. mDataCache, mDataCacheKeyList and mItemList are shared state that each load clears
 * and rebuilds. Requests start from onCreateView, pull-to-refresh, network-error retry and
 * onActivityResult, and the list views are updated on the UI thread.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.course.session.MySessionActivity;
import com.rendalor.cn.base.PinnedHeaderListItemFragment;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.item.SessionItem;
import com.rendalor.cn.model.item.SessionPadItem;
import com.rendalor.cn.netrequest.GetCollectListTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.session.fragment.SessionStateController;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The PinnedHeaderListItemFragment base class draws the rows returned by getItems, and each row's
 * title is its section name.
 */
public class CollectSessionListFragment extends PinnedHeaderListItemFragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String tag = "SessionFragment";
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * The two section titles serve as mDataCache keys and as header text, and handleTitle compares
	 * against them with equals, so editing one changes both the grouping and when the recommend
	 * logo shows.
	 */
	private static final String NORMAL_COLLECTED = "其他收藏课程";
	private static final String RECOMMNED = "专业老师为您量身定制";
	/**
	 * Each entry is one list row holding two or three sessions, titled with its section key, and
	 * is rebuilt by createItems.
	 */
	private ArrayList<ItemEntity> mItemList = new ArrayList<ItemEntity>();
	/**
	 * LinkedHashMap keeps insertion order, so the section reached first in the sorted list is the
	 * first section shown.
	 */
	private LinkedHashMap<String, ArrayList<Session>> mDataCache = new LinkedHashMap<String, ArrayList<Session>>();
	/**
	 * Holds section keys in the order createItems visits them, and the row handlers read it to
	 * check whether a recommended section exists.
	 */
	private ArrayList<String> mDataCacheKeyList = new ArrayList<String>();
	private OtherPageManager mOtherPagerManager;
	/**
	 * Stored here so the row title handlers can test whether the host is MySessionActivity.
	 */
	private Activity mActivity;

	@Override
	public ArrayList<ItemEntity> getItems() {
		return mItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass inflates the layout named by getResourceId, and that layout must contain
		// refresh_layout.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mActivity = getActivity();
		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		// On a network-error retry the request is started first and the loading page is then shown
		// until a callback hides it.
		mOtherPagerManager = new OtherPageManager(view, R.id.refresh_layout) {

			@Override
			public void onNetErrorRetry() {
				loadDataFromNet();
				mOtherPagerManager.showLoading();
			}
		};
		mOtherPagerManager.showLoading();
		setTypeSize(2);
		// The first load runs as a queued background task, while the loading page stays up until a
		// response or error arrives.
		ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
			public void run() {
				super.run();
				loadDataFromNet();
			}
		});
		return view;
	}

	public int getHeaderResource() {
		return R.layout.recommned_session_pinned_header;
	}

	@Override
	protected int getResourceId() {
		return R.layout.cn_collect_list_layout;
	}

	/**
	 * ct_status 1 maps to RECOMMNED and any other value maps to NORMAL_COLLECTED; a missing field
	 * parses as 0 through optInt, so it is grouped as other.
	 */
	private String getCt_status(int status) {
		String ct_statustitle;
		if (status == 1) {
			ct_statustitle = RECOMMNED;
		} else {
			ct_statustitle = NORMAL_COLLECTED;
		}
		return ct_statustitle;
	}

	/**
	 * Rebuilds all shared list state from one parsed list and runs on the UI thread. A null list
	 * makes the sort throw, which the catch absorbs, and the loop guard then skips it, so the
	 * empty page shows.
	 */
	private void loadData(ArrayList<Session> sessionlist) {
		mDataCache.clear();
		mItemList.clear();
		mDataCacheKeyList.clear();
		try {
			// recommended sessions (ct_status == 1) go first
			Collections.sort(sessionlist, new Comparator<Session>() {
				@Override
				public int compare(Session lhs, Session rhs) {
					return lhs.ct_status == 1 ? -1 : 1;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Refreshes each session's local state from its id, package and target version before
		// grouping, and callParent later reads that state for click stats.
		for (int i = 0; null != sessionlist && i < sessionlist.size(); i++) {
			Session session = sessionlist.get(i);
			session.status = SessionStateController.getSessionState(session.sessionId, session.session_package, session.targetversion);
			Logger.d(tag, "status " + session.status + " sessionId  " + session.sessionId + " sessionpackage " + session.session_package + "   session_title " + session.title);
			String ct_statustitle = getCt_status(session.ct_status);
			ArrayList<Session> list = mDataCache.get(ct_statustitle);
			if (null == list) {
				list = new ArrayList<Session>();
				mDataCache.put(ct_statustitle, list);
			}
			list.add(session);
		}
		// Has to run after grouping because it walks mDataCache to build the rows.
		createItems();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With zero or one section the pinned header is removed. For example, if every
				// session has ct_status 0, only NORMAL_COLLECTED exists and no header floats above
				// the list.
				if (mDataCache.size() <= 1) {
					mListView.setPinnedHeader(null);
				}
				if (mItemList.size() > 0) {
					mOtherPagerManager.hideEmptyPage();
				} else {
					mOtherPagerManager.showEmptyPage("暂无收藏课程");
				}
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void handleTitle(View headerView, int position, String headerValue) {
		super.handleTitle(headerView, position, headerValue);
		View mHeaderView = mListView.getPinnedHeader();
		if (mHeaderView != null) {
			ImageView mRecommendLogo = (ImageView) mHeaderView.findViewById(R.id.recommend_logo);
			if (RECOMMNED.equals(headerValue) && mRecommendLogo.getVisibility() != View.VISIBLE) {
				mRecommendLogo.setVisibility(View.VISIBLE);
			} else if (NORMAL_COLLECTED.equals(headerValue) && mRecommendLogo.getVisibility() == View.VISIBLE) {
				mRecommendLogo.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When no member is logged in, no request is made and neither callback runs.
	 */
	private void loadDataFromNet() {
		if (MemberManager.getInstance().isLogin()) {
			GetCollectListTask task = new GetCollectListTask(new ProjJSONNetTaskListener() {

				@Override
				public void onConnectionRecieveData(ProjProtocolTask arg0, String result, long arg2) {

					// Loading is hidden on any received response, including one that is empty or
					// fails to parse.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mOtherPagerManager.hideLoading();
						}
					});
					if (!TextUtils.isEmpty(result)) {
						try {
							final JSONObject json = new JSONObject(result);
							// The sessions are read from the "result" array; when that array is
							// absent nothing is rebuilt.
							final JSONArray jsonsessionlist = json.optJSONArray("result");
							final ArrayList<Session> list = new ArrayList<Session>();
							// Shared lists are cleared only when a result array is present, on the
							// UI thread that the adapter reads them on; loadData clears them again
							// before rebuilding.
							if (null != jsonsessionlist) {
								for (int j = 0; null != jsonsessionlist && j < jsonsessionlist.length(); j++) {
									JSONObject jsonitem = jsonsessionlist.optJSONObject(j);
									if (null != jsonitem) {
										Session session = new Session();
										session.sessionId = jsonitem.optInt("sessionId");
										session.logo = jsonitem.optString("logo_cover");
										session.title = jsonitem.optString("title");
										session.level = jsonitem.optString("level");
										session.isBuy = jsonitem.optInt("isBuy");
										session.isVip = jsonitem.optInt("isVip");
										session.tag = jsonitem.optInt("tag");
										session.fans = jsonitem.optInt("fans");
										session.ct_status = jsonitem.optInt("ct_status");
										session.downloads = jsonitem.optInt("downloads");
										session.session_package = jsonitem.optString("package");
										session.targetversion = jsonitem.optInt("vc");
										session.sessionType = 0;
										session.actionId = "";
										session.goal = jsonitem.optInt("Goal");
										// The play_time_id integers are joined with commas and the
										// trailing comma is cut at lastIndexOf, so [3,7] becomes
										// "3,7" and an absent array leaves "".
										final JSONArray playtimelist = jsonitem.optJSONArray("play_time_id");
										String playtimestr = "";
										for (int m = 0; null != playtimelist && m < playtimelist.length(); m++) {
											playtimestr += playtimelist.optInt(m) + ",";
										}
										if (playtimestr.length() > 0) {
											playtimestr = playtimestr.substring(0, playtimestr.lastIndexOf(","));
										}
										session.playtimeid = playtimestr;
										// Intensity names are joined with commas, so names "a" and
										// "b" become "a,b", while an absent or empty array gives
										// "".
										JSONArray mIntensityJSONArray = jsonitem.optJSONArray("intensity");
										StringBuilder mIintensityDescSb = new StringBuilder();
										String mIntensityDescStr = "";
										if (mIntensityJSONArray != null && mIntensityJSONArray.length() > 0) {
											for (int n = 0; n < mIntensityJSONArray.length(); n++) {
												JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
												String mName = mIntensityJSONObject.optString("name");
												mIintensityDescSb.append(mName + ",");
											}
											if (mIintensityDescSb.length() > 0) {
												mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length() - 1);
											}
											mIntensityDescStr = mIintensityDescSb.toString();
										}
										session.sessionPlayDesc = mIntensityDescStr;
										session.session_status = jsonitem.optInt("status");
										try {
											// Tags are concatenated with no separator, so
											// ["x","y"] becomes "xy". An absent array throws on
											// length(), the catch absorbs it, and setTags is not
											// called.
											JSONArray array = jsonitem.optJSONArray("tags");
											if (array.length() > 0) {
												String tags = "";
												for (int k = 0; k < array.length(); k++) {
													String tag = array.getString(k);
													tags += tag;
												}
												session.setTags(tags);
											} else {
												session.setTags("");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										// The links are comma-joined the same way and stored both
										// on the session and as the download row's TASKURL.
										final ArrayList<String> linkList = CommonUtil.jsonArrayToString("links", jsonitem);
										StringBuilder linksSb = new StringBuilder();
										for (int k = 0; k < linkList.size(); k++) {
											linksSb.append(linkList.get(k) + ",");
										}
										String linkSt = "";
										if (linksSb.length() > 0) {
											linkSt = linksSb.deleteCharAt(linksSb.length() - 1).toString();
										}
										session.links = linkSt;
										// The download row is keyed by package in TASKID. If
										// downLoadIsNull returns true, the row matching that
										// TASKID is updated; otherwise replaceOrThrow inserts or
										// replaces it.
										ContentValues contentValues = new ContentValues();
										contentValues.put(BasicDownload.DownloadTable.TASKURL, linkSt);
										contentValues.put(BasicDownload.DownloadTable.ID, session.sessionId);
										contentValues.put(BasicDownload.DownloadTable.TASKID, session.session_package);
										contentValues.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
										if (BasicDownload.downLoadIsNull(session.session_package, Yoga.getInstance())) {
											BasicDownload.getSqlite(Yoga.getInstance()).update(BasicDownload.DownloadTable.TB_NAME, contentValues, BasicDownload.DownloadTable.TASKID + "=?", new String[]{session.session_package});
										} else {
											BasicDownload.getSqlite(Yoga.getInstance()).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null,contentValues);
										}
										list.add(session);
									}
								}

								// The rebuild is posted to the UI thread so the adapter never sees
								// the lists change off that thread, and the refresh spinner is
								// stopped after the list is rebuilt.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mDataCache.clear();
										mItemList.clear();
										mDataCacheKeyList.clear();
										loadData(list);
										mRefreshLayout.setRefreshing(false);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onConnectionError(ProjProtocolTask arg0, Exception arg1) {
					arg1.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mItemList.size() == 0) {
								mOtherPagerManager.showNetError();
							}
							mRefreshLayout.setRefreshing(false);
							CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
						}
					});
				}

			}, 1, 0, 100);
			// The task is queued on the shared handler, and its results come back through the
			// listener above.
			ProjTaskHandler.getInstance().addTask(task);
		}
	}

	/**
	 * Rows hold three sessions when isSw600 is true and two otherwise, with null filling unused
	 * slots. For example, five sessions give phone rows (0,1), (2,3), (4,null) and tablet rows
	 * (0,1,2), (3,4,null).
	 */
	private void createItems() {
		Iterator<Map.Entry<String, ArrayList<Session>>> iterator = mDataCache.entrySet().iterator();
		if (getResources().getBoolean(R.bool.isSw600)) {
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<Session>> entry = iterator.next();
				String key = entry.getKey();
				mDataCacheKeyList.add(key);
				ArrayList<Session> list = entry.getValue();
				for (int i = 0; i < list.size(); i += 3) {
					Session leftsession = list.get(i);
					Session midsession = null;
					Session rightsession = null;
					if ((i + 1) < list.size()) {
						midsession = list.get(i + 1);
					}
					if (i + 2 < list.size()) {
						rightsession = list.get(i + 2);
					}

					ItemEntity itementity = new ItemEntity();
					itementity.item = new SessionPadItem(leftsession, midsession, rightsession) {
						@Override
						public boolean handleTitle(View convertView, String title) {
							super.handleTitle(convertView, title);
							ImageView img = (ImageView) convertView.findViewById(R.id.recommend_logo);
							if (RECOMMNED.equals(title)) {
								img.setVisibility(View.VISIBLE);
							} else {
								img.setVisibility(View.GONE);
							}

							if (!mDataCacheKeyList.contains(RECOMMNED)) {
								if (mActivity instanceof MySessionActivity) {
									((MySessionActivity) mActivity).setViewHide(true);
								}
								return false;
							} else {
								if (mActivity instanceof MySessionActivity) {
									((MySessionActivity) mActivity).setViewHide(false);
								}
								return true;
							}
						}

						@Override
						public void callParent(Object obj, int position) {
							super.callParent(obj, position);
							Session session = (Session) obj;
							if (null != session) {
								if (session.status > 0) {
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
								} else {
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "download");
								}
							}
						}
					};
					itementity.title = key;
					mItemList.add(itementity);
				}
			}
		} else {
			// This branch matches the sw600 branch but pairs sessions two per SessionItem row.
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<Session>> entry = iterator.next();
				String key = entry.getKey();
				mDataCacheKeyList.add(key);
				ArrayList<Session> list = entry.getValue();
				for (int i = 0; i < list.size(); i += 2) {
					Session leftsession = list.get(i);
					Session rightsession = null;
					if ((i + 1) < list.size()) {
						rightsession = list.get(i + 1);
					}

					ItemEntity itementity = new ItemEntity();
					// These overrides repeat the tablet row's handleTitle and callParent logic, so
					// a change to one branch has to be copied to the other.
					itementity.item = new SessionItem(leftsession, rightsession) {
						@Override
						public boolean handleTitle(View convertView, String title) {
							super.handleTitle(convertView, title);
							ImageView img = (ImageView) convertView.findViewById(R.id.recommend_logo);
							if (RECOMMNED.equals(title)) {
								img.setVisibility(View.VISIBLE);
							} else {
								img.setVisibility(View.GONE);
							}

							if (!mDataCacheKeyList.contains(RECOMMNED)) {
								if (mActivity instanceof MySessionActivity) {
									((MySessionActivity) mActivity).setViewHide(true);
								}
								return false;
							} else {
								if (mActivity instanceof MySessionActivity) {
									((MySessionActivity) mActivity).setViewHide(false);
								}
								return true;
							}
						}

						@Override
						public void callParent(Object obj, int position) {
							super.callParent(obj, position);
							Session session = (Session) obj;
							if (null != session) {
								if (session.status > 0) {
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
								} else {
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "download");
								}
							}
						}
					};
					itementity.title = key;
					mItemList.add(itementity);
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		loadDataFromNet();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the spinner and reloads for every returning activity result, whatever requestCode
		// or resultCode is.
		mRefreshLayout.setRefreshing(true);
		loadDataFromNet();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
