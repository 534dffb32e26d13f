/*
 * Fetches the client configuration with signed parameters: getRequestNameParams collects the
 * session id, channel, device id, time, timezone, device type and version, then appends a sign
 * computed from those entries. The request method is left to the base class.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdvertConfigTask extends BaseNetJsonTask {
	public AdvertConfigTask(ProjJSONNetTaskListener listener) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl()+"/base/clientconfig/index";
	}
	
	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap =  new LinkedHashMap<String, String>();
		String mSid = MemberManager.getInstance().getSid();
		// Seconds since the epoch as text, e.g. 12345678 ms becomes "12345".
		String mTime = (System.currentTimeMillis()/1000) + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
	    mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
	    mLinkedHashMap.put("timezone", mTimeZone);
	    mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", CommonUtil.getVersionName());
		// The sign is computed from the entries put so far and added last, so it is not part of
		// its own input. The LinkedHashMap keeps the put order the same on every call.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
