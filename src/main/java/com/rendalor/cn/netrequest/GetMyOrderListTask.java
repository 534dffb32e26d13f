/*
 * Requests a page of the member's orders with GET. The constructor puts page and size into the map
 * field. getRequestNameParams adds sid if non-empty, then time and timezone, signs the map and
 * appends the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetMyOrderListTask extends BaseNetJsonTask {

	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public GetMyOrderListTask(ProjJSONNetTaskListener mListener,int cursor,int pagecount) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/pay/orderList";
		map.put("page", cursor+"");
		map.put("size", pagecount+"");
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		String sid = MemberManager.getInstance().getSid();
		// When CommonUtil.isEmpty reports the sid empty, it is skipped, so the request and its
		// sign hold only paging, time and timezone.
		if(!CommonUtil.isEmpty(sid)) map.put("sid", sid);

		map.put("time", System.currentTimeMillis() / 1000 + "");
		map.put("timezone", CommonUtil.getTimeZoneText());

		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);

		return map;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
