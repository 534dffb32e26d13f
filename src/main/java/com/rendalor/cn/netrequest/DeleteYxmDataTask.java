/*
 * Builds a signed POST to the same clearLocalData endpoint as DeleteDataTask, but with type "1".
 * It identifies the user by the sid or uid given to the constructor rather than by MemberManager.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeleteYxmDataTask extends BaseNetJsonTask {
	private long mCreatetime;
	private String mUid;
	private String mSid;

	public DeleteYxmDataTask(ProjJSONNetTaskListener tasklistener, String uid,
			String sid) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/notice/clearLocalData";
		mUid = uid;
		mSid = sid;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		int time = (int) (System.currentTimeMillis() / 1000);
		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("createtime", "" + mCreatetime);
		linkPHashMap.put("type", "1");
		// TextUtils.isEmpty covers both null and "", and in either case uid is sent instead of
		// sid.
		if (!TextUtils.isEmpty(mSid)) {
			linkPHashMap.put("sid", "" + mSid);
		} else {
			linkPHashMap.put("uid", mUid);
		}

		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
