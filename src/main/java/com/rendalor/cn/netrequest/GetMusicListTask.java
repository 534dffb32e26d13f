/*
 * Posts a signed request for the music list that carries no session values: only type, time and
 * timezone go into the map field before it is signed.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetMusicListTask extends BaseNetJsonTask {

	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public GetMusicListTask(ProjJSONNetTaskListener mListener) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/user/yogaMusicList";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		int time = (int) (System.currentTimeMillis() / 1000);

		String memberType = Yoga.getInstance().getResources().getBoolean(R.bool.isSw600) ? "4":"1";
		map.put("type", memberType);
		map.put("time", time + "");
		// Timezone is the fixed text "8" here, rather than the value from
		// CommonUtil.getTimeZoneText() that other tasks send.
		map.put("timezone", "8");

		String sign = CommonUtil.post4linkedHashMap2String(map);
		map.put("sign", sign);
		return map;
	}
}
