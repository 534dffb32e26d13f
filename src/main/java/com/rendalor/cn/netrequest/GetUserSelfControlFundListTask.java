/*
 * Requests the signed-in user's self-control fund list. The constructor sets only mUrl.
 * getRequestNameParams builds the session, channel, device id, time, timezone, device type and
 * version entries in a fixed order and adds the sign last. The base task's default request method
 * is used because no override is present.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserSelfControlFundListTask extends BaseNetJsonTask {

    public GetUserSelfControlFundListTask(ProjJSONNetTaskListener projJSONListener) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/selfControlFund/list";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        // sid and uid come from MemberManager each time, so this task reflects whichever member is
        // active when the parameters are built.
        String mSid  = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        // "type" holds the device type from CommonUtil, read with the application instance from
        // Yoga.getInstance().
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // Because a LinkedHashMap keeps insertion order, the sign helper sees sid first and
        // version last; reordering the puts changes its input.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
