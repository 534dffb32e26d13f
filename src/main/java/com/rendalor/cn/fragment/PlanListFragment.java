/*
 * Lists the member's plans, drawing first from the locally stored plans and then replacing them
 * with the server's list. onCreateView queues a background task that runs loadFromDB and then
 * loadFromNet. onResume also calls loadFromNet, so each resume, including the first display, sends
 * a further request. Net results replace mItemList on the UI thread. A status 0 response with
 * error code 999 opens the login screen instead.
 */
package com.rendalor.cn.fragment;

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
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.item.PlanItem;
import com.rendalor.cn.netrequest.GetPlanListTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.view.swipyrefresh.SwipeRefreshLayout;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanListFragment extends ListItemFragment implements SwipeRefreshLayout.OnRefreshListener
{
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Row items handed to the base list via getItems; filled from the database first, then
	 * replaced by net results.
	 */
	private ArrayList<BaseItem> mItemList = new ArrayList<BaseItem>();
	private OtherPageManager mOtherPageManager;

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
		mOtherPageManager = new OtherPageManager(view, R.id.refresh_layout)
		{

			@Override
			public void onNetErrorRetry()
			{
				loadFromNet();
				mOtherPageManager.showLoading();
			}
		};

		ProjTaskHandler.getInstance().addTask(new ProjShortTask()
		{
			public void run()
			{
				super.run();
				loadFromDB();
				loadFromNet();
			}

		});
		return view;
	}

	@Override
	protected int getResourceId()
	{
		return R.layout.cn_plan_list_layout;
	}

	private void loadFromDB()
	{
		// Builds items from stored plans, flagging only the final one as last, e.g. 3 plans give
		// flags false, false, true; with none stored, the loading page is shown instead.
		mItemList.clear();
		ArrayList<YogaPlanData> list = Dao.getYogaPlanDao().getAll();
		if (null != list && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				boolean mIsLastItem=false;
				if(i==list.size()-1){
					mIsLastItem=true;
				}
				// Items built here carry no click override, so clicks on them record none of the
				// plan stats that net-loaded items send.
				PlanItem item = new PlanItem(list.get(i),mIsLastItem);
				mItemList.add(item);
			}
			notifyDataSetChanged();
		}
		else
		{
			mOtherPageManager.showLoading();
		}

	}

	private void loadFromNet()
	{

		GetPlanListTask task = new GetPlanListTask(new ProjJSONNetTaskListener()
		{

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task, String data, long contentLength)
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						// Each response stops the refresh indicator and hides loading before the
						// body is examined.
						mRefreshLayout.setRefreshing(false);
						mOtherPageManager.hideLoading();
					}

				});
				boolean empty = TextUtils.isEmpty(data);
				try
				{
					if (!empty)
					{
						JSONObject response = new JSONObject(data);
						int status = response.optInt("status");
						switch (status)
						{
							case 0:
								int mErrorCode = response.optInt("error_code");
								// Error code 999 under status 0 starts the login activity; other
								// codes and other status values change nothing further.
								if(mErrorCode==999){
									Intent intent = new Intent(getActivity(),NewLogInActivity.class);
									getActivity().startActivity(intent);
								}

								break;
							case 1:							
								// Throws if "result" is not an object; the outer catch absorbs it
								// and the list stays as it was.
								Object obj = response.optJSONObject("result").opt("list");
								ArrayList<BaseItem> parsed = null;
								try
								{
									ArrayList<YogaPlanData> planDatas = YogaPlanData.parseYogaPlanDataDatas(obj);
									parsed = new ArrayList<BaseItem>();
									// A null parse result leaves parsed empty, which clears the
									// list; a JSONException leaves parsed null, which keeps the
									// old items.
									for (int i = 0; planDatas!=null && i < planDatas.size(); i++)
									{
										boolean mIsLastItem=false;
										if(i==planDatas.size()-1){
											mIsLastItem=true;
										}
										PlanItem item = new PlanItem(planDatas.get(i),mIsLastItem){
											// Records enrollment (status 1) and VIP (isVip 1)
											// stats for the clicked plan.
											public void callParent(Object obj, int position) {
												YogaPlanData plandata = (YogaPlanData) obj;
												if(plandata != null)
												{											
													if(plandata.getStatus() == 1)
													{
														Stat.statMap(Yoga.getInstance(),"105", "plan_state", "enrolled");
													}else
													{
														Stat.statMap(Yoga.getInstance(),"105", "plan_state", "unenrolled");
													}
		             
													if(plandata.getIsVip() == 1)
													{
														Stat.statMap(Yoga.getInstance(),"105", "plan_class", "vip");
													}else
													{
														Stat.statMap(Yoga.getInstance(),"105", "plan_class", "free");
													}
												}
											};
										};
										parsed.add(item);
									}
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}
								final ArrayList<BaseItem> newItems = parsed;
								runOnUiThread(new Runnable()
								{

									@Override
									public void run()
									{
										if (newItems != null)
										{
											mItemList.clear();
											mItemList.addAll(newItems);
										}
										notifyDataSetChanged();
									}
								});
								break;
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			public void onConnectionError(ProjProtocolTask task, Exception e)
			{
				e.printStackTrace();
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						mOtherPageManager.hideLoading();
						// The error page appears only when nothing is listed, so cached database
						// items stay visible when the network fails.
						if (mItemList.size() == 0)
						{
							mOtherPageManager.showNetError();
						}
						mRefreshLayout.setRefreshing(false);
						CommonUtil.showToast(Yoga.getInstance(), "网络中断，请检查网络设置");
					}
				});
			}
		});
		ProjTaskHandler.getInstance().addTask(task);

	}

	@Override
	public void onRefresh()
	{
		loadFromNet();
	}
	
	@Override
	public void onResume()
	{
		// Every resume reloads from the network; any Throwable from starting the request is
		// printed and swallowed so super.onResume still runs.
		try
		{
		    loadFromNet();
		}
		catch (Throwable e)
		{
		    e.printStackTrace();
		}
		super.onResume();
	}

}
