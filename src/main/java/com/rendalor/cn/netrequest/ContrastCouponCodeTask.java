/*
 * Checks a coupon code with a signed POST carrying the optional session id, channel, code, time
 * and timezone.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ContrastCouponCodeTask extends BaseNetJsonTask {

	private String mCode;

	public ContrastCouponCodeTask(final ProjJSONNetTaskListener listener,
			String code) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl() + "/couponcode/contrastCouponCode";
		mCode = code;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String sid = MemberManager.getInstance().getSid();
		// sid is left out when empty, so a logged-out request is signed over channel, code, time
		// and timezone only.
		if (!CommonUtil.isEmpty(sid))
			map.put("sid", sid);
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("code", mCode);
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone", CommonUtil.getTimeZoneText());
		// Computed before sign is put, so the sign does not cover itself.
		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);
		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
