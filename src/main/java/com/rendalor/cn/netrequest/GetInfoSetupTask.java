/*
 * Posts a signed request for the member's inform setup. getRequestNameParams builds a new local
 * map on each call holding sid when present, time and timezone, then signs those entries and
 * appends the sign. getRequestMethod fixes the method as POST.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetInfoSetupTask extends BaseNetJsonTask {

	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public GetInfoSetupTask(ProjJSONNetTaskListener mListener) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/user/getInformSetup";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		String sid = MemberManager.getInstance().getSid();
		long timeDate = System.currentTimeMillis() / 1000;
		String timeZone = CommonUtil.getTimeZoneText();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A null or empty sid is left out entirely, so a logged-out call signs only time and
		// timezone.
		if(!TextUtils.isEmpty(sid)) map.put("sid", sid);
		map.put("time", timeDate + "");
		map.put("timezone", timeZone);

		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);

		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
