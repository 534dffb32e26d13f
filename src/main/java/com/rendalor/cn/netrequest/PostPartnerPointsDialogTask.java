/*
 * Builds a signed POST to "/partner/index/recordDialogShow" carrying only the member's sid and uid
 * and the shared device, time, timezone and version fields, with no request-specific values. The
 * map is rebuilt on every getRequestNameParams call, so each send has its own time and sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PostPartnerPointsDialogTask extends BaseNetJsonTask {

    public PostPartnerPointsDialogTask(ProjJSONNetTaskListener netListener) {
        super(netListener);
        mUrl = ConstServer.getBaseAppUrl() + "/partner/index/recordDialogShow";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();

        // Seconds since the epoch, e.g. 1234567890123 ms gives "1234567890".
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
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // Added last so the sign call sees all eight entries above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
