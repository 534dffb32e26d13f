/*
 * Builds a request task whose URL is a fixed full address rather than one joined onto
 * ConstServer.getBaseAppUrl(). Its parameter map carries session, device, time and version fields
 * followed by a sign. getRequestNameParams collects each value fresh on every call and puts them
 * into a LinkedHashMap in a set order. It then computes the sign from those entries and adds it
 * last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetBaseClientconfigAddressTask extends BaseNetJsonTask{
	public GetBaseClientconfigAddressTask(ProjJSONNetTaskListener mListener) {
		super(mListener);
		mUrl = "https://203.0.113.10/620/Base/Clientconfig/address";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// sid,uid,channels,deviceId,time,timezone,type,version
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		// Seconds since the epoch as text: 1700000000123 ms divides to 1700000000.
		String mTime = System.currentTimeMillis() / 1000 + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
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
