/*
 * Builds the signed GET query for the current user's receiving information, with no
 * request-specific fields. Every value comes from the session, device and clock at the moment
 * getRequestNameParams runs. Building the map twice can therefore give different time and sign
 * entries. No device type is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetReceivingInformationTask extends BaseNetJsonTask
{
    public GetReceivingInformationTask(ProjJSONNetTaskListener task)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/user/user/receivingInformation";
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Seconds since the epoch; integer division drops the milliseconds.
        String mTime = (System.currentTimeMillis() / 1000)+"";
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
        // Must stay the last put, since the signature is computed from the entries already in the
        // map.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
