/*
 * Builds a signed GET request for the current member's new-fan notices: page 1, up to 500 entries,
 * with createtime fixed at "0" and time zone fixed at "8".
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NewfansTask extends BaseNetJsonTask {
	public NewfansTask(ProjJSONNetTaskListener listener) {
		super(listener);
		mUrl = "http://api.server.example/620/notice/newfansList";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		// The int cast keeps the seconds value exact while it stays at or below 2147483647.
		int time = (int) (System.currentTimeMillis() / 1000);
		MemberManager membermanager = MemberManager.getInstance();
		linkedHashMap.put("createtime", "0");
		linkedHashMap.put("page", "1");
		linkedHashMap.put("size", "500");
		linkedHashMap.put("time", time + "");
		linkedHashMap.put("timezone", "8");
		linkedHashMap.put("uid", membermanager.getUid());
		// Added last, so the signing input holds every other parameter.
		linkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkedHashMap));
		return linkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
