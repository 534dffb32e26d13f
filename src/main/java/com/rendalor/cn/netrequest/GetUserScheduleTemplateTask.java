/*
 * Fetches the list of schedule design templates. The constructor sets only mUrl.
 * getRequestNameParams gathers the signed-in member's sid and uid with channel, device, time,
 * timezone and version, then adds the sign. The task has no fields of its own, so every instance
 * builds the same set of keys, differing only in the current session and time.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * [获取课表设计模板列表]
 */
public class GetUserScheduleTemplateTask extends BaseNetJsonTask {
	public GetUserScheduleTemplateTask(ProjJSONNetTaskListener projJSONListener) {
		super(projJSONListener);
		mUrl = ConstServer.getBaseAppUrl() + "/session/schedule/template";
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		String mSid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		// Whole seconds since the epoch, so 98765432 ms is sent as "98765".
		String mTime = (System.currentTimeMillis() / 1000) + "";
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("version", mVersion);
		// The sign helper receives the map holding the seven entries above in insertion order, and
		// its result is stored under the final key.
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}
}
