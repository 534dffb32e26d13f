/*
 * Posts a signed request for one order's details. The order id is stored at construction and sent
 * as order_id after the shared sid, uid, channels, deviceId, time, timezone, type and version
 * fields. The sign covers all nine entries and is appended last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetOrderDetailTask extends BaseNetJsonTask {

	/**
	 * Starts empty and holds whatever the constructor receives, so a null id is sent as null.
	 */
	private String orderId = "";

	public GetOrderDetailTask(ProjJSONNetTaskListener mListener,String orderId) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() +"/pay/orderInfo";
		this.orderId = orderId;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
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
		// order_id goes in before the sign is computed, so the sign covers it.
		mLinkedHashMap.put("order_id", orderId);
		// ------sign
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
