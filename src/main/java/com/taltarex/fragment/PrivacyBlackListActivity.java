/*
 * Shows the signed-in member's blacklist and lets them remove one entry or all entries. Pages of
 * users are fetched from the server with a GET request. Each user's JSON is cached as its own row
 * under the key "blacklist" in the local ItemTable. A CursorAdapter over that table fills the
 * XListView, so the list always shows the cache and not the response directly. Removals go to the
 * server as a signed POST, and on success the matching cached rows are deleted and the cursor is
 * requeried. Paging is driven by mStart and mLength, and loadingResult turns each fetch outcome
 * into list and placeholder visibility.
 */
package com.taltarex.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.rendalor.plaview.XListView;
import com.rendalor.cn.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.personal.fragment.TaPersonalActvity;
import com.personal.modle.MyDialogUtil;
import com.personal.modle.RightDialogListener;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyBlackListActivity extends BasicActivity implements View.OnClickListener, XListView.IXListViewListener{
	private static final String TAG = "PrivacyBlackListActivity";
	private LinearLayout mLLPrivacyBlacklist;
	private ImageView mInBack;
	private TextView mTvTitleName;
	private ImageView mRcyclingImageView;
	
	private XListView mprivacy_blacklist_xlistview;
	
	private CursorAdapter mCursorAdapter;
	private LinearLayout mLoadingView, mLoadErrorView, mEmptyView;
	private FrameLayout mLoadingFrame;
	
	/**
	 * Count of rows fetched so far in the current round. Refresh resets it to 0, each page adds
	 * its size, and it also gives the page number sent to the server.
	 */
	private int mStart = 0;
	/**
	 * Page size. A page shorter than this marks the end of the list.
	 */
	private int mLength = 20;
	/**
	 * Last outcome passed to loadingResult: -1 failure, 1 first page, 2 full later page, 3 short
	 * later page, 4 fewer than one page in total.
	 */
	private int mLoadState = 0;
	
	private MyDialog myDialog;
	private String[] mBlackListArray;
	private MemberManager mMemberManager;
	
	//是否可以发送请求
	private boolean canRequestData = true; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_privacy_blacklist_layout);
		initTiltBar();
		// initView has to run first, because initData sets the title and builds the adapter on the
		// views it finds. initData also opens mCursor before the first fetch, and that fetch's
		// callback requeries it.
		initView();
		initData();
		initListener();
	}

	/*
	 * 初始化View
	 */
	private void initView() {
		mLLPrivacyBlacklist = (LinearLayout) findViewById(R.id.ll_privacy_blacklist);
		mInBack = (ImageView) mLLPrivacyBlacklist.findViewById(R.id.back);
		mTvTitleName = (TextView) mLLPrivacyBlacklist.findViewById(R.id.titleName);
		mRcyclingImageView = (ImageView) mLLPrivacyBlacklist.findViewById(R.id.order_title);
		
		mLoadingFrame = (FrameLayout) findViewById(R.id.loading_frame);
		mLoadingView = (LinearLayout) mLoadingFrame.findViewById(R.id.loadinglayout);
		mLoadErrorView = (LinearLayout) mLoadingFrame.findViewById(R.id.loading_error);
		mEmptyView = (LinearLayout) mLoadingFrame.findViewById(R.id.empytlayout);

		mprivacy_blacklist_xlistview = (XListView) this.findViewById(R.id.privacy_blacklist_xlistview);

		// The title-bar icon opens the menu whose first entry removes the whole list.
		mRcyclingImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mMemberManager = MemberManager.getInstance();
		mTvTitleName.setText(R.string.user_privacy_black_list_title);
		mBlackListArray = getResources().getStringArray(R.array.privacy_black_list_array);
		initXListViewData();
		getBlackList();
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		mInBack.setOnClickListener(this);
		mRcyclingImageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.hideKeyboard();
			this.finish();
			break;
			
		case R.id.order_title:
			new MyDialogUtil(PrivacyBlackListActivity.this).ShowDialogPopRight(mBlackListArray, new RightDialogListener(){

				@Override
				public void onItem(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					switch (arg2) {
					case 0:
						// Only the first menu entry is handled. It asks for confirmation only when
						// the cache has rows; otherwise it toasts that there is nothing to remove.
						if(mCursor != null){
							if (mCursor.getCount() > 0) {
								showRemoveDialog(); 
							}else{
								CommonUtil.showToast(PrivacyBlackListActivity.this, R.string.privacy_black_list_no_data);
							}
						}
						break;
					}
					
				}
				});
			break;
			
		case R.id.tv_black_list_remove:
			// The tag is set in bindUpdateView as "<local row _id>-<userId>". For example,
			// "12-3456" gives row 12 and user 3456, and type 1 removes that single user and then
			// deletes row 12 from the cache.
			int position = Integer.valueOf(v.getTag().toString().split("-")[0]);
			int mUserId = Integer.valueOf(v.getTag().toString().split("-")[1]);
			removeBlackList(position, 1,mUserId);
			break;
		}
	}
	
	/**
	 * 显示移除所有黑名单列表dialog
	 */
	private void showRemoveDialog() {
		myDialog = new MyDialog(this, R.style.my_dialog);
		myDialog.setContentView(R.layout.session_interrupt_dialog_layout);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
		TextView my_title = (TextView) myDialog.findViewById(R.id.dialog_title);
		TextView continue_text = (TextView) myDialog.findViewById(R.id.continue_text);
		TextView interrupt_text = (TextView) myDialog.findViewById(R.id.interrupt_text);
		//设置 客户端message_text 的内容
		TextView message_text = (TextView) myDialog.findViewById(R.id.message_text);
		my_title.setText(R.string.confirm_remove_all_black_list_title);
		message_text.setText(R.string.confirm_remove_all_black_list);
		continue_text.setText(R.string.ok);
		interrupt_text.setText(R.string.cancal);
		continue_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Type 0 clears the whole blacklist, so the row and user id are unused and passed
				// as 0.
				removeBlackList(0, 0,0);
				myDialog.dismiss();
			}
			
		});
		interrupt_text.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
			
		});
	}

	/**
	 * 初始化listview
	 */
	private void initXListViewData() {
		mprivacy_blacklist_xlistview.setXListViewListener(this);
		// Pull-to-load stays off until loadingResult reports a first page or a full later page.
		mprivacy_blacklist_xlistview.setPullLoadEnable(false);
		// The cursor must exist before the adapter is built from it. The adapter is created with
		// autoRequery set to true.
		queryBlackListData();
        mCursorAdapter = new CursorAdapter(this,mCursor,true){
        	@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
				return  getLayoutInflater()
						.inflate(R.layout.privacy_blacklist_item_layout, null);
			}

			@Override
			public void bindView(final View view, Context context,
					final Cursor cursor) {
				bindUpdateView(view, context, cursor);
			}
      };
      mprivacy_blacklist_xlistview.setAdapter(mCursorAdapter);
	}
	
	/**
	 * 用本地缓存的黑名单数据填充列表项
	 * @param view
	 * @param context
	 * @param cursor
	 */
	private void bindUpdateView(View view, Context context, final Cursor cursor){
		try {
			// Column 0 is the row _id and column 1 is the cached user JSON, in the order
			// queryBlackListData projects them. Keys read with getInt or getString are required.
			// If one is missing, the JSONException is logged and the views not yet filled keep
			// whatever the recycled item last showed.
			JSONObject jsonObject = new JSONObject(cursor.getString(1));
			ImageView mRiUserAvatar = (ImageView) view.findViewById(R.id.ri_user_avatar);
			TextView mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
			ImageView mRiVipIcon = (ImageView) view.findViewById(R.id.ri_vip_icon);
			ImageView mRiIconAuth = (ImageView) view.findViewById(R.id.ri_icon_auth);
			TextView mTvUserSex = (TextView) view.findViewById(R.id.tv_user_sex);
			TextView mTvProvinceName = (TextView) view.findViewById(R.id.tv_user_province_name);
			TextView mTvCityName = (TextView) view.findViewById(R.id.tv_user_city_name);
			TextView mTvBlackListRemove = (TextView) view.findViewById(R.id.tv_black_list_remove);

			mTvBlackListRemove.setOnClickListener(this);
			if(jsonObject != null){	
				final int userId = jsonObject.getInt("userId");
				String nickname = jsonObject.getString("nickname");
				String logo = jsonObject.getString("logo");
				int gender = jsonObject.getInt("gender");
				int isVip = jsonObject.getInt("isVip");
				String provinceName = jsonObject.optString("provinceName");
				String cityName = jsonObject.optString("cityName");
				int isAuth = jsonObject.getInt("auth");
				
				ImageLoader.getInstance().displayImage(logo, mRiUserAvatar, ImageLoaderOptions.getDefaultAvatorOption(6));
				mTvUserName.setText(nickname);
				
				// Values other than 1 or 0 leave the icon as the recycled item had it. The same
				// holds for auth and gender below.
				if (isVip == 1) {
					mRiVipIcon.setVisibility(View.VISIBLE);
				} else if (isVip == 0) {
					mRiVipIcon.setVisibility(View.GONE);
				}
				
				if (isAuth == 1) {
					mRiIconAuth.setVisibility(View.VISIBLE);
				} else if (isAuth == 0) {
					mRiIconAuth.setVisibility(View.GONE);
				}
				
				if (gender == 1) {
					mTvUserSex.setText(R.string.privacy_black_list_user_male);
				} else if (gender == 0) {
					mTvUserSex.setText(R.string.privacy_black_list_user_female);
				}
				
				mTvProvinceName.setText(provinceName);
				mTvCityName.setText(cityName);
				
				// onClick splits this tag at "-" to get the cached row to delete and the user to
				// remove on the server.
				mTvBlackListRemove.setTag(cursor.getString(0) + "-" + userId);
				
				final String rowId = cursor.getString(0);
				mRiUserAvatar.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
				    	try {
							Intent intent = new Intent(PrivacyBlackListActivity.this, TaPersonalActvity.class);

				    	    intent.putExtra("tauid", userId+"");
				    	    intent.putExtra("tapersonposition", rowId);
				    	    
				    	    // Request code 7 makes onActivityResult requery the cache when the
				    	    // profile screen returns.
				    	    startActivityForResult(intent, 7);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				});

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

  private Cursor mCursor;
  private static final String mSqlKey = "blacklist";
  	private Cursor queryBlackListData(){
  		
			// Returns every cached blacklist row, projecting _id and the JSON column. The result
			// is also kept in mCursor, which the adapter, the removals and loadingResult all read.
			mCursor = PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite()
		    		.query("ItemTable", new String[]{"_id","date"}, "key=?", new String[]{mSqlKey} , null, null, null);
			
		return mCursor;
  		
  	}
  	private void deleteData(){
  		// Clears every cached blacklist row. It is called before the first page of a round is
  		// stored, so a refresh replaces the cache instead of appending to it.
  		PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite().delete("ItemTable", "key=?", new String[]{mSqlKey});
    }
	
	/*
     * 拼装获取黑名单参数
     * */
  	public String getBlacklistParams(){
		String sid = mMemberManager.getSid();
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		map.put("sid", sid);
		// The page number comes from the offset. mStart 0 gives page 1, and mStart 20 with mLength
		// 20 gives page 2.
		map.put("page",  (mStart / mLength + 1) + "");
		map.put("size",  mLength + "");
		map.put("time",  timeDate + "");
		map.put("timezone", timeZone);
		// Parameters travel in the query string, built from the map in insertion order. Unlike the
		// removal request, no sign is added.
		return "https://api.service.example/620/user/blacklist?"+CommonUtil.get4linkedHashMap2String(map);
  	}
  	
  	/*
     * 拼装移除黑名单参数
     * */
  	@SuppressWarnings("static-access")
	public LinkedHashMap<String,String> removeBlacklistParams(int mType ,int userId){
		String sid = mMemberManager.getSid();
		long timeDate = System.currentTimeMillis() / 1000;
		PostsManage.getInstence(getApplication());
		String timeZone = PostsManage.getTimeZoneText();
		
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		map.put("sid", sid);
		map.put("type",  mType + "");
		// userId is sent only for single removal (type 1); type 0 removes everything.
		if (mType == 1) {
			map.put("userId",  userId + "");
		}
		map.put("time",  timeDate + "");
		map.put("timezone", timeZone);
		// The sign is derived from the entries put so far and is then appended as the last entry.
		String sign =  CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);
		return map;
  	}
  	
  	/**
  	 * 获取黑名单列表
  	 */
  	public void getBlackList()
  	{
  		// While this is false, refresh and load-more do not start another fetch. The success and
  		// error callbacks set it back to true.
  		canRequestData = false;
  		JsonVolleyRequest.requestGet(PrivacyBlackListActivity.this, getBlacklistParams(), 1,
  				  new VolleyPostListner() {
  				@Override
  				public void volleyPostSuccess(int tag, JSONObject response) {
  					try {
  						canRequestData = true;
  						if (response.getInt("status") == 1) {
  							// Only the first page of a round wipes the cache; later pages are
  							// added after the existing rows.
  							if (mStart == 0) {
  								deleteData();
  							}
  							JSONArray mJSONArray = new JSONArray(response.getString("result"));
  							
  							// Each array element is stored as JSON text in its own row with the
  							// blacklist key.
  							for (int i = 0; i < mJSONArray.length(); i++) {
  								ContentValues values = new ContentValues();
  								values.put("key",  mSqlKey);
  								values.put("date",  mJSONArray.getJSONObject(i).toString());
                          		PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite().insert("ItemTable", null, values);
  							}
  							int count = mJSONArray.length();
  							mStart += count;
  							// With mLength 20: a first page of 20 gives mStart 20, which equals
  							// count, so state 1. A second page of 20 gives 40, so state 2. A third
  							// page of 7 gives 47, so state 3.
  							if (mStart == count){
  								mLoadState = 1;
  							} else if (count == mLength){
  								mLoadState = 2;
  							}else{
  								mLoadState = 3;
  							}
  							// Fewer than one page in total overrides the state. A first page of 5
  							// gives 1 and then 4, because 5 < 20, and an empty first page also
  							// ends at 4.
  							if (mStart < mLength){
  								mLoadState = 4;
  							}
  							// Requery reloads the cache so the newly inserted rows reach the
  							// adapter.
  							mCursor.requery();
  							mCursorAdapter.notifyDataSetChanged();
  							loadingResult(mLoadState);
  						} else {
  							// A status other than 1 counts as failure, the same as a parse error
  							// or a network error.
  							mLoadState = -1;
  							loadingResult(mLoadState);
  						}
  					} catch (Exception e) {
  						e.printStackTrace();
  						mLoadState = -1;
  						loadingResult(mLoadState);
  					}
  						
  				}
  	  public void volleyPostError(int tag, VolleyError e) {
  		canRequestData = true;
  		mLoadState = -1;
  		PrivacyBlackListActivity.this.loadingResult(mLoadState);
  					}
  			}, null, "getBlackList");
  	}
  	
  	/**
  	 * 把选中项移除的黑名单列表
  	 * @param position
  	 * @param mType
  	 * 			移除选中项黑名单列表类型：1.移除单个黑名单列表 0.移除全部黑名单列表
  	 */
  	private void removeBlackList(final int position, final int mType, final int userId){
		// Queued with the tag "removeBlackList", which onDestroy uses to cancel it.
		JsonVolleyRequest.requestPost(getApplicationContext(), removeBlacklistParams(mType, userId), "https://api.service.example/620/user/removeBlack",
				1, 
				new VolleyPostListner() {
					@Override
					public void volleyPostSuccess(int tag, JSONObject jsonObject) {
						try {
							if (jsonObject != null) {
								int status = jsonObject.getInt("status");
								if (status == 1) {
									// position is the local row _id taken from the item tag, so
									// only that cached row is deleted. The empty view appears once
									// the last row is gone.
									if (mType == 1) {
										PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite()
											.delete("ItemTable", "_id=?", new String[]{position + ""});
										mCursor.requery();
										mCursorAdapter.notifyDataSetChanged();
										if (mCursor.getCount() == 0) {
											mEmptyView.setVisibility(View.VISIBLE);
										}
									}else if (mType == 0) {
										// Removing everything on the server drops every cached
										// blacklist row too.
										PublicDBManager.getInstence(PrivacyBlackListActivity.this).getSycSqlite()
											.delete("ItemTable", "key=?", new String[]{mSqlKey});
										mCursor.requery();
										mCursorAdapter.notifyDataSetChanged();
										mEmptyView.setVisibility(View.VISIBLE);
									}
										CommonUtil.showToast(PrivacyBlackListActivity.this, 
												R.string.privacy_black_list_cancel_remove_success);
								} else if (status == 0) {
									// Status 0 shows the server's own message. Any other status
									// shows no message.
									String error_desc = jsonObject.getString("error_desc");
									CommonUtil.showToast(PrivacyBlackListActivity.this, error_desc);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							CommonUtil.showToast(PrivacyBlackListActivity.this, 
									R.string.privacy_black_list_cancel_remove_failure);
						}
					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {

					}
				}, null, "removeBlackList");
		
	}
  	
  	/**
  	 * state 返回信息判断
  	 * @param state
  	 */
  	private void loadingResult(int state) {
		switch (state) {
			case -1: //-1 加载失败
				mprivacy_blacklist_xlistview.setPullLoadEnable(false);
				mprivacy_blacklist_xlistview.stopRefresh();
				mprivacy_blacklist_xlistview.stopLoadMore();
				// On failure, cached rows stay visible, and the error view appears only when the
				// cache is empty.
				if(mCursor.getCount() < 1)
				{
					mLoadErrorView.setVisibility(View.VISIBLE);
				}
				break;
			case 1: // 1 首页加载完成
				mprivacy_blacklist_xlistview.stopRefresh();
				mprivacy_blacklist_xlistview.stopLoadMore();
				mLoadErrorView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				// A first page enables pull-to-load. A short first page ends in state 4 instead,
				// which keeps it off.
				mprivacy_blacklist_xlistview.setPullLoadEnable(true);
				break;
			case 2: // 2 加载更多
				mprivacy_blacklist_xlistview.setPullLoadEnable(true);
				mprivacy_blacklist_xlistview.stopLoadMore();
				break;
			case 3: // 3没有更多数据
				mprivacy_blacklist_xlistview.stopLoadMore();
				mprivacy_blacklist_xlistview.setPullLoadEnable(false);
				break;
			case 4: // 4 数据不足一页
				mprivacy_blacklist_xlistview.stopLoadMore();
				mprivacy_blacklist_xlistview.stopRefresh();
				mprivacy_blacklist_xlistview.setPullLoadEnable(false);
				mLoadErrorView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// Whenever the cache has rows, the loading and error views are hidden and the list is
		// shown, whatever the state.
		if (mCursor.getCount() > 0) {
			mLoadErrorView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);

			mprivacy_blacklist_xlistview.setVisibility(View.VISIBLE);
		}
		
		// The empty view is updated only after a successful fetch; on failure it keeps its current
		// visibility.
		if(-1 != state)
		{
			if (mCursor.getCount() > 0) {
				mEmptyView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onRefresh() {
		// Refresh restarts paging from page 1. The offset is reset before the in-flight flag is
		// checked.
		mStart = 0;
		if(canRequestData){
			getBlackList();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps the current offset, so the next page follows the rows already fetched.
		if(canRequestData){
			getBlackList();
		}
	}

  	/*
  	 * 监听Android系统手机的back
  	 */
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		switch (keyCode) {
 		case KeyEvent.KEYCODE_BACK:
 			// Back finishes the activity and still passes the key event on to the superclass.
 			this.hideKeyboard();
 			this.finish();
 		}
 		return super.onKeyDown(keyCode, event);
 	}


  	/**
	 * 返回页面刷新数据  
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the profile screen started with code 7 triggers a requery, which picks up cache
		// changes made while it was open.
		if(requestCode==7 ){
			if (mCursor != null && mCursorAdapter != null) {
				mCursor.requery();
				mCursorAdapter.notifyDataSetChanged();
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);

	}


	protected void onDestroy() {
        // Cancels any pending fetch or removal using the tags given when they were queued.
        Yoga.getInstance().cancelPendingRequests("removeBlackList");
        Yoga.getInstance().cancelPendingRequests("getBlackList");
        super.onDestroy();
    };
}
