/*
 * Fetches the detail of one user schedule by GET. The constructor records the schedule id and sets
 * mUrl. getRequestNameParams adds the session, device, time and version values, then
 * user_schedule_id, and finishes with a sign over the ordered map. Unlike several sibling tasks,
 * it sends no device-type "type" entry.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * [获取用户课表详情]
 */
public class GetUserScheduleDetailTask extends BaseNetJsonTask {

	/**
	 * Defaults to empty, but the constructor always overwrites it with the caller's id, which is
	 * not checked.
	 */
	private String mUserScheduleId = "";

	public GetUserScheduleDetailTask(ProjJSONNetTaskListener projJSONListener, String userScheduleId) {
		super(projJSONListener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/schedule/getUserScheduleDetail";
		mUserScheduleId = userScheduleId;
	}

	@Override
	public HashMap<String,String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		String mSid  = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String mTime = (System.currentTimeMillis() / 1000) + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("version", mVersion);
		// The schedule id is put before the sign, so it is part of the signed input.
		mLinkedHashMap.put("user_schedule_id", mUserScheduleId);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
