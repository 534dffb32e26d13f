/*
 * Shows a list of users recommended for following and lets the user follow or unfollow each one.
 * On create, and again on a network-error retry, a GET fetches the list; the result is parsed with
 * Gson, and its content list is wrapped in a new adapter. The adapter reports follow taps through
 * dealRecoment, which saves the row position and sends a POST. When the POST succeeds, that saved
 * position is used to flip the row's follow flag. Both requests answer through volleyPostSuccess
 * and volleyPostError, which tell them apart by tag, and with no sid a follow tap opens the login
 * screen instead.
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
import com.rendalor.cn.adapter.FollowRecommentListAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.inter.DealFollowRecommentListner;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.FollowResultRecommentBean;
import com.rendalor.cn.model.bean.RecommentBean;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 推荐关注用户列表
 */

public class RecommentUserListActivity extends BasicActivity implements View.OnClickListener,DealFollowRecommentListner,VolleyPostListner {

	private ListView recomment_list;
	private TextView titleView;// title文字内容
	/** 返回视图 */

	private ImageView goBackView;
	public Gson mGson = new Gson();

	/**
	 * TAG_LOGIN is the request code for started activities; TAG_GETRECOMMENT (1) and
	 * TAG_DEAL_RECOMMENT (2) tag the Volley callbacks and match the literal cases 1 and 2 in
	 * volleyPostSuccess.
	 */
	private static final int TAG_LOGIN = 1;
	private static final int TAG_DEAL_RECOMMENT = 2;
	private static final int TAG_FLLOW = 1;
	private static final int TAG_GETRECOMMENT=1;
	/**
	 * Sent as the "cursor" query value; nothing here changes it.
	 */
	private String ERROR_DESC="0";
	/**
	 * Order type, page and size never change here, so each request asks for page 1 with 10
	 * entries.
	 */
	private int PAGEORDERTYPE =3; 
	private int PAGEINDEX=1;
	private int PAGECOUNT=10;
	/**
	 * Set only in paraseData; row clicks index its content list, so it must be filled before a
	 * click.
	 */
	private FollowResultRecommentBean followResultRecommentBean;
	/**
	 * Written in dealRecoment and read back when the follow response arrives, so the response
	 * flips the row that was tapped.
	 */
	private int tempPosition=0;// 点击关注的Index
	FollowRecommentListAdapter recommentListAdapter;
	private boolean isRefresh=false;
	private YogaLoadingView mYogaLoadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcomment_list);
		// Overlay on main_layout; its retry shows loading and refetches only when the base retry
		// handling returns true, and it always reports the retry as handled.
		mYogaLoadingView = new YogaLoadingView(this, R.id.main_layout) {
			@Override
			public boolean onNetErrorRetry() {
				if (super.onNetErrorRetry()) {
					if (mYogaLoadingView != null) {
						mYogaLoadingView.showLoading();
						requestData();
					}
				}
				return true;
			}
		};
		mYogaLoadingView.showLoading();
		// initView must run before requestData so the list view exists when the response is
		// parsed.
		initView();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	

	private void requestData() {
		if(isRefresh){
			JsonVolleyRequest.requestGet(mContext, getPostUrl(), TAG_GETRECOMMENT, this, null, "");
		}else{
			JsonVolleyRequest.requestGet(mContext, getPostUrl(), TAG_GETRECOMMENT, this, null, "");
		}
	}

	/**
	 * Because the map is a LinkedHashMap, the later puts of "type" and "sid" replace their values
	 * but keep the keys' first positions, so the query carries type=1 right after sid; time is
	 * Unix seconds.
	 */
	protected String getPostUrl() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String sid = MemberManager.getInstance().getSid();
		if (!CommonUtil.isEmpty(sid)) {
			map.put("sid", MemberManager.getInstance().getSid());
		}
		map.put("type", "3");
		map.put("order", PAGEORDERTYPE + "");
		map.put("page", "" + PAGEINDEX);
		map.put("size", "" + (PAGECOUNT));
		map.put("cursor", ERROR_DESC);
		map.put("type", "1");
		map.put("sid", MemberManager.getInstance().getSid());
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone", "8");

		return ConstServer.getBaseAppUrl()+ "/Yogaparadise/index/getRecommendFollowList?" + CommonUtil.get4linkedHashMap2String(map);
	}


	private void initView() {
		recomment_list = (ListView) (findViewById(R.id.recomment_list));
		initActionBar();
		// The position indexes the parsed content list directly, and the user's uid is passed as a
		// string extra "tauid".
		recomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("tauid",""+followResultRecommentBean.getContent().get(position).getUid());

				intent.setClass(RecommentUserListActivity.this, TaPersonalActvity.class);
				startActivityForResult(intent, TAG_LOGIN);
			}
		});
	}

	private void initActionBar() {	
		LinearLayout topic_list_title = (LinearLayout) findViewById(R.id.recomment_list_title);
		goBackView = (ImageView) topic_list_title.findViewById(R.id.back);
		goBackView.setOnClickListener(this);
		titleView = (TextView) topic_list_title.findViewById(R.id.titleName);
		titleView.setText(getString(R.string.title_recomment));
		ImageView orderimg=(ImageView) findViewById(R.id.order_title);
		orderimg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 返回 */
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Both the title back button and the hardware back key end here, so the caller always gets
	 * RESULT_OK.
	 */
	private void goBack() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/** 实体键处理 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Only the key-down of BACK is consumed; the matching key-up and all other keys go to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}


	@Override
	public void volleyPostSuccess(int tag, JSONObject mJSONObject) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mYogaLoadingView.hideLoading();
				}
			});
			int status = mJSONObject.optInt("status");
			switch (status) {
				case 0:
					String error_desc = mJSONObject.optString("error_desc");
					CommonUtil.showToast(mContext,error_desc);
					break;
				case 1:
					switch (tag) {
						// 推荐用户列表
						case 1:
							paraseData(mJSONObject.optString("result").toString(),true);
							break;
						case 2:// 关注操作的处理
							// When result.result is "success", the flag of the row at tempPosition
							// toggles (1 becomes 0, 0 becomes 1) and the list redraws; the toast
							// below follows any status-1 reply.
							if (mJSONObject.optJSONObject("result").optString("result").equals("success")) {
								RecommentBean recommentBean = (RecommentBean) recommentListAdapter.getItem(tempPosition);
								int isF=recommentBean.getIs_follow();
								if (isF>0) {
									recommentBean.setIs_follow(0);
								} else {
									recommentBean.setIs_follow(1);
								}
								recommentListAdapter.notifyDataSetChanged();
							}
							CommonUtil.showToast(mContext,getString(R.string.operation_suc));
							break;
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each call builds a fresh adapter over the new content; an empty list shows the empty-state
	 * image and text instead of the list.
	 */
	private void paraseData(String reuslt,boolean fromNet) {
		CommonUtil.log(1,"log_rem",reuslt);
		followResultRecommentBean = mGson.fromJson(reuslt, FollowResultRecommentBean.class);

		recommentListAdapter = new FollowRecommentListAdapter(this,this, followResultRecommentBean.getContent());
		recomment_list.setAdapter(recommentListAdapter);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(followResultRecommentBean.getContent().size()>0){
					mYogaLoadingView.hideLoading();
				}else {
					mYogaLoadingView.showEmpty(R.drawable.no_post_bg, "还没有好友发过帖子");
				}
			}
		});
	}

	@Override
	public void volleyPostError(int tag, VolleyError mVolleyError) {
		// Every failure, from either request, switches to the network-error view, whose retry is
		// wired in onCreate.
		mVolleyError.printStackTrace();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mYogaLoadingView.showNetError();
				CommonUtil.showToast(RecommentUserListActivity.this,"网络中断，请检查网络设置");
			}
		});
	}

	private void requestFollowData(int isfollow,RecommentBean recommentBean) {
		// The stat event is recorded before the login check, so it counts taps even when no
		// request is sent.
		Stat.stat(this, "174", "follow");
		String sid = MemberManager.getInstance().getSid();
		if (CommonUtil.isEmpty(sid)) {
			Intent intent=new Intent(this,NewLogInActivity.class);
			startActivityForResult(intent, TAG_LOGIN);
		} else {
			JsonVolleyRequest.requestPost(mContext, addDealRecommentParams(isfollow,recommentBean), ConstServer.getBaseAppUrl() + "/user/follow", TAG_DEAL_RECOMMENT, this,
					getmYogaLoadingDialog(), "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			}
		}
	}

	@Override
	public void dealRecoment(int postion, RecommentBean recommentBean) {
		// Both branches pass the current is_follow as the request type, so the server receives 1
		// for a followed user and 0 otherwise.
		tempPosition=postion;
		if(recommentBean.getIs_follow()>0){//取消
			requestFollowData(recommentBean.getIs_follow(),recommentBean);
		}else{//关注
			requestFollowData(recommentBean.getIs_follow(),recommentBean);
		}	
	}

	public LinkedHashMap<String, String> addDealRecommentParams(int isFollow,RecommentBean recommentBean) {
		// The sign is computed from the five entries added before it, then put as the last entry.
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("uid",recommentBean.getUid());
		linkPHashMap.put("type",""+isFollow);
		linkPHashMap.put("time", (System.currentTimeMillis() / 1000) + "");
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	@Override
	public void loadMessage() {
	}

}
