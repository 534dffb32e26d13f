/*
 * Builds signed POST parameters for the sign-in endpoint. It has no payload of its own: only
 * session and user ids from MemberManager plus device id, time, time zone, device type and
 * version, all read when getRequestNameParams runs.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SignInTask extends BaseNetJsonTask {

	public SignInTask(ProjJSONNetTaskListener listener) {
		super(listener);
		this.mUrl=ConstServer.getBaseAppUrl()+"/user/signin";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String mSid=MemberManager.getInstance().getSid();
		String mUid=MemberManager.getInstance().getUid();
		String mTime=System.currentTimeMillis()/1000+"";
		String mDeviceId=CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType=CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone= CommonUtil.getTimeZoneText();
		String mVersion=CommonUtil.getVersionName();
		mLinkedHashMap.put("sid",mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId",mDeviceId);
		mLinkedHashMap.put("time",mTime);
		mLinkedHashMap.put("timezone",mTimeZone);
		mLinkedHashMap.put("type",mType);
		mLinkedHashMap.put("version",mVersion);
		// Sign is put after the eight shared fields, so it is computed from exactly those entries.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
	
}
