/*
 * Builds a signed GET to "/session/banner" from the current member's sid and uid plus device,
 * time, timezone and version data. The parameter map is rebuilt on each getRequestNameParams call,
 * so every send carries a fresh time and sign, and nothing is kept between calls.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoadBoxTask extends BaseNetJsonTask {
    public LoadBoxTask(ProjJSONNetTaskListener taskListener) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/session/banner";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // A LinkedHashMap keeps the insertion order below, and as a HashMap subtype it fits the
        // return type.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("version", mVersion);
        // mType is already a String; the concatenation only turns a null into the text "null".
        mLinkedHashMap.put("type", mType + "");
        // Fixed flags sent with this request: "islogin" is "1" and "action" is "4".
        mLinkedHashMap.put("islogin", "1");
        mLinkedHashMap.put("action", "4");
        // Put last so the sign call sees all ten entries above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
