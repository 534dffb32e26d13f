/*
 * Builds a signed GET request for the background image list. It sends sid, device type, version, a
 * fixed partner list size, channel, a seconds timestamp and time zone, then signs them in that
 * order. No uid or device id is included.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetWaterMakerBgTask  extends BaseNetJsonTask{

	public GetWaterMakerBgTask(ProjJSONNetTaskListener mProjJSONNetTaskListener) {
		super(mProjJSONNetTaskListener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/bgimage/list";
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
		// The list size is always the fixed string "20"; nothing lets a caller change it.
		map.put("partner_list_size", "20");
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("time", "" + System.currentTimeMillis() / 1000);
		map.put("timezone", CommonUtil.getTimeZoneText());
		// The signature is computed over the seven keys above, in the order they were put, before
		// "sign" itself is added.
		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);
		return map;
	}

}
