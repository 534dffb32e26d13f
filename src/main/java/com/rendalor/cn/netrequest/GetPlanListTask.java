/*
 * Builds a signed GET for the plan list, using a URL from ConstServer's base rather than a fixed
 * host.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolJSONTask;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 获取计划列表
 */
public class GetPlanListTask extends ProjProtocolJSONTask {
	public GetPlanListTask(ProjJSONNetTaskListener tasklistener) {
		super(tasklistener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/yogaProgram";
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> linkPHashMap = new LinkedHashMap<String, String>();
		MemberManager member = MemberManager.getInstance();
		String sid = member.getSid();
		// sid is sent only when it is neither null nor empty, so a request without a session still
		// has time, timezone, type, version and sign.
		if (sid != null && !sid.equals("")) {
			linkPHashMap.put("sid", sid);
		}
		String version = CommonUtil.getVersionName();
		linkPHashMap.put("time", System.currentTimeMillis() / 1000
				+ "");
		// The timezone comes from PostsManage here, not from CommonUtil as in the other tasks.
		linkPHashMap.put("timezone", PostsManage.getTimeZoneText());
		linkPHashMap.put("type",
				Yoga.getInstance().getResources()
						.getBoolean(R.bool.isSw600) ? "4" : "1");
		linkPHashMap.put("version", version);
		linkPHashMap.put("sign",
				CommonUtil.post4linkedHashMap2String(linkPHashMap));
		return linkPHashMap;
	}
}
