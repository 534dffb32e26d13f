/*
 * Builds a signed GET for the courses the user has joined, paged by the index and length given to
 * the constructor.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 获取我参加课程列表
 */
public class GetJoinSessionListTask extends BaseNetJsonTask {
	/**
	 * The map is kept on the instance: the constructor puts page and size, and each
	 * getRequestNameParams call adds sid, type, time, timezone and sign.
	 */
	private LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

	public GetJoinSessionListTask(ProjJSONNetTaskListener tasklistener,
			int index, int length) {
		super(tasklistener);
		mUrl = "http://api.studio.example/620/user/mysessionschedule";
		// index and length are sent as given, with no range check here.
		map.put("page", index + "");
		map.put("size", length + "");
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		int time = (int) (System.currentTimeMillis() / 1000);
		MemberManager member = MemberManager.getInstance();
		String sid = member.getSid();
		map.put("sid", sid);
		map.put("type",
				Yoga.getInstance().getResources()
						.getBoolean(R.bool.isSw600) ? "4" : "1");
		map.put("time", "" + time);
		map.put("timezone", CommonUtil.getTimeZoneText());
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}
}
