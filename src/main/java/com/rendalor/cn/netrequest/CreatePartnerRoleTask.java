/*
 * Fetches the partner role for the current session with a GET. The parameters are the session id,
 * device type, version, channel, time and timezone, plus a sign computed from them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CreatePartnerRoleTask extends BaseNetJsonTask {
	public CreatePartnerRoleTask(ProjJSONNetTaskListener listener) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/getPartnerRole";
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		String version = CommonUtil.getVersionName();
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sid", MemberManager.getInstance().getSid());
		map.put("type", type);
		map.put("version", version);
		map.put("channels", ConstServer.CHANNELSVALUE);
		// Seconds since the epoch, e.g. 12345678 ms becomes "12345".
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone", CommonUtil.getTimeZoneText());
		// The sign is added last, so it covers the six entries in their put order.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}
}
