/*
 * Posts a caller-built parameter map to the createPartner endpoint unchanged. Nothing is added or
 * signed here, so any sid, time or sign field has to be in that map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;

public class CreatePartnerTask extends BaseNetJsonTask {
	private HashMap<String, String> map;

	public CreatePartnerTask(ProjJSONNetTaskListener listener,
			HashMap<String, String> map) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/createPartner";
		this.map = map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		return map;
	}
}
