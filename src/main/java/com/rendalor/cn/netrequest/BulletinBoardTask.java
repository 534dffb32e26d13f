/*
 * Requests the bulletin board for one activity id with a GET. The parameters carry the session id,
 * device type, version, channel, time and timezone, plus a sign computed over them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BulletinBoardTask extends BaseNetJsonTask {
	private String activity_id;
	public BulletinBoardTask(ProjJSONNetTaskListener listener,String activity_id) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/bulletinBoard";
		this.activity_id =activity_id;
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
		map.put("activity_id", activity_id);
		map.put("sid", MemberManager.getInstance().getSid());
		map.put("type", type);
		map.put("version", version);
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone",CommonUtil.getTimeZoneText());
		// The sign is put after every other entry, so it is computed over all of them in the put
		// order the LinkedHashMap keeps.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}
}
