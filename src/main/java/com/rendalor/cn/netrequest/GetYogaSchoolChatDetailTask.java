/*
 * Builds a signed GET request for partner info on one session. The caller passes an o2 session id
 * and a team id. getRequestNameParams puts those two ids first, followed by the session, device,
 * time and version fields. It then signs the ordered map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYogaSchoolChatDetailTask extends BaseNetJsonTask {

	public GetYogaSchoolChatDetailTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String o2_session_id ,String team_id)
	{	
		
		super(mProjJSONNetTaskListener);
		this.mUrl =  ConstServer.getBaseAppUrl() + "/Yogao2School/Partner/info";
		// Both ids are stored as given and sent unchanged; a null here reaches the map as a null
		// value.
		this.o2_session_id = o2_session_id;
		this.team_id = team_id;
	}
	private String o2_session_id= "";
	private String team_id = "";
	@Override
	public String getRequestMethod()
	{
		return "GET";
	}
	
	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String,  String> mLinkedHashMap = new LinkedHashMap<String, String>();
		
		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis()/1000;
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		
		// These two ids go in first, so they lead the signing input; moving them after the common
		// fields would change the computed signature.
		mLinkedHashMap.put("o2_session_id", o2_session_id);
		mLinkedHashMap.put("team_id", team_id);
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);

		// The signature covers all ten keys in insertion order and is added last so it is not part
		// of its own input.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
