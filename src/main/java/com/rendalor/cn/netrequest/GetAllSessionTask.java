/*
 * Builds a signed GET for the full session list. It identifies the caller by device id and device
 * type instead of by a session id, and the class is marked @Deprecated.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

@Deprecated
public class GetAllSessionTask extends BaseNetJsonTask {

	public GetAllSessionTask(ProjJSONNetTaskListener tasklistener) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/session/allSession";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		long timeDate = System.currentTimeMillis() / 1000;
		String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		String timeZone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		linkPHashMap.put("channels", ConstServer.CHANNELSVALUE);
		linkPHashMap.put("deviceId", deviceId);
		linkPHashMap.put("time", "" + timeDate);
		linkPHashMap.put("timezone", timeZone);
		linkPHashMap.put("type", type);
		linkPHashMap.put("version", version);
		// sign follows channels, deviceId, time, timezone, type and version in that order, so it
		// is put after all of them.
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

}
