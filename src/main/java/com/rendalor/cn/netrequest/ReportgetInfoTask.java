/*
 * Posts a location report: the constructor stores the two coordinates and the sid, and each call
 * to getRequestNameParams adds channel, device id, time, time zone and version, then a sign
 * computed over the map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReportgetInfoTask extends BaseNetJsonTask {
	/**
	 * Kept as a field, so each call puts into the same map and replaces the values of keys already
	 * present.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public ReportgetInfoTask(ProjJSONNetTaskListener listener, float lat, float lon, String sid) {
		super(listener);
		mUrl = "http://api.server.example/620/userextra/reportgeoinfo";
		// The floats become text by concatenation (31.5f becomes "31.5") and are stored under the
		// keys objId and status.
		map.put("objId", lat + "");
		map.put("status", lon + "");
		map.put("sid", sid);
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		long timeDate = System.currentTimeMillis() / 1000;
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();

		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("deviceId", deviceid);
		map.put("time", timeDate + "");
		map.put("timezone", timezone);
		map.put("version", version);
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;

	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
