/*
 * Sends a longitude and latitude to the site info path under ConstServer.getBaseAppUrl() and
 * expects location details back. The coordinates are fixed when the task is built.
 * getRequestNameParams adds the usual session, device, time, type and version fields, then lon and
 * lat, and signs all ten entries before appending the sign.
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
 * 获取完整的各段位置信息 [获取位置信息]
 * sid,uid,channels,deviceId,time,timezone,type,version,lon经度，lat纬度
 */

public class GetLocationAddressTask extends BaseNetJsonTask{
	private static final String TAG = "GetLocationAddressTask";
	/**
	 * Both coordinates start at 0 and are set only by the constructor, so every call of
	 * getRequestNameParams sends the same pair.
	 */
	private double mLongitude = 0;
	private double mLatitude = 0;
	public GetLocationAddressTask(ProjJSONNetTaskListener mListener,double longitude,double latitude) {
		super(mListener);
	    this.mUrl = ConstServer.getBaseAppUrl() + "/user/getSiteInfo";
	    this.mLongitude = longitude;
	    this.mLatitude = latitude;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// sid,uid,channels,deviceId,time,timezone,type,version
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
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
        // String joining turns the double into text, so 121.5 becomes "121.5" and 0 becomes "0.0".
        mLinkedHashMap.put("lon", mLongitude + "");//经度
        mLinkedHashMap.put("lat", mLatitude + "");//纬度
		// ------sign
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		return mLinkedHashMap;
	}
}
