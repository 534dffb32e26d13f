/*
 * Fetches the action library list with a GET to actionlibrarycommon/actionlibrarylist. No session
 * or user id is sent. The map holds only channel, device id, time, timezone, device type and
 * version, all read when getRequestNameParams runs, plus a sign over those six values.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/*素材库列表*/
public class GetAllActionTask extends BaseNetJsonTask {
	public GetAllActionTask(ProjJSONNetTaskListener netJsonlistener) {
		super(netJsonlistener);
		mUrl = ConstServer.getBaseAppUrl()+"/actionlibrarycommon/actionlibrarylist";
	}
	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		Long time = System.currentTimeMillis() / 1000;
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();
		
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", deviceid);
		mLinkedHashMap.put("time", time+"");
		mLinkedHashMap.put("timezone", timezone);
		mLinkedHashMap.put("type", type);
		mLinkedHashMap.put("version", version);
		// sign goes last so the helper sees all six entries before it.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

}
