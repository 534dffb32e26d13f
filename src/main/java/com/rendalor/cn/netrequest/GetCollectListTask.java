/*
 * Asks for the member's collect list one page at a time. The constructor stores sourceType, page
 * and size in the map field, and getRequestNameParams adds sid, type, time and timezone to the
 * same map before signing it, so the paging values come first in the map's order.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetCollectListTask extends BaseNetJsonTask {

	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public GetCollectListTask(ProjJSONNetTaskListener mListener, int southtype, int index, int length) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/user/myCollectList";

		map.put("sourceType", southtype + "");
		map.put("page", index + "");
		map.put("size", length + "");

	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		int time = (int) (System.currentTimeMillis() / 1000);
		MemberManager manager = MemberManager.getInstance();
		String sid = manager.getSid();
		map.put("sid", sid);
		// The isSw600 resource flag picks the type: true sends "4", false sends "1".
		String memberType = Yoga.getInstance().getResources().getBoolean(R.bool.isSw600) ? "4":"1";
		map.put("type", memberType);
		map.put("time", time + "");
		map.put("timezone", CommonUtil.getTimeZoneText());

		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);
		return map;
	}
}
