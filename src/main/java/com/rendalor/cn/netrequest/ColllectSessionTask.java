/*
 * Builds a signed GET request for the user's collect list, with fixed paging of page 1 and size
 * 100.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ColllectSessionTask extends BaseNetJsonTask {
	/**
	 * The map is kept on the instance: the constructor fills the paging keys, and each call to
	 * getRequestNameParams adds the rest. Putting a key again keeps its first position in a
	 * LinkedHashMap.
	 */
	LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public ColllectSessionTask(ProjJSONNetTaskListener tasklistener) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/user/myCollectList";
		map.put("sourceType", "1");
		map.put("page", "1");
		map.put("size", "100");
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		int time = (int) (System.currentTimeMillis() / 1000);
		MemberManager member = MemberManager.getInstance();
		String sid = member.getSid();
		map.put("sid", sid);
		// "4" when the isSw600 resource is true, otherwise "1".
		map.put("type",
				Yoga.getInstance().getResources()
						.getBoolean(R.bool.isSw600) ? "4" : "1");
		map.put("time", "" + time);
		map.put("timezone", "8");
		// sign is put last, so the map handed to the signing helper already holds every other
		// entry.
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

}
