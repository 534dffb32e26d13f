/*
 * Cancels one booked class by its user schedule id with a signed POST. getRequestNameParams reads
 * the current session id and uid, adds device, channel, time, timezone and version, then the
 * schedule id, and signs the whole set.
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
 * 取消约课的子Task
 */
public class CancelUserScheduleTask extends BaseNetJsonTask {
    /**
     * Id of the booking to cancel, set by the constructor and sent as text, e.g. 42 becomes "42".
     */
    private int mUserScheduleId = 0;

    public CancelUserScheduleTask(ProjJSONNetTaskListener listener,int userScheduleId) {
        super(listener);
        mUrl =ConstServer.getBaseAppUrl()+"/session/schedule/cancelUserSchedule";
        mUserScheduleId = userScheduleId;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap =  new LinkedHashMap<String, String>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        String mTime = (System.currentTimeMillis()/1000) + "";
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

        mLinkedHashMap.put("user_schedule_id", mUserScheduleId+"");
        // Computed after user_schedule_id is put, so the id is part of the signed input.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

	@Override
	public String getRequestMethod() {
		return "POST";
	}

}
