/*
 * Builds signed POST parameters for an error report carrying an error type code and a description.
 * The user is identified by user id alone, with no session id. Device id, device type, time zone
 * and version are read fresh on every call, and the sign is put last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReportsErrorTask extends BaseNetJsonTask {
	private int mErrorType=0;
	private String mErrorInfo="";

	public ReportsErrorTask(ProjJSONNetTaskListener listener,int errorType,String errorInfo) {
		super(listener);
		mUrl=ConstServer.getBaseAppUrl()+"/reports/error";
		mErrorType=errorType;
		mErrorInfo=errorInfo;
	}
	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String mUid=MemberManager.getInstance().getUid();
		// One seconds value feeds both time and error_time, so the two always match; for example,
		// 12,345,678 ms becomes "12345".
		String mTime=System.currentTimeMillis()/1000+"";
		String mDeviceId=CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType=CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone= CommonUtil.getTimeZoneText();
		String mVersion=CommonUtil.getVersionName();
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId",mDeviceId);
		mLinkedHashMap.put("time",mTime);
		mLinkedHashMap.put("timezone",mTimeZone);
		mLinkedHashMap.put("type",mType);
		mLinkedHashMap.put("version",mVersion);
		mLinkedHashMap.put("error_time",mTime);
		// The int error type is sent as its decimal text, e.g. 3 becomes "3".
		mLinkedHashMap.put("error_type",mErrorType+"");
		mLinkedHashMap.put("error_info",mErrorInfo);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
}
