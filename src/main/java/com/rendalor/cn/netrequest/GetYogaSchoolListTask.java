/*
 * Builds a signed request for one page of the session list. The constructor takes a page number
 * and page size, and getRequestNameParams sends them as text after the usual session, device, time
 * and version fields. It then signs the ordered map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYogaSchoolListTask extends BaseNetJsonTask
{
	
	public GetYogaSchoolListTask(ProjJSONNetTaskListener mProjJSONNetTaskListener, int page, int size)
	{	
		super(mProjJSONNetTaskListener);
		this.mUrl = ConstServer.getBaseAppUrl() + "/yogao2school/session/list";
		this.mPage = page;
		this.mPageSize = size;
	}
	
	/**
	 * These defaults of 1 and 10 never reach the request, because the constructor body overwrites
	 * both after the initializers run.
	 */
	private int mPage = 1;
	private int mPageSize = 10;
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
		
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);
		// Page and size are converted to decimal text, so page 2 with size 10 sends "2" and "10";
		// no range check is made on either value.
		mLinkedHashMap.put("page", mPage+"");
		mLinkedHashMap.put("size", mPageSize+"");
		// Signing happens after page and size are in the map, so both are covered by the
		// signature.
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
}
