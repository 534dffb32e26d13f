/*
 * Fetches a membership-fee payment tip for one page type. The constructor records which page type
 * the caller wants and sets mUrl to the pay-tip endpoint. getRequestNameParams adds the usual
 * session, device and version values in a fixed order, then page_type, and finally the sign
 * computed over all of them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserMemberFreeTipTask extends BaseNetJsonTask {
	/**
	 * Starts at 1 but is always replaced by the constructor's type argument. The value is sent as
	 * its decimal string, so 2 becomes "2".
	 */
	private int mMemberFreeTipType = 1;

	public GetUserMemberFreeTipTask(ProjJSONNetTaskListener projJSONListener, int type) {
		super(projJSONListener);
		mUrl = ConstServer.getBaseAppUrl() + "/user/memberFee/payTip";
		mMemberFreeTipType = type;
	}

	@Override
	public HashMap<String,String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		String mSid  = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String mTime = (System.currentTimeMillis() / 1000) + "";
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
		// The "type" key carries the device type. The caller's value goes under page_type instead,
		// so the two never collide in the map.
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);
		mLinkedHashMap.put("page_type", mMemberFreeTipType + "");
		// page_type is put before this line, so it is part of the map the sign helper receives.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
