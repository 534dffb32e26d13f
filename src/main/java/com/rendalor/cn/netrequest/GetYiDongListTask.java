/*
 * Builds a signed POST request for a list of ad entries. The action code from the constructor and
 * a JSON "meta" string describing the device, network, carrier and location are sent with the
 * usual session and time fields. getRequestNameParams calls getMetaString before signing, so the
 * signature covers the serialized meta text exactly as sent.
 */
package com.rendalor.cn.netrequest;

import android.location.Location;
import android.os.Build;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.NetWorkUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class GetYiDongListTask extends BaseNetJsonTask
{
	
	public GetYiDongListTask(ProjJSONNetTaskListener mProjJSONNetTaskListener,String mAction)
	{	
		super(mProjJSONNetTaskListener);

		mUrl = ConstServer.getBaseAppUrl() + "/Common/getYidongList?";

		this.mAction = mAction;
	}
	/**
	 * The "3" default is replaced by the constructor argument, since initializers run before the
	 * constructor body; a null argument is stored as null.
	 */
	private String mAction  = "3";
	
	@Override
	public String getRequestMethod()
	{
		return "POST";
	}
	
	@Override
	public HashMap<String, String> getRequestNameParams()
	{
		LinkedHashMap<String,  String> mLinkedHashMap = new LinkedHashMap<String, String>();
		
		String mSid  = MemberManager.getInstance().getSid();
		String mUid  = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis()/1000;
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("version", mVersion);
		mLinkedHashMap.put("action", mAction);
		// The meta JSON is serialized to a string here, and that exact string is part of the
		// signed input.
		mLinkedHashMap.put("meta", getMetaString());
		String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
		mLinkedHashMap.put("sign", mSign);
		
		return mLinkedHashMap;
	}
	
	/**
	 * Collects device, network and location details into a JSON object and returns its text. If
	 * any step throws, the stack trace is printed and the method returns the empty string, so the
	 * request is still built and signed with an empty meta value.
	 */
	private String getMetaString() {
		String meta = "";
		try {
			JSONObject  jsonOBJ = new JSONObject();
			if (jsonOBJ != null) {
				jsonOBJ.put("uid", MemberManager.getInstance().getUid());
				jsonOBJ.put("adtype", "2");
				jsonOBJ.put("pkgname", "com.rendalor.cn");
				jsonOBJ.put("conn", NetWorkUtil.getCurrentNetworkType());
				jsonOBJ.put("carrier", CommonUtil.getProvidersName());
				jsonOBJ.put("os", "0");
				jsonOBJ.put("osv", Build.VERSION.RELEASE);
				jsonOBJ.put("imei", CommonUtil.getImeiDeviceId());
				jsonOBJ.put("aid", CommonUtil.getSimpleAndroidId());
				jsonOBJ.put("device", Build.MODEL);
				jsonOBJ.put("ua", CommonUtil.getUserAgent());
				String lat = "";
				String lon = "";
				// With no location available, lat and lon stay empty strings rather than being
				// left out, so the JSON always has both keys.
				Location mLocation = CommonUtil.getLocationInfo();
				if (mLocation != null) {
					lat = mLocation.getLatitude()+"";
					lon = mLocation.getLongitude()+"";
				}
				jsonOBJ.put("lat", lat);
				jsonOBJ.put("lon", lon);
				meta = jsonOBJ.toString();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meta;
	}

}
