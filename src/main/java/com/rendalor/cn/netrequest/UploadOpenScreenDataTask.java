/*
 * Passes a caller-built parameter map unchanged to the ad report endpoint; nothing is added or
 * signed here.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadOpenScreenDataTask extends BaseNetJsonTask {
	private LinkedHashMap<String,String> mLinkedHashMap;

	public UploadOpenScreenDataTask(ProjJSONNetTaskListener listener, LinkedHashMap<String,String> linkedHashMap) {
		super(listener);
		this.mLinkedHashMap=linkedHashMap;
		mUrl=ConstServer.getBaseAppUrl()+"/ads/ads/report";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		// Returns the same object given to the constructor, so a null map stays null and a map
		// without a sign is returned as is.
		return mLinkedHashMap;
	}
	
}
