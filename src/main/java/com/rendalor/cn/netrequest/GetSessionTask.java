/*
 * Builds a signed GET request carrying a session id and a user id, plus the channel, device id,
 * device type, time zone, app version and a timestamp in seconds. The base task sends it to mUrl
 * using the map returned here.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetSessionTask extends BaseNetJsonTask {

	private String mSid;
	private String mUid;


	
	public GetSessionTask(ProjJSONNetTaskListener listener,String sid,String uid) {
		super(listener);
		mUrl = "http://api.server.example/620/session/session";
		mSid = sid;
		mUid = uid;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// Seconds since the epoch; for example, 1700000000123 ms becomes 1700000000.
		long timeDate = System.currentTimeMillis() / 1000;
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();


		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<String, String>();
		linkedHashMap.put("sid", mSid);
		linkedHashMap.put("uid", mUid);
		linkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkedHashMap.put("deviceId", deviceid);
		linkedHashMap.put("time", timeDate + "");
		linkedHashMap.put("timezone", timezone);
		linkedHashMap.put("type", type);
		linkedHashMap.put("version", version);
		// Put after every other entry, so the map handed to CommonUtil holds all other parameters,
		// in insertion order, but not the sign itself.
		linkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkedHashMap));
		return linkedHashMap;
		
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}


}
