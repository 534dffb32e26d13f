/*
 * An abstract list fragment that shows rows of the local "ItemTable" database table through a
 * CursorAdapter and refreshes them from a server. Subclasses supply the request URL, the row views
 * and savePostResult, which stores a response and returns how many rows it added. A request is
 * sent when the activity is created and on each pull-to-refresh; on success doneDate requeries the
 * cursor, derives a load state and hands it to loadingResult, which closes the refresh spinner and
 * picks the list or an empty view. mKey selects the rows the cursor reads and is kept across state
 * saving.
 */
package com.rendalor.cn.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.activity.NotifiCenterActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.SycSqlite;
import com.rendalor.cn.download.BgkTaskMange;
import com.rendalor.cn.download.PostTask;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PublicDBManager;
import com.rendalor.cn.utils.CommonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class NoticeCursorFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, OnRefreshListener {
	public PostTask mPostTask;
	public MemberManager mManageMemberManager;
	/**
	 * 默认头像
	 **/
	Bitmap mDefaultIcon;
	public BasicActivity mActivity;
	public ListView mAbsListView;
	protected String mKey;
	public CursorAdapter mCursorAdapter;
	public Cursor mCursor;
	protected String mStartKey = "start";
	protected String mLengthKey = "length";
	/**
	 * Status value a response must carry for filterPostResult to accept it.
	 */
	public int mState = 1;
	public String mResultKey = "result";
	/**
	 * Load state set by doneDate or the error callback: -1 request failed, 1 first page, 2 a full
	 * later page, 3 a partial later page, 4 fewer than mLength rows in total.
	 */
	int mLoadState = 0;
	/**
	 * Running count of rows saved since the last reset; onRefresh and onActivityCreated set it
	 * back to 0.
	 */
	public int mStart = 0;
	/**
	 * Page size: doneDate compares each page and the running total against it.
	 */
	protected int mLength = 500;
	protected String mResultStr = "";
	private SmartRefreshLayout mSmartRefreshLayout;
	private YogaLoadingView mYogaLoadingView;
	protected ViewGroup mHeaderView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mKey = savedInstanceState.getString("key");
		}
		// The request must be issued before initListView, but initListView must set mCursor and
		// mCursorAdapter before the response reaches doneDate, which uses both.
		mStart = 0;
		mActivity = (BasicActivity) getActivity();
		mManageMemberManager = MemberManager.getInstance();
		requestData("onActivityCreated");
		initListView();
		mAbsListView.refreshDrawableState();
		// Cached rows from an earlier session make the loading view unnecessary, so it is hidden
		// at once; otherwise it stays until a result arrives.
		if(mCursor.getCount()>0){
			mYogaLoadingView.hideLoading();
		}
		super.onActivityCreated(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View root = inflater.inflate(R.layout.net_view_xlist, null);
			mAbsListView = root.findViewById(R.id.list);
			mSmartRefreshLayout = root.findViewById(R.id.refresh_layout);
			// On retry, when the base view allows it, the loading view is shown again,
			// initPostTask rebuilds mPostTask and the task is run; true is returned in every case.
			mYogaLoadingView = new YogaLoadingView(root, R.id.refresh_layout) {

				@Override
				public boolean onNetErrorRetry() {
					if (super.onNetErrorRetry()) {
						if (mYogaLoadingView != null) {
							mYogaLoadingView.showLoading();
							initPostTask();
							BgkTaskMange.getInstance().executePostTask(mPostTask);
						}
					}

					return true;
				}
			};
			mSmartRefreshLayout.setOnRefreshListener(this);
			// autoRefresh makes the layout call onRefresh, which resets mStart and sends another
			// requestData.
			mSmartRefreshLayout.autoRefresh();
			mAbsListView.setOnItemClickListener(this);
		return root;
	}

	/**
	 * 刷新当前视图
	 */
	public void updateView() {
		// Reloads the adapter's cursor from the database before the list is told to redraw.
		mCursorAdapter.getCursor().requery();
		mCursorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onActivityCreated, so the cursor queries the same rows after recreation.
		outState.putString("key", mKey);
		super.onSaveInstanceState(outState);
	}

	/**
	 * listView view 初始化
	 */
	protected void initListView() {
		// The cursor must exist first, because the adapter is built around mCursor.
		initCursor();
		initAdapter();
		mAbsListView.setAdapter(mCursorAdapter);
	}

	/**
	 * 初始化游标
	 * */
	protected void initCursor() {
		Log.i("MessageFragment_mKey", mKey);
		// With no key, mCursor is not assigned and keeps its previous value.
		if (null != mKey) {
			SycSqlite db = PublicDBManager.getInstence(getActivity())
					.getSycSqlite();
			// Two keys use queryThumbsUp: "ReceiverReplyFragment_1" with "评论" and "回复",
			// "ThumbsUpFragment" with "赞" alone.
			if (mKey.equals("ReceiverReplyFragment_1")) {
				mCursor = db.queryThumbsUp("ItemTable", "评论", "回复");
			} else if (mKey.equals("ThumbsUpFragment")) {
				mCursor = db.queryThumbsUp("ItemTable", "赞", null);
			} else {
				// Any other key reads the _id and date columns of rows whose key equals mKey,
				// ordered by _id descending.
				mCursor = db.query(true, "ItemTable", new String[] {
						"_id", "date" }, "key" + "=?",
						new String[] { mKey }, null, null, "_id"
								+ " desc", null);
			}

		}

	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// The third argument turns on auto-requery, so content changes reload the cursor; row
		// creation and binding are delegated to the abstract newItemNew and bindView.
		mCursorAdapter = new CursorAdapter(getActivity(), mCursor, true) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return newItemNew(NoticeCursorFragment.this.mActivity
						.getLayoutInflater(), cursor);
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				int position = cursor.getPosition() + 1;
				NoticeCursorFragment.this.bindView(view, context, cursor);
			}

		};
	}

	protected abstract View newItemNew(LayoutInflater inflater, Cursor cursor);

	protected abstract void bindView(View view, Context context, Cursor cursor);

	/**
	 * 启动加载线程
	 */
	public void startLoad() {
		// mPostTask must be assigned first, for example through initPostTask.
		BgkTaskMange.getInstance().executePostTask(mPostTask);
	}

	/**
	 * 停止加载线程
	 */
	public void stopLoad() {
		BgkTaskMange.getInstance().cancalExecute(mPostTask);
	}

	protected void removeBufferData() {
		// Removes every cached row stored under the current mKey.
		PublicDBManager.getInstence(mActivity).getSycSqlite()
				.delete("ItemTable", "key" + "=?",
						new String[] { mKey });
	}

	/**
	 * 网络连接异常重连接运行线程
	 */
	protected void initPostTask() {
	}

	/**
	 * 请求数据
	 * 
	 * @param from
	 *            请求来源，
	 */
	public void requestData(String from) {
		// The success path passes the raw JSON to initPlacardData and then, on the UI thread,
		// stops the refresh spinner and calls doneDate.
		JsonVolleyRequest.requestGet(getActivity(), getPostUrl(), 1, new VolleyPostListner() {
			@Override
			public void volleyPostSuccess(int tag, JSONObject response) {
				try {
					Log.i("saveGetResult", response.toString());
					initPlacardData(response.toString());
					// When the fragment is detached, getActivity is null and doneDate is skipped,
					// so the stored rows are not shown until the next load.
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mSmartRefreshLayout.finishRefresh();
								doneDate(response.toString());
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void volleyPostError(int tag, VolleyError error) {
				// The error path goes straight to state -1, which shows the empty view only if the
				// cursor has no rows.
				mLoadState = -1;
				loadingResult(mLoadState);
			}
		},null,"");
	}

	protected void initPlacardData(String response) {
	}

	/**
	 * 请求返回数据之后的操作：增加列表，更新mStart
	 */
	public void doneDate(String response) {
		mResultStr = response;
		int index = savePostResult(response);
		mStart = mStart + index;
		// mStart equals index only when it was 0 before this page, so a first page gives state 1.
		// Later pages give 2 when full, 3 when shorter. Example: after 500 rows a 500-row page
		// gives mStart 1000, state 2, while a 30-row page gives 530, state 3.
		if (mStart == index) {
			mLoadState = 1;
		} else {
			if (index == mLength) {
				mLoadState = 2;
			} else {
				mLoadState = 3;
			}
		}
		// A total under mLength overrides the state: a first page of 120 rows ends with mStart 120
		// and state 4.
		if (mStart<mLength) {
			mLoadState = 4;
		}
		Log.d("savePostResult", "mStart=" + mStart + "====index" + index + "====="+ mLoadState);
		mCursor.requery();
		mCursorAdapter.notifyDataSetChanged();
		loadingResult(mLoadState);
		mSmartRefreshLayout.finishRefresh();

	}

	/**
	 * 当网络请求成功解析数据
	 * 
	 * @return 新增的数据条数
	 */
	protected abstract int savePostResult(String xml);

	/**
	 * 加载数据之前的操作
	 */
	protected void startLoading() {
		if (mCursor!=null) {
			if (mCursor.getCount() > 0) {
				Log.d("NoticeCursorFragment", this.getClass()+"显示后台数据");
			}else {
				Log.d("NoticeCursorFragment", this.getClass()+"后台无数据 显示载入");
			}
		}

	}

	/**
	 * 更新提示信息
	 */
	protected void loadingResult(int state) {
		Log.d("loadingResult", "state="+state);
		// Only states -1, 1, 4 and 5 close the refresh spinner here; states 2 and 3 fall through
		// to the default.
		switch (state) {
		case -1:
			mSmartRefreshLayout.finishRefresh();
			if (mCursor.getCount() < 1) {
				// The empty image depends on the concrete subclass; a NotifiCenterActivity host
				// also gets setOrderTitle(false).
				if(this instanceof NewFansFragment) {
					mYogaLoadingView.showEmpty(R.drawable.no_fans_bg,  getEmptyMessage());
					if(getActivity() instanceof NotifiCenterActivity) {
						((NotifiCenterActivity)getActivity()).setOrderTitle(false);
					}
				} else if(this instanceof ReceiverReplyFragment) {
					mYogaLoadingView.showEmpty(R.drawable.no_msg_bg,  getEmptyMessage());
					if(getActivity() instanceof NotifiCenterActivity) {
						((NotifiCenterActivity)getActivity()).setOrderTitle(false);
					}
				}else
				{
					mYogaLoadingView.showEmpty(R.drawable.img_no_partner, getEmptyMessage());
					if(getActivity() instanceof NotifiCenterActivity) {
						((NotifiCenterActivity)getActivity()).setOrderTitle(false);
					}
				}
			}
			break;
		case 1:
			mSmartRefreshLayout.finishRefresh();

			break;
		case 4:
			Log.i("savePostResult_state", "savePostResult"+state);
			mSmartRefreshLayout.finishRefresh();

			break;
		case 5:
			mSmartRefreshLayout.finishRefresh();

			break;

		default:
			break;

		}
		// Runs for every state: the list is made visible when rows exist, otherwise the empty view
		// is chosen again.
		if (mCursor.getCount() > 0) {
			mAbsListView.setVisibility(View.VISIBLE);
		}else {
			if(this instanceof NewFansFragment) {
				mYogaLoadingView.showEmpty(R.drawable.no_fans_bg, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			} else if(this instanceof ReceiverReplyFragment) {
				mYogaLoadingView.showEmpty(R.drawable.no_msg_bg, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			} else {
				mYogaLoadingView.showEmpty(R.drawable.img_no_partner, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			}
		}
		// For state -1 the empty view is never hidden here, even when rows exist.
		if(-1!=state){
			updateEmptyView();
		}
	}


	public void updateEmptyView(){
		// Hides the empty view when rows exist, otherwise shows the subclass-specific empty image
		// and message.
		if (mCursor.getCount() > 0) {
			mYogaLoadingView.hideEmpty();
		}else {
			if(this instanceof NewFansFragment) {
				mYogaLoadingView.showEmpty(R.drawable.no_fans_bg, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			} else if(this instanceof ReceiverReplyFragment) {
				mYogaLoadingView.showEmpty(R.drawable.no_msg_bg, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			} else {
				mYogaLoadingView.showEmpty(R.drawable.img_no_partner, getEmptyMessage());
				if(getActivity() instanceof NotifiCenterActivity) {
					((NotifiCenterActivity)getActivity()).setOrderTitle(false);
				}
			}
		}
	}

	/**
	 * Subclasses override this to give the text shown with the empty image.
	 */
	public String getEmptyMessage(){
		return "";
	}

	/** 检测返回值合法性 */
	protected boolean filterPostResult(String result) {
		// Returns true only when the JSON has an integer "status" equal to mState; invalid JSON or
		// a missing status gives false.
		Log.d("status", "status+"+mState);
		try {
			JSONObject object = new JSONObject(result);
			int dataIndex = object.getInt("status");
			if (dataIndex == mState) {

				Log.d("status", "成功");
				return true;

			}
		} catch (Exception e) {
			Log.d("status", "异常");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 请求网络的地址
	 */
	protected abstract String getPostUrl();

	protected abstract List<BasicNameValuePair> getPostValuePairs();

	protected Bitmap getItemIcon() {
		return null;

	}

	protected abstract ViewGroup getHeaderView(LayoutInflater inflater);

	/**
	 * Background task that sends mPostArgs as a UTF-8 form POST to mURL with a blocking HttpClient
	 * and keeps the body in mResult.
	 */
	public abstract class NetworkPostTask implements PostTask {
		String mURL;
		boolean isStop;
		HttpClient mClient;
		protected String mResult;
		protected HashMap<String, String> mPostArgs;

		public NetworkPostTask(String url, HashMap<String, String> postArgs) {
			mURL = url;
			mPostArgs = postArgs;
		}

		/**
		 * Shutting down the connection manager aborts a request blocked in execute, which then
		 * lands in gbkDo's catch.
		 */
		public void asyncCommend() {
			// 取消网路连接
			Log.d("post", "asyncCommend");
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			isStop = true;
		}

		public void gbkDo() {
			Log.d("PostFroumListpost", "PostFroumListgbkDo");
			try {
				String url = mURL;
				Log.d("PostFroumListpost", "\n请求服务器 URL= " + url);
				// 1.建立HttpPost对象
				HttpPost httpRequest = new HttpPost(url);
				// 2.建立一个NameValuePair数组，用于存储欲传送的参数
				List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
				// A null argument map sends an empty form body.
				if (mPostArgs != null) {
					Iterator<Map.Entry<String, String>> iter = mPostArgs.entrySet()
							.iterator();

					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String value = entry.getValue();
						list.add(new BasicNameValuePair(key, value));
					}
				}

				Log.d("PostFroumListpost", "客户端参数\n\n");
				for (BasicNameValuePair basicNameValuePair : list) {
					Log.d("PostFroumListpost", "\n\n"
							+ basicNameValuePair.getName() + "="
							+ basicNameValuePair.getValue());
				}
				HttpEntity httpentity = new UrlEncodedFormEntity(list, "utf-8");
				// 3.添加HttpEntity请求实体对象
				httpRequest.setEntity(httpentity);
				// 4 建立一个发送请求
				mClient = new DefaultHttpClient();
				// 5 发送请求并等待响应
				HttpResponse httpResponse = mClient.execute(httpRequest);
				// A 200 response stores the body; any other code stores null. If an exception is
				// thrown, mResult keeps its previous value, null on a new task.
				Log.d("PostFroumListpost", url + " getStatusCode()  "
						+ httpResponse.getStatusLine().getStatusCode());
				// 6 若状态码为200
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 7 并返回响应信息
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), "utf-8");
					Log.d("PostFroumListpost", url + " 服务器返回 " + strResult);
					mResult = strResult;
				} else {
					mResult = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * A null mResult, from a non-200 response or a failed first run, produces an error toast.
		 */
		public void gbkPostUI() {
			if (mResult == null) {
				CommonUtil.showToast(mActivity, getString(R.string.password_result_3));
			}

		}
	}

	/**
	 * The runnable re-checks mActivity, since the fragment may have been detached before it runs.
	 */
	public void enterUserSpace(final String userID) {
		MemberManager.getInstance().executionCheckMemberIntent(mActivity,
				new Runnable() {
					public void run() {
						if (mActivity != null) {
							Dispatch.enterUserSpace(mActivity, userID, 0, false);
						}
					}
				}, null);
	}

	/**
	 * Span that opens the space of the user whose id it holds when its text is tapped.
	 */
	public class Clickable extends ClickableSpan {
		private String mUid;

		public Clickable(String text) {
			Log.d("userID", "Clickable uid=" + text);
			this.mUid = text;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super is not called, so the link colour of ClickableSpan is not applied, and the
			// underline is turned off.
			ds.setUnderlineText(false);
		}

		// 重写父类点击事件

		@Override
		public void onClick(View v) {
			enterUserSpace(mUid);
		}
	};

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		// Resetting mStart makes doneDate treat the response as a first page.
		mStart =0;
		requestData("savePostResult_onRefresh");

	}

}
