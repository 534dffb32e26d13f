/*
 * Shows the logged-in member's joined sessions as a swipe-to-refresh grid of session cards. A
 * background request fetches the list, each JSON entry becomes a Session, and the session's link
 * list is written into the download table before the entry is kept. The parsed list then goes to
 * loadData on the UI thread, and createItems groups it into rows. There are three sessions per row
 * when the sw600 flag is set, and two otherwise. A loading, empty or network-error page covers the
 * list until data arrives, and a pull, a retry or a returning activity result repeats the request.
 */
package com.rendalor.cn.fragment;

import android.content.ContentValues;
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
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.model.item.JoinOrDownLoadSessionItem;
import com.rendalor.cn.model.item.JoinOrDownLoadSessionPadItem;
import com.rendalor.cn.netrequest.GetJoinSessionListTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.net.tool.BasicDownload;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.session.fragment.SessionStateController;
import com.session.model.Session;
import com.rendalor.cn.utils.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinSessionListFragment extends ListItemFragment implements SwipeRefreshLayout.OnRefreshListener
{
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Row items handed to the base list through getItems; rebuilt from mDatalist by createItems.
	 */
	private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();
	/**
	 * Sessions from the latest successful response; loadData replaces this reference with the
	 * parsed list.
	 */
	private ArrayList<Session> mDatalist = new ArrayList<Session>();
	private OtherPageManager mOtherPagerManager;
	@Override
	public ArrayList<BaseItem> getItems()
	{
		return mItemList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		// Wraps the refresh layout so loading, empty and error pages can replace it; retry
		// reissues the request and shows loading again.
		mOtherPagerManager = new OtherPageManager(view,R.id.refresh_layout)
		{

			@Override
			public void onNetErrorRetry()
			{
				loadDataFromNet();
				mOtherPagerManager.showLoading();
			}
		};
		// Loading stays visible until a response, an error, or the empty page replaces it.
		mOtherPagerManager.showLoading();
		ProjTaskHandler.getInstance().addTask(new ProjShortTask(){
			public void run() {
				super.run();
				loadDataFromNet();
			}
		});
		return view;
	}

	@Override
	protected int getResourceId()
	{
		return R.layout.cn_plan_list_layout;
	}
	
	private void loadDataFromNet()
	{
		// When no member is logged in no request is sent, so nothing here hides the loading page
		// shown by onCreateView.
		if(!MemberManager.getInstance().isLogin())
		{
			return;
		}
		GetJoinSessionListTask task = new GetJoinSessionListTask(new ProjJSONNetTaskListener()
		{
			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String data, long contentLength)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mOtherPagerManager.hideLoading();						
					}
				});
				// An empty body leaves the list unchanged, and the refreshing indicator is not
				// stopped on this path.
				if(!TextUtils.isEmpty(data))
				{
					try
					{
						JSONObject json = new JSONObject(data);
						JSONArray jsonsessionlist = json.optJSONArray("result");
						final ArrayList<Session> list = new ArrayList<Session>();
						// Only when "result" is an array is a list posted to the UI, even if that
						// array is empty.
						if(jsonsessionlist != null)
						{
							for(int j = 0;jsonsessionlist!=null && j < jsonsessionlist.length();j++)
							{
								JSONObject jsonitem = jsonsessionlist.optJSONObject(j);
								if(jsonitem != null)
								{
									Session session = new Session();
									session.sessionId = jsonitem.optInt("sessionId");
									session.logo = jsonitem.optString("logo_cover");
									session.title = jsonitem.optString("title");
									session.level = jsonitem.optString("level");
									session.isBuy = jsonitem.optInt("isBuy");
									session.isVip = jsonitem.optInt("isVip");
									session.tag = jsonitem.optInt("tag");
									session.fans = jsonitem.optInt("fans");
									session.downloads = jsonitem.optInt("downloads");
									session.session_package = jsonitem.optString("package");
									session.targetversion = jsonitem.optInt("vc");
									session.sessionType = 0;//默认0是session
									session.actionId = "";
									session.goal = jsonitem.optInt("Goal");
									// 解析支持时间
									JSONArray playtimelist = jsonitem.optJSONArray("play_time_id");
									String playtimestr = "";
									// Joins the ids with commas and drops the trailing one, e.g.
									// [3, 5] builds "3,5," and stores "3,5"; an absent array gives
									// "".
									for(int m = 0;playtimelist!=null && m < playtimelist.length();m++)
									{
										playtimestr = playtimestr + playtimelist.optInt(m) + ",";
									}
									
									if(playtimestr.length() > 0)
									{
										playtimestr = playtimestr.substring(0,playtimestr.lastIndexOf(","));
									}
									
									session.playtimeid = playtimestr;
									
									JSONArray mIntensityJSONArray = jsonitem.optJSONArray("intensity");
									StringBuilder mIintensityDescSb = new StringBuilder();
									String mIntensityDescStr = "";
									// Joins each intensity "name" with commas, trimming the last
									// comma, e.g. names A and B give "A,B".
									if(null != mIntensityJSONArray && mIntensityJSONArray.length()>0) {
										for(int n = 0; n < mIntensityJSONArray.length(); n++) {
											JSONObject mIntensityJSONObject = mIntensityJSONArray.optJSONObject(n);
											String mName = mIntensityJSONObject.optString("name");
											
											mIintensityDescSb.append(mName+",");
										}
										
										if(mIintensityDescSb!=null && mIintensityDescSb.length()>0) {
											mIintensityDescSb = mIintensityDescSb.deleteCharAt(mIintensityDescSb.length()-1);
										}
										mIntensityDescStr = mIintensityDescSb.toString();
									}
									session.sessionPlayDesc = mIntensityDescStr;
									
									session.session_status = jsonitem.optInt("status");
									// The local state is derived from id, package and version;
									// createItems' click stats treat a value above zero as
									// downloaded.
									session.status = SessionStateController.getSessionState(session.sessionId, session.session_package, session.targetversion);
									try
									{
										JSONArray array = jsonitem.optJSONArray("tags");
										if (array.length() > 0)
										{
											String tags = "";
											// Tag strings are concatenated with no separator, e.g.
											// ["a","b"] gives "ab".
											for (int k = 0; k < array.length(); k++)
											{
												String tag = array.getString(k);
												tags += tag;
											}
											session.setTags(tags);
										}
										else
										{
											session.setTags("");
										}
									}
									catch (Exception e1)
									{
										e1.printStackTrace();
									}
									// 解析加入session返回的链接
									ArrayList<String> linkList = CommonUtil.jsonArrayToString("links", jsonitem);
									// Links are comma-joined like the play times, and the joined
									// string is both stored on the session and used as the
									// download task URL.
									StringBuilder linksSb = new StringBuilder();
									for (int k = 0; k < linkList.size(); k++)
									{
										linksSb.append(linkList.get(k) + ",");
									}
									String linkSt = "";
									if (linksSb.length() > 0)
									{
										linkSt = linksSb.deleteCharAt(linksSb.length() - 1).toString();
									}
									session.links = linkSt;
									// 预先把下载信息写入下载表
									ContentValues contentValues = new ContentValues();
									// The row is keyed by the session package as TASKID, which is
									// also the column the update below matches on.
									contentValues.put(BasicDownload.DownloadTable.TASKURL, linkSt);
									contentValues.put(BasicDownload.DownloadTable.ID, session.sessionId);
									contentValues.put(BasicDownload.DownloadTable.TASKID, session.session_package);
									contentValues.put(BasicDownload.DownloadTable.CLASS, "com.rendalor.net.tool.DownloadPlugTooles");
									// 查询数据库中是否存在此条数据
									if (BasicDownload.downLoadIsNull(session.session_package, Yoga.getInstance()))
									{
										// 按taskid更新已有数据
										BasicDownload.getSqlite(Yoga.getInstance()).update(BasicDownload.DownloadTable.TB_NAME, contentValues, BasicDownload.DownloadTable.TASKID + "=?", new String[] {session.session_package});
									}
									else
									{
										BasicDownload.getSqlite(Yoga.getInstance()).replaceOrThrow(BasicDownload.DownloadTable.TB_NAME, null, contentValues);
									}
									list.add(session);

								}
								
							}
							runOnUiThread(new Runnable()
							{							
								@Override
								public void run()
								{								
									loadData(list);
									mRefreshLayout.setRefreshing(false);
								}
							});
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask t, Exception e)
			{
				e.printStackTrace();
				runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						// The error page is shown only when no rows are on screen, so a failed
						// refresh keeps the old list and just shows the toast.
						if(mItemList.size() == 0)
						{
							mOtherPagerManager.showNetError();
						}
						mRefreshLayout.setRefreshing(false);
						CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
					}
				});
			}
		}, 0, 100);
		ProjTaskHandler.getInstance().addTask(task);
	}
	
	private void loadData(ArrayList<Session> list)
	{
		// mDatalist is cleared and then replaced by the new list, and mItemList is emptied before
		// the posted rebuild fills it again.
		mDatalist.clear();
		mItemList.clear();
		mDatalist = list;
		runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				createItems();
				if(mItemList.size() > 0)
				{
					mOtherPagerManager.hideLoading();
				}else{
					// An empty result shows the empty page with its message instead of the list.
					mOtherPagerManager.showEmptyPage("暂无已参加课程");
				}
				notifyDataSetChanged();
			}
		});
	}
	
	private void createItems()
	{
		// The tablet layout packs three sessions per row, e.g. 7 sessions give rows (0,1,2),
		// (3,4,5) and (6,null,null).
		if(getResources().getBoolean(R.bool.isSw600))
		{
			for(int i = 0; i < mDatalist.size();i+=3)
			{
				Session leftsession = mDatalist.get(i);
				Session midsession = null;
				Session rightsession = null;
				if(i+1 < mDatalist.size())
				{
					midsession = mDatalist.get(i+1);
				}
				if(i+2<mDatalist.size())
				{
					rightsession = mDatalist.get(i+2);
				}
				JoinOrDownLoadSessionPadItem item = new JoinOrDownLoadSessionPadItem(leftsession,midsession,rightsession,false,false){
					public void callParent(Object obj, int position) {
						// The click is forwarded with the item's own mPosition, then a stat
						// records whether the clicked session counts as downloaded (status above
						// zero).
						super.callParent(obj, mPosition);
						if(obj != null)
						{
							Session session = (Session) obj;
							if(session != null)
							{
								if(session.status > 0)
								{
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
								}else{
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "download");
								}							
							}
							
						}						
					};
				};
				mItemList.add(item);
			}
		}else{
			// Together with the i++ at the end of the body, i advances by two, so 5 sessions give
			// rows (0,1), (2,3) and (4,null).
			for(int i = 0; i < mDatalist.size();i++)
			{
				Session leftsession = mDatalist.get(i);
				Session rightsession = null;
				if(i+1 < mDatalist.size())
				{
					rightsession = mDatalist.get(i+1);
				}
				JoinOrDownLoadSessionItem item = new JoinOrDownLoadSessionItem(leftsession,rightsession,false,false){
					public void callParent(Object obj, int position) {
						super.callParent(obj, mPosition);
						if(obj != null)
						{
							Session session = (Session) obj;
							if(session != null)
							{
								if(session.status > 0)
								{
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "downloaded");
								}else{
									Stat.statMap(Yoga.getInstance(), "091", "clickwhichclass", "download");
								}							
							}
							
						}						
					};
				};
				mItemList.add(item);
				i++;
			}
			
		}
		
		
	}
	@Override
	public void onRefresh()
	{
		loadDataFromNet();		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the refreshing indicator while the list reloads after the started activity
		// returns, since that activity may change joined or downloaded state.
		mRefreshLayout.setRefreshing(true);
		loadDataFromNet();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}
