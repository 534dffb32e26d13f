/*
 * Builds the signed GET query asking whether a message can be sent to another user, identified by
 * to_uid. The constructor stores the target id. getRequestNameParams puts it first, then the
 * caller's session id, user id and client fields read at call time, and signs last. No device type
 * field is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPrivatePermissionTask extends BaseNetJsonTask
{
    private String to_uid;
    public GetPrivatePermissionTask(ProjJSONNetTaskListener task,String to_uid)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/user/user/canSendLetter";
        this.to_uid = to_uid;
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
        String mTime = (System.currentTimeMillis() / 1000)+"";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        // Stored unchecked, so a null target id is put into the map as null.
        mLinkedHashMap.put("to_uid",to_uid);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("version", mVersion);
        // Covers the target id and all client fields above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
