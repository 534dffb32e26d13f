/*
 * Fetches one action library entry with a GET to actionlibrarycommon/ActionLibraryDetail, using
 * the action id and session id passed to the constructor. getRequestNameParams adds channel,
 * device id, time, timezone, device type and version values read when it runs, then a sign over
 * all of them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetActionDetailTask extends BaseNetJsonTask {
	private String mActionId;
	private String mSid;

	public GetActionDetailTask(ProjJSONNetTaskListener netJsonlistener, String actionid, String sid) {
		super(netJsonlistener);
		mUrl = ConstServer.getBaseAppUrl()+"/actionlibrarycommon/ActionLibraryDetail";
		mSid = sid;
		mActionId = actionid;
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}
	@Override
	public HashMap<String, String> getRequestNameParams() {
		// Integer division drops the milliseconds, and time+"" later turns the boxed Long into
		// plain digits, e.g. 12345678 ms becomes "12345".
		Long time = System.currentTimeMillis() / 1000;
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();
		
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("action_library_id", mActionId);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", deviceid);
		mLinkedHashMap.put("time", time+"");
		mLinkedHashMap.put("timezone", timezone);
		mLinkedHashMap.put("type", type);
		mLinkedHashMap.put("version", version);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

}
