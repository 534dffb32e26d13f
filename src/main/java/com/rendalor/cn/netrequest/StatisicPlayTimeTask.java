package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class StatisicPlayTimeTask extends BaseNetJsonTask {
	private LinkedHashMap<String,String> mLinkedHashMap;

	public StatisicPlayTimeTask(ProjJSONNetTaskListener listener, LinkedHashMap<String,String> linkedHashMap) {
		super(listener);
		this.mLinkedHashMap=linkedHashMap;
		mUrl=ConstServer.getBaseAppUrl()+"/statistic/playtime";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// The caller's map is returned as given; no sid, time or sign is added here, so the caller
		// must supply whatever the server expects.
		return mLinkedHashMap;
	}
	
}
