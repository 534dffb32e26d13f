/*
 * Fetches the member's sessions and plans from the session index path under
 * ConstServer.getBaseAppUrl(). The task holds no state of its own. On each call
 * getRequestNameParams gathers sid, uid, channels, deviceId, time, timezone, type and version,
 * signs those eight entries and appends the sign. No request method is overridden here.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetMySessionAndPlanListTask extends BaseNetJsonTask{

	public GetMySessionAndPlanListTask(ProjJSONNetTaskListener mListener) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() +"/session/session/index?";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// sid,uid,channels,deviceId,time,timezone,type,version
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String mTime = System.currentTimeMillis() / 1000 + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		// Type is read from CommonUtil.getDeviceType with the Yoga application instance, unlike
		// the resource-flag choice of "4" or "1" used by GetCollectListTask and GetMusicListTask.
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();

		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);

		// ------sign
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);

		return mLinkedHashMap;
	}
}
