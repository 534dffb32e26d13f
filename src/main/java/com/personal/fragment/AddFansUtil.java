/*
 * Sends a follow or unfollow request for a user and reports the outcome through a FollowListener.
 * FollowUserLinkParams builds the signed parameter map, and follow posts it with a progress dialog
 * from showProgressDialog. The server's error_desc is then shown as a toast.
 */
package com.personal.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.listner.VolleyPostListner;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.net.tool.JsonVolleyRequest;
import com.personal.modle.FollowListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AddFansUtil {
	Context mContext;

	public AddFansUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * Insertion order matters: the LinkedHashMap keeps it, and "sign" is computed over every entry
	 * put before it, so "sign" must stay last. An isFollowed of 1 sends type "1"; any other value
	 * sends "0".
	 */
	public LinkedHashMap<String, String> FollowUserLinkParams(int isFollowed, String userUid) {
		// Epoch seconds truncated to int, sent alongside a fixed timezone of 8.
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("sid", MemberManager.getInstance().getSid());
		linkPHashMap.put("time", ""+ time);
		linkPHashMap.put("timezone", "" + 8);
		if (isFollowed == 1) {
			linkPHashMap.put("type", "1");
		} else {
			linkPHashMap.put("type", "0");
		}
		linkPHashMap.put("uid", userUid);
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));

		return linkPHashMap;
	}

	public void follow(int isFollowed, String userUid, final FollowListener lister) {

		JsonVolleyRequest.requestPost(mContext, FollowUserLinkParams(isFollowed, userUid),
				"http://api.example/620/user/follow", 1, new VolleyPostListner() {
					@Override
					public void volleyPostSuccess(int tag, JSONObject response) {
						try {
							// A status of 1 with inner result "success" calls success. A status of
							// 1 with any other result calls neither callback. Any other status
							// calls error.
							int status = response.getInt("status");
							if (status == 1) {
								JSONObject sJsonObject = new JSONObject( response.getString("result"));
								String result = sJsonObject.getString("result");
								if (result.equals("success")) {
									lister.success();
								}
							} else {
								lister.error();
							}

							// This runs on both paths; a missing error_desc throws JSONException,
							// which the empty catch swallows, so no toast appears.
							String error_desc = response.getString("error_desc");
							CommonUtil.showToast(mContext, error_desc);
						} catch (Exception e) {
						}

					}

					@Override
					public void volleyPostError(int tag, VolleyError error) {
						// Network or transport failures always report error.
						lister.error();
					}
				}, showProgressDialog(), "follow");

	}
	
	/**
	 * Only builds a dialog with the "following" text; it is handed to the request helper and not
	 * shown here.
	 */
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getString(R.string.following));
		return mProgressDialog;
	}
}
