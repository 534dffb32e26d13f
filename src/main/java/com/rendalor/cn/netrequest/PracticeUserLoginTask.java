/*
 * Builds a signed POST to "/user/login" from stored member state rather than a caller map: sid,
 * uid and account type from MemberManager, the shared device, time, timezone and version fields,
 * empty username and password, and "islogin" set to "0". A new map is made on each
 * getRequestNameParams call and the sign is put last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PracticeUserLoginTask extends BaseNetJsonTask {
    public PracticeUserLoginTask(ProjJSONNetTaskListener taskListener) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/login";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        // The account type is turned into text by concatenation.
        String mAccountType = MemberManager.getInstance().getAccountType() + "";
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("accountType", mAccountType);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("version", mVersion);
        // Sent as empty strings rather than left out, so they are in the map when the sign is
        // computed.
        mLinkedHashMap.put("username", "");
        mLinkedHashMap.put("password", "");
        mLinkedHashMap.put("islogin", "0");
        // Put last so the sign call sees all eleven entries above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
