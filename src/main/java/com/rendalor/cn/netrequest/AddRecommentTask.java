/*
 * Sends a caller-built parameter map as a POST to the session "iwanttotry" endpoint. No session,
 * time or sign fields are added here, so the caller's map has to carry them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;

public class AddRecommentTask extends BaseNetJsonTask {
	private HashMap<String, String> map;
	
	public AddRecommentTask(ProjJSONNetTaskListener listener, HashMap<String, String> map) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/iwanttotry";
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
