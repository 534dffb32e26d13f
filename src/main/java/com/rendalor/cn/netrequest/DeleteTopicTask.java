/*
 * Sends a POST to user/deletePosts carrying the post id string under postIds, along with the
 * session id, time and timezone, and signs those four entries. Unlike most sibling tasks, the sid
 * comes from the caller rather than from MemberManager.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 删除一条帖子
 */
public class DeleteTopicTask extends BaseNetJsonTask {
	private String mPostid;
	private String mSid;


	public DeleteTopicTask(ProjJSONNetTaskListener netJsonlistener, String postid, String sid) {
		super(netJsonlistener);
		mUrl = ConstServer.getBaseAppUrl() + "/user/deletePosts";
		mPostid = postid;
		mSid = sid;
		}
	@Override
	public String getRequestMethod() {
		return "POST";
	}
	@Override
	public HashMap<String, String> getRequestNameParams() {
		// Epoch seconds as text, e.g. 12345678 ms gives "12345".
		String time = System.currentTimeMillis() / 1000 + "";
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		mLinkedHashMap.put("postIds", mPostid);
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("time", time);
		mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
