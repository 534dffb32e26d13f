/*
 * Requests the schedule image for the signed-in user. The constructor only sets mUrl.
 * getRequestNameParams fills the map with sid, uid, channel, device id, time, timezone and version
 * in that order, and then adds the sign. No method override is present, so the base task's request
 * method applies.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserScheduleImageTask extends BaseNetJsonTask {
	public GetUserScheduleImageTask(ProjJSONNetTaskListener projJSONListener) {
		super(projJSONListener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/schedule/scheduleImage";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		// sid and uid are read from MemberManager on each call, so building the parameters again
		// after a login change picks up the new session.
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
		// The sign is computed over the seven entries above, in the order they were put.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
