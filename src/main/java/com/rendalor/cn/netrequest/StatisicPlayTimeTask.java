/*
 * Sends play-time statistics as a parameter map that is either handed in whole or built and signed
 * by the second constructor. getRequestNameParams only returns the stored map and adds nothing.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StatisicPlayTimeTask extends BaseNetJsonTask {
	private LinkedHashMap<String,String> mLinkedHashMap;

	/**
	 * The map is kept by reference and returned unchanged, so it must already hold every field and
	 * the sign; later changes by the caller show up in what is returned.
	 */
	public StatisicPlayTimeTask(ProjJSONNetTaskListener listener, LinkedHashMap<String,String> linkedHashMap) {
		super(listener);
		this.mLinkedHashMap=linkedHashMap;
		mUrl=ConstServer.getBaseAppUrl()+"/statistic/playtime";
	}

	/** One action's play time (seconds) in a session of a program, signed like the other play-time reports. */
	public StatisicPlayTimeTask(ProjJSONNetTaskListener listener, String actionId, String sessionId, String programId, String playTime, String sid) {
		// Chains to the first constructor with an empty map, so the URL is set and mLinkedHashMap
		// is non-null before the puts below.
		this(listener, new LinkedHashMap<String, String>());
		mLinkedHashMap.put("sid", sid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", CommonUtil.getDeviceIds(Yoga.getInstance()));
		// The timestamp is taken at construction, not when the request is built or sent.
		mLinkedHashMap.put("time", "" + System.currentTimeMillis() / 1000);
		mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
		mLinkedHashMap.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
		mLinkedHashMap.put("version", CommonUtil.getVersionName());
		mLinkedHashMap.put("action_id", actionId);
		mLinkedHashMap.put("session_id", sessionId);
		mLinkedHashMap.put("program_id", programId);
		mLinkedHashMap.put("play_time", playTime);
		// Signed in the constructor over all eleven fields above; anything added to the map
		// afterwards is not part of that computation.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		return mLinkedHashMap;
	}
	
}
