/*
 * Builds a signed GET for the reply list after a given createtime. It always asks for page 1 with
 * size 500 and identifies the user by uid only.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 回复列表
 */
public class GetReplyListtask extends BaseNetJsonTask {
	
	private String mRequestTime;


	public GetReplyListtask(ProjJSONNetTaskListener tasklistener,
			String requestTime) {
		super(tasklistener);
		
		mUrl = "http://api.studio.example/620/notice/commentList";
		mRequestTime=requestTime;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		
		int time = (int) (System.currentTimeMillis() / 1000);
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager member = MemberManager.getInstance();

		// The "" + prefix turns a null requestTime into the text "null" rather than leaving the
		// key out.
		linkPHashMap.put("createtime", "" + mRequestTime);
		linkPHashMap.put("page", "1");
		linkPHashMap.put("size", "500");
		linkPHashMap.put("time", "" + time);
		linkPHashMap.put("timezone", "8");
		linkPHashMap.put("uid", member.getUid());
		// sign is put last, after uid, so the map handed to the signing helper holds all the
		// request entries.
		linkPHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
