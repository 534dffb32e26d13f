/*
 * Requests the course list from session/session/all, filtered by a goal value given to the
 * constructor. The constructor normalises the goal once. getRequestNameParams then puts the goal
 * alongside session, user, device, time, timezone and version values and signs the whole map. The
 * request method comes from the base class.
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

/*------------练习课程（课程列表）接口--------------------*/
public class GetAllCategoryPracticeTask extends BaseNetJsonTask {
	private String mGoal = "";
	public GetAllCategoryPracticeTask(ProjJSONNetTaskListener netJsonlistener, String goal) {
		super(netJsonlistener);
		mUrl = ConstServer.getBaseAppUrl()+"/session/session/all?";
		
		// Null, empty and "0" all leave mGoal as "", so "0" acts as no filter. Any other value,
		// such as "3", is sent unchanged.
		if(!TextUtils.isEmpty(goal)){
			if(goal.equals("0")){
				mGoal = ""; 
			}else{
				mGoal = goal; 
			}
		}
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String sid = MemberManager.getInstance().getSid();
		String mUid = MemberManager.getInstance().getUid();
		String time = System.currentTimeMillis() / 1000 + "";
		String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
		String type = CommonUtil.getDeviceType(Yoga.getInstance());
		String timezone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();

		mLinkedHashMap.put("sid", sid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", deviceid);
		mLinkedHashMap.put("time", time);
		mLinkedHashMap.put("timezone", timezone);
		mLinkedHashMap.put("type", type);
		mLinkedHashMap.put("version", version);
		// goal is always present, even when empty, so the sign always covers a goal entry.
		mLinkedHashMap.put("goal", mGoal);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

}
