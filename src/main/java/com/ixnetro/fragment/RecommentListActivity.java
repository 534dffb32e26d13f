/*
 * Shows a list of recommended users to follow and lets the user follow or unfollow each one or
 * open their profile. The list is loaded with one signed GET when the screen opens. The adapter
 * shares the modelUsers list and calls back into dealRecoment and intoUserPage. Both network calls
 * report to volleyPostSuccess or volleyPostError, which tell them apart by the request tag.
 * tempPosition carries the tapped row from dealRecoment to the follow response, and isRefresh
 * marks a reload after login so the old rows are cleared first.
 */
package com.ixnetro.fragment;
import com.rendalor.cn.inter.DealRecommentListner;

import android.app.ProgressDialog;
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
import com.rendalor.cn.dao.ModelUser;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.OtherPageManager;
import com.rendalor.cn.BasicActivity;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.personal.fragment.MyPersonalActivity;
import com.personal.fragment.TaPersonalActvity;
import com.rendalor.cn.utils.CommonUtil;
import com.user.login.NewLogInActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RecommentListActivity extends BasicActivity implements View.OnClickListener, DealRecommentListner, VolleyPostListner {
	/**
	 * Request tags passed to JsonVolleyRequest and handed back as "what", so one callback can tell
	 * the list load from a follow toggle.
	 */
	private static final int TAG_GETRECOMMENT = 1;
	private static final int TAG_DEAL_RECOMMENT = 2;
	ListView recomment_list;
	/**
	 * Backing list shared by reference with the adapter; rows are appended here and then the
	 * adapter is notified.
	 */
	ArrayList<ModelUser> modelUsers = new ArrayList<ModelUser>();
	RecommentListAdapter adapter;
	TextView titleView;
	ImageView goBackView;
	private OtherPageManager mOtherPageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rcomment_list);
		mOtherPageManager = new OtherPageManager(this, R.id.main_layout);
		// The loading page stays up until a response arrives; volleyPostSuccess hides it and
		// volleyPostError replaces it with the network error page.
		this.mOtherPageManager.showLoading();
		initTiltBar();
		initView();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void requestData() {
		// A reload after login passes no dialog, so only the first load shows the progress dialog.
		if (isRefresh) {
			JsonVolleyRequest.requestGet(this.mContext, getPostUrl(), TAG_GETRECOMMENT, this, null, "");
		} else {
			JsonVolleyRequest.requestGet(this.mContext, getPostUrl(), TAG_GETRECOMMENT, this, showProgressDialog(), "");
		}

	}

	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(getString(R.string.following));
		return mProgressDialog;
	}

	protected String getPostUrl() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("type", "1");
		map.put("sid", MemberManager.getInstance().getSid());
		// Seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone", "8");
		// The LinkedHashMap keeps insertion order, so the query lists type, sid, time and timezone
		// in that order.
		return "https://api.app.example/620/yogacircle/recommendFollow?" + CommonUtil.get4linkedHashMap2String(map);
	}

	/**
	 * 
	 * 功能：※.(初始化对象) 描述：
	 */
	private void initView() {
		recomment_list = (ListView) findViewById(R.id.recomment_list);
		// This activity is passed in as the row callback, so taps on the follow button and the
		// avatar come back to dealRecoment and intoUserPage.
		adapter = new RecommentListAdapter(this, mContext, modelUsers,
				roudOptions, imageLoader);
		recomment_list.setAdapter(adapter);
		recomment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row tap logs the item event and opens the same profile page as tapping the
				// avatar.
				ModelUser modelUser = (ModelUser) adapter.getItem(position);
				if (modelUser != null) {
					Stat.stat(mContext, "174", "item");
					intoUserPage(position, modelUser);
				}
			}
		});
		initActionBar();
	}

	/**
	 * 功能：※.(初始化ActionBar) 描述：
	 */
	private void initActionBar() {
		LinearLayout topic_list_title = (LinearLayout) findViewById(R.id.recomment_list_title);
		goBackView = (ImageView) topic_list_title.findViewById(R.id.back);
		goBackView.setOnClickListener(this);

		titleView = (TextView) topic_list_title.findViewById(R.id.titleName);
		titleView.setText(getString(R.string.title_recomment));
		findViewById(R.id.order_title).setVisibility(View.INVISIBLE);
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

		// RESULT_OK is set before finish, so the caller sees OK whether the user leaves by the
		// back icon or the Back key.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is consumed; returning true keeps the default back handling
		// from also running.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void volleyPostSuccess(int what, JSONObject result) {
		try {
			// The loading page is hidden through runOnUiThread, so the view change runs on the UI
			// thread whichever thread delivers the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOtherPageManager.hideLoading();
				}
			});
			// Status 1 handles the payload by tag, status 0 shows the server's error_desc as a
			// toast, and any other status is ignored.
			switch (result.optInt("status")) {
				case 1:
					switch (what) {
						case TAG_GETRECOMMENT:
							Object object = result.opt("result");
							ArrayList<ModelUser> userList = ModelUser.parseHotTopicDatas(object);
							// After a login reload the old rows are dropped first, so the list is
							// replaced rather than duplicated; isRefresh then goes back to false.
							if (isRefresh) {
								modelUsers.clear();
								isRefresh = false;
							}
							if (userList.size() > 0) {
								modelUsers.addAll(userList);
							}
							adapter.notifyDataSetChanged();
							break;
						case TAG_DEAL_RECOMMENT:
							JSONObject result2 = result.optJSONObject("result");
							if (result2.optString("result").equals("success")) {
								// Uses the row saved by dealRecoment and flips its flag: a value
								// above 0 becomes 0 and anything else becomes 1, so the button
								// changes label on redraw.
								ModelUser modelUser = (ModelUser) adapter.getItem(tempPosition);
								int isF = modelUser.getIsfollow();
								if (isF > 0) {
									modelUser.setIsfollow(0);
								} else {
									modelUser.setIsfollow(1);
								}
								adapter.notifyDataSetChanged();
							}
							// The toast appears whenever status is 1, even if the inner result is
							// not "success".
							CommonUtil.showToast(mContext, getString(R.string.operation_suc));
							break;
					}
					break;
				case 0:
					String error_desc = result.optString("error_desc");
					CommonUtil.showToast(mContext, error_desc);
					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void volleyPostError(int what, VolleyError error) {
		error.printStackTrace();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOtherPageManager.showNetError();
			}
		});
	}

	/**
	 * Request code for the login screen. Its value 1 is also the code used when opening another
	 * user's profile in intoUserPage, so RESULT_OK from either page reloads the list.
	 */
	private static final int TAG_LOGIN = 1;

	@Override
	public void dealRecoment(int postion, ModelUser modelUser) {
		// The position is kept for volleyPostSuccess, which needs it to update the right row once
		// the server answers.
		tempPosition = postion;
		if (modelUser.getIsfollow() > 0) {
			// Both branches send the current flag unchanged; addDealRecommentParams puts it in the
			// "type" field.
			requestFollowData(modelUser.getIsfollow(), modelUser);
		} else {
			requestFollowData(modelUser.getIsfollow(), modelUser);
		}
	}

	/*
	 * 关注网络数据封装
	 */
	private static final int TAG_FLLOW = 1;

	private void requestFollowData(int isFollow, ModelUser modelUser) {
		Stat.stat(this, "174", "follow");
		String sid = MemberManager.getInstance().getSid();
		// Without a session id the login screen opens instead. After a successful login only the
		// list is reloaded; the follow tap is not repeated.
		if (CommonUtil.isEmpty(sid)) {
			startActivityForResult(new Intent(this, NewLogInActivity.class), TAG_LOGIN);
		} else {
			JsonVolleyRequest.requestPost(this.mContext, addDealRecommentParams(isFollow, modelUser), "https://api.app.example/620/user/follow", TAG_DEAL_RECOMMENT, this, showProgressDialog(), "");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TAG_LOGIN:
					isRefresh = true;
					requestData();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 关注列表取消/的参数数据
	 */
	public LinkedHashMap<String, String> addDealRecommentParams(int isFollow, ModelUser modelUser) {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("uid", modelUser.getUid());
		linkPHashMap.put("type", isFollow + "");
		linkPHashMap.put("time", (System.currentTimeMillis() / 1000) + "");
		linkPHashMap.put("timezone", "8");
		// The sign is built from the map after the other five entries are in, so it covers sid,
		// uid, type, time and timezone in that order, and it is then added as a sixth field.
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	/**
	 * Row index of the last follow tap. Only one toggle is tracked, so a second tap before the
	 * first reply overwrites it.
	 */
	private int tempPosition = 0;
	/**
	 * True only between a successful login return and the next successful list load.
	 */
	private boolean isRefresh = false;

	@Override
	public void intoUserPage(int postion, ModelUser modelUser) {
		String sid = MemberManager.getInstance().getSid();

		// If the user is not logged in, login opens with startActivity, so returning from it does
		// not trigger the reload in onActivityResult.
		if (!CommonUtil.isEmpty(sid)) {
			String myuid = MemberManager.getInstance().getUid();
			String uid = "" + modelUser.getUid();
			// The uids are compared as strings. A match opens the own-profile page; otherwise the
			// other user's uid goes in the "tauid" extra.
			if (myuid.equals(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyPersonalActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("tauid", modelUser.getUid() + "");
				intent.setClass(mContext, TaPersonalActvity.class);
				this.startActivityForResult(intent, 1);

			}
		} else {
			Intent intent = new Intent(this, NewLogInActivity.class);
			this.startActivity(intent);
		}
	}


}
