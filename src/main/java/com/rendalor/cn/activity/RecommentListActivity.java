/*
 * Lists recommended users to follow. onCreate shows a loading overlay and requests one page from
 * getRecommendFollowList. volleyPostSuccess fills modelUsers, the list the adapter shares, and
 * volleyPostError swaps the overlay for a network-error view. Follow toggles come back from the
 * adapter through dealRecoment, post to /user/follow and flip the row's flag on success. The two
 * response kinds are told apart by the request tag given to JsonVolleyRequest. Back, from the icon
 * or the key, ends with RESULT_OK.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.adapter.RecommentListAdapter;
import com.rendalor.cn.BasicActivity;
import com.personal.fragment.MyPersonalActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealRecommentListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ModelUser;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.OtherPageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 推荐列表界面
 */
public class RecommentListActivity extends BasicActivity implements
		View.OnClickListener, DealRecommentListner, VolleyPostListner {
	/**
	 * Tags identify which request a volleyPostSuccess call answers, and only these two are sent
	 * from this class.
	 */
	private static final int TAG_GETRECOMMENT = 1;
	private static final int TAG_DEAL_RECOMMENT = 2;

	/**************
	 * views
	 **************/
	RecommentListAdapter adapter;
	ImageView goBackView;
	TextView titleView;

	ListView recomment_list;

	/********* Variables ************/
	private OtherPageManager mOtherPageManager;
	/**
	 * TAG_FLLOW and TAG_LOGIN share the value 1, so in onActivityResult a RESULT_OK from either
	 * the login screen or another user's page triggers the same reload.
	 */
	private final static int TAG_FLLOW = 1;
	private final static int TAG_LOGIN = 1;

	/**
	 * Sent as the "cursor" query value. The paging fields are never changed in this class, so each
	 * request asks for page 1 of size 10, with order 3 and cursor "0".
	 */
	private String ERROR_DESC = "0";
	private int PAGEORDERTYPE = 3;
	private int PAGEINDEX = 1;
	private int PAGECOUNT = 10;

	ArrayList<ModelUser> modelUsers = new ArrayList<ModelUser>();

	/**
	 * Row whose follow state is being changed. It is set in dealRecoment and read when the follow
	 * response arrives.
	 */
	private int tempPosition = 0;

	/**
	 * Set after a successful login so that the next list response replaces modelUsers instead of
	 * appending to it. It is cleared when that response is applied.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcomment_list);
		mOtherPageManager = new OtherPageManager(this,
				R.id.main_layout);
		mOtherPageManager.showLoading();
		initTiltBar();
		initView();
		requestData();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		if (isRefresh) {
			JsonVolleyRequest.requestGet(mContext, getPostUrl(), TAG_GETRECOMMENT, this, null,
					"");
		} else {
			JsonVolleyRequest.requestGet(mContext, getPostUrl(), TAG_GETRECOMMENT, this, null,
					"");
		}
	}

	protected String getPostUrl() {
		// LinkedHashMap keeps the order of first insertion, and putting an existing key replaces
		// only its value. So "type" ends as "1" in its first slot, and a present "sid" keeps first
		// place. Example with sid "s1": sid=s1, type=1, order=3, page=1, size=10, cursor=0, time
		// in Unix seconds, timezone=8. With no sid, "sid" is first added by the later put, after
		// cursor, holding whatever getSid returned.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String sid = MemberManager.getInstance().getSid();
		if (!CommonUtil.isEmpty(sid)) {
			map.put("sid", MemberManager.getInstance().getSid());
		}
		map.put("type", 3 + "");
		map.put("order", "" + PAGEORDERTYPE);
		map.put("page", "" + PAGEINDEX);
		map.put("size", "" + PAGECOUNT);
		map.put("cursor", ERROR_DESC);

		map.put("type", "1");
		map.put("sid", MemberManager.getInstance().getSid());
		map.put("time", "" + System.currentTimeMillis() / 1000);
		map.put("timezone", "8");

		return ConstServer.getBaseAppUrl() + "/Yogaparadise/index/getRecommendFollowList?"
				+ CommonUtil.get4linkedHashMap2String(map);
	}

	private void initView() {
		recomment_list = (ListView) findViewById(R.id.recomment_list);
		adapter = new RecommentListAdapter(this, mContext, modelUsers,
				roudOptions, imageLoader);
		recomment_list.setAdapter(adapter);
		recomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ModelUser modelUser = (ModelUser) adapter.getItem(position);
				if (modelUser != null) {
					Stat.stat(mContext, "174", "item");
					intoUserPage(position, modelUser);
				}
			}

		});

		initActionBar();
	}

	private void initActionBar() {
		LinearLayout topic_list_title = (LinearLayout) findViewById(R.id.recomment_list_title);
		goBackView = (ImageView) topic_list_title.findViewById(R.id.back);
		goBackView.setOnClickListener(this);
		titleView = (TextView) topic_list_title.findViewById(R.id.titleName);
		titleView.setText(getString(R.string.title_recomment));

		ImageView option = (ImageView) findViewById(R.id.order_title);
		option.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Intercepting ACTION_DOWN of the back key at dispatch level routes it through goBack, so the
	 * result is RESULT_OK. The matching ACTION_UP still passes to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	@Override
	public void volleyPostSuccess(int tag, JSONObject response) {
		try {
			// Hiding is posted to the UI thread so it works whichever thread delivers the
			// callback, and it runs for every status, including 0.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOtherPageManager.hideLoading();
				}
			});
			// Status 0 shows the server's error_desc, status 1 is handled by tag, and any other
			// status only hides the loading overlay. A lookup that throws, such as a follow
			// response with no "result" object, is caught and logged and shows no toast.
			int status = response.optInt("status");
			switch (status) {
			case 0:
				String error_desc = response.optString("error_desc");
				CommonUtil.showToast(mContext, error_desc);
				break;
			case 1:
				switch (tag) {
				
				case TAG_GETRECOMMENT:
					Object object = response.opt("result");
					ArrayList<ModelUser> UserList = ModelUser
							.parseHotTopicDatas(object);
					// After a login refresh the old rows are cleared first so they are not
					// duplicated. On the first load the users are appended to the empty list.
					if (isRefresh) {
						modelUsers.clear();
						isRefresh = false;
					}
					if (UserList.size() > 0) {
						modelUsers.addAll(UserList);
					}

					adapter.notifyDataSetChanged();
					break;

				case TAG_DEAL_RECOMMENT:
					if (response.optJSONObject("result").optString("result")
							.equals("success")) {
						ModelUser modelUser = (ModelUser) adapter
								.getItem(tempPosition);
						// Flips the flag locally instead of reloading, and any positive value
						// counts as followed: 1 becomes 0 and 0 becomes 1. The success toast below
						// shows even when the server result is not "success".
						int isF = modelUser.getIsfollow();
						if (isF > 0) {// 已关注
							modelUser.setIsfollow(0);
						} else {
							modelUser.setIsfollow(1);
						}
						adapter.notifyDataSetChanged();
					}
					CommonUtil.showToast(mContext,
							getString(R.string.operation_suc));
					break;
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void volleyPostError(int tag, VolleyError error) {
		error.printStackTrace();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOtherPageManager.showNetError();
			}
		});
	}

	@Override
	public void dealRecoment(int postion, ModelUser modelUser) {
		tempPosition = postion;
		// Both branches pass the user's current isfollow value, which addDealRecommentParams sends
		// as "type".
		if (modelUser.getIsfollow() > 0) {
			requestFollowData(modelUser.getIsfollow(), modelUser);
		} else {
			requestFollowData(modelUser.getIsfollow(), modelUser);
		}

	}

	private void requestFollowData(int isFollow, ModelUser modelUser) {
		Stat.stat(this, "174", "follow");
		String sid = MemberManager.getInstance().getSid();
		// Without a session id the user is sent to login. The follow is not retried afterwards,
		// because a successful login only reloads the list.
		if (CommonUtil.isEmpty(sid)) {
			startActivityForResult(new Intent(this, NewLogInActivity.class),
					TAG_LOGIN);
		} else {
			JsonVolleyRequest.requestPost(mContext,
					addDealRecommentParams(isFollow, modelUser) , ConstServer.getBaseAppUrl()+"/user/follow", TAG_DEAL_RECOMMENT,
					this, null, "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, and the login case falls through to default,
		// which only breaks.
		switch (resultCode) {
	     case Activity.RESULT_OK:
	    	 switch (requestCode) {
			 case TAG_LOGIN:
		            isRefresh = true;
		            requestData();
			default:
				break;
			}                  
		}

	}


	/**
	 * 抽取关注post参数
	 */
	public LinkedHashMap<String, String> addDealRecommentParams(int isFollow,
			ModelUser modelUser) {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();

		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("uid", modelUser.getUid());
		linkPHashMap.put("type", isFollow + "");
		linkPHashMap.put("time", "" + System.currentTimeMillis() / 1000);
		linkPHashMap.put("timezone", "8");
		// The sign is computed from the five entries already in the map, in insertion order, and
		// is then added last, so its own value is not part of the signed text.
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));

		return linkPHashMap;
	}

	@Override
	public void intoUserPage(int postion, ModelUser modelUser) {

		/**
		 * 先判断是否登录，没有登录就跳转登录页面
		 */
		String sid = MemberManager.getInstance().getSid();
        if (!CommonUtil.isEmpty(sid)) {
        	// Compares the stored uid with the row's uid as strings. The signed-in user's own row
        	// opens MyPersonalActivity, and any other row opens TaPersonalActvity with the uid in
        	// the "tauid" extra. Without a session, login is started without asking for a result.
        	String myuid = MemberManager.getInstance().getUid();
    		String uid = "" + modelUser.getUid();
    		if (myuid.equals(uid)) {
    			Intent intent = new Intent();
    			intent.setClass(mContext, MyPersonalActivity.class);
    			startActivity(intent);
    		} else {
    			Intent intent = new Intent();
    			intent.putExtra("tauid", "" + modelUser.getUid());
    			intent.setClass(mContext,
    					TaPersonalActvity.class);
    			startActivityForResult(intent, TAG_FLLOW);
    		}
        } else {
            Intent intent = new Intent(this, NewLogInActivity.class);
            startActivity(intent);
        }
	
	}

}
