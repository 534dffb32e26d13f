/*
 * Requests the choiceness ad list from the path under ConstServer.getBaseAppUrl(), sending sid,
 * uid, channels, deviceId, time, timezone and version plus a sign. The URL is joined when the task
 * is built, while getRequestNameParams reads every value again each time it runs, so a later login
 * or clock change shows up in the next call.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetChoicenessAdTask extends BaseNetJsonTask{

	public GetChoicenessAdTask(ProjJSONNetTaskListener mListener) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/ads/Adschoiceness/getChoicenessAd";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// sid,uid,channels,deviceId,time,timezone,version
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String mTime = System.currentTimeMillis() / 1000 + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();

		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("version", mVersion);
		// ------sign
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);

		return mLinkedHashMap;
	}
}
