/*
 * Builds signed POST parameters reporting the device's longitude and latitude. Session and user
 * ids from MemberManager are added, along with device id, type, time, time zone and version. The
 * coordinates are put after the shared fields and before the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**上传定位信息*/
public class UploadLocationTask extends BaseNetJsonTask {

	/**
	 * The constructor always overwrites these zero defaults with the caller's coordinates.
	 */
	private double mLongitude=0;
	private double mLatitude=0;
	public UploadLocationTask(ProjJSONNetTaskListener listener,double longitude,double latitude) {
		super(listener);
		mUrl=ConstServer.getBaseAppUrl()+"/userextra/reportgeoinfo";
		mLongitude=longitude;
		mLatitude=latitude;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String mSid= MemberManager.getInstance().getSid();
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
		// Doubles become text through Double.toString: 121.5 becomes "121.5", but magnitudes below
		// 0.001 use exponent form, e.g. 0.0001 becomes "1.0E-4".
		mLinkedHashMap.put("lng",mLongitude+"");
		mLinkedHashMap.put("lat",mLatitude+"");
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
