/*
 * Sends a signed POST to the partner authority endpoint. It carries either the given team id or an
 * is_create flag, along with session id, device type, version, channel, time and timezone.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CreatePartnerAuthorityTask extends BaseNetJsonTask {
	/**
	 * A null or empty value passed to the constructor selects the is_create branch when parameters
	 * are built.
	 */
	private String team_id = "";

	public CreatePartnerAuthorityTask(ProjJSONNetTaskListener listener,
			String team_id) {
		super(listener);
		mUrl = ConstServer.getBaseAppUrl()
				+ "/Partner/index/createPartnerAuthority";
		this.team_id = team_id;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		String version = CommonUtil.getVersionName();
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("sid", MemberManager.getInstance().getSid());
		map.put("type", type);
		map.put("version", version);
		// 判断是否是创建申请还是查询
		if (!TextUtils.isEmpty(team_id)) {
			// Example: team_id "" sends is_create "1" and no team_id; team_id "7" sends team_id
			// "7" and no is_create.
			map.put("team_id", team_id);
		} else {
			map.put("is_create", "1");
		}
		map.put("channels", ConstServer.CHANNELSVALUE);
		map.put("time", (System.currentTimeMillis() / 1000) + "");
		map.put("timezone", CommonUtil.getTimeZoneText());
		map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		return map;
	}
}
