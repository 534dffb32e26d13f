/*
 * Posts a signed request for an order's status, using an sid the caller passes in rather than one
 * read from MemberManager. getRequestNameParams puts order_id, time, sid, timezone and version in
 * that order, signs them and appends the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetOrderStatusTask extends BaseNetJsonTask {

	private String orderId = "";

	private String sid = "";

	public GetOrderStatusTask(ProjJSONNetTaskListener mListener,String orderId,String sid) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() +"/pay/status";
		this.sid = sid;
		this.orderId = orderId;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
        String time = System.currentTimeMillis() / 1000 + "";
		String timezone = CommonUtil.getTimeZoneText();

		LinkedHashMap<String,String> nameValuePairs = new LinkedHashMap<String,String>();
		nameValuePairs.put("order_id", orderId);
		nameValuePairs.put("time", time);
		// This sid is the one captured at construction, so a session change after the task is
		// built does not reach the request.
		nameValuePairs.put("sid", sid);
		nameValuePairs.put("timezone", timezone);
		nameValuePairs.put("version",CommonUtil.getVersionName());

		// ------sign
		String mSign = CommonUtil.post4linkedHashMap2String(nameValuePairs);
		nameValuePairs.put("sign", mSign);
		return nameValuePairs;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
