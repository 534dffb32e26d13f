/*
 * Builds a signed request for the current member's order list. The constructor takes no arguments,
 * so the request holds only the common fields: sid, uid, channel, device id, seconds timestamp,
 * time zone, device type and version. These are signed in that order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYogaSchoolMyPurchaseListTask extends BaseNetJsonTask
{
	
	public GetYogaSchoolMyPurchaseListTask(ProjJSONNetTaskListener mProjJSONNetTaskListener)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/yogao2school/order/list";
	}

	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String,  String> mLinkedHashMap = new LinkedHashMap<String, String>();
		
		String mSid  = MemberManager.getInstance().getSid();
		String mUid  = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis()/1000;
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		
		// Who the order list belongs to comes only from the sid and uid read from MemberManager
		// when the parameters are built, not from constructor arguments.
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);

		// The signature covers the eight keys above in insertion order; "sign" is appended
		// afterwards.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
