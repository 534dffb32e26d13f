/*
 * Builds a signed request for details of one session, identified by an int id. The request method
 * is left to BaseNetJsonTask. getRequestNameParams puts the common session, device, time and
 * version fields, then the id as text, and signs the map in that order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYogaSchoolDetailTask  extends BaseNetJsonTask
{
	public GetYogaSchoolDetailTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,int  mId)
	{
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl()+"/yogao2school/session/info";
				this.mSessionId =mId;
	}
	/**
	 * The 0 default is replaced by the constructor's id; an id of 0 passed in is sent as "0" like
	 * any other.
	 */
	private  int  mSessionId =0;
	
	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String mSid  = MemberManager.getInstance().getSid();
		String mUid  = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis()/1000;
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
		// Concatenation with an empty string turns the int into decimal text, so an id of 42 is
		// sent as "42".
		mLinkedHashMap.put("session_id", ""+mSessionId);
		// The signature covers the nine keys above, with session_id last, and is added after being
		// computed.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		return mLinkedHashMap;
	}
}
