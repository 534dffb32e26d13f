/*
 * Fetches the signed-in user's schedule list. The constructor sets only mUrl. getRequestNameParams
 * builds the same session, device, time and version map as the schedule image request, ending with
 * the sign. It takes no filter or paging values, so every call asks the same endpoint with only
 * identity and context data.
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
 * [获取用户课表列表]
 */
public class GetUserScheduleListTask extends BaseNetJsonTask {
	public GetUserScheduleListTask(ProjJSONNetTaskListener projJSONListener) {
		super(projJSONListener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/schedule/getUserScheduleList";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		// The session id and user id are taken from the MemberManager singleton at build time, not
		// stored in the task.
		String mSid = MemberManager.getInstance().getSid();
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
		// The sign is appended after all seven values and covers them in their insertion order;
		// adding a new parameter below this line would leave it outside the signed input.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
