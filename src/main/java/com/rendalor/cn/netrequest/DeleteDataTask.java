/*
 * Builds a signed POST that clears notice data for the given id and createtime, tagged with type
 * "2", and identifies the user by session or user id.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DeleteDataTask extends BaseNetJsonTask {
	private String mRequestTime;
	private String mId;

	public DeleteDataTask(ProjJSONNetTaskListener tasklistener, String id,
			String requesttime) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/notice/clearLocalData";
		mRequestTime = requesttime;
		mId = id;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {

		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager member = MemberManager.getInstance();
		String sid = member.getSid();

		linkPHashMap.put("createtime", "" + mRequestTime);
		linkPHashMap.put("id", "" + mId);

		linkPHashMap.put("time", "" + time);
		// A null or empty sid falls back to uid; otherwise sid is sent. Only one of the two keys
		// is ever present.
		if (sid == null || sid.equals("")) {
			linkPHashMap.put("uid", member.getUid());
		} else {
			linkPHashMap.put("sid", member.getSid());
		}
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("type", "2");
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}
}
