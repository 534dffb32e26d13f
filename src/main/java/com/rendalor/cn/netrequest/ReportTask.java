/*
 * Sends a POST whose parameters are the five strings passed to the constructor, stored once and
 * returned unchanged on every call. It extends ProjProtocolJSONTask directly and adds no sign,
 * time stamp or device fields.
 */
package com.rendalor.cn.netrequest;

import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ReportTask extends ProjProtocolJSONTask {
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public ReportTask(ProjJSONNetTaskListener listener, String device, String version, String time, String data, String uuid) {
		super(listener);
		mUrl = "http://203.0.113.10:8091/common/upload_625.php";
		map.put("device", device);
		map.put("version", version);
		map.put("time", time);
		map.put("data", data);
		map.put("uuid", uuid);
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
