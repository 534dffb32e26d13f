/*
 * Builds a signed request to "/ads/ads/openingScreen" with the member's sid, device, time,
 * timezone, version and "action" set to "7". The map is made fresh on every getRequestNameParams
 * call; this class does not override getRequestMethod, so the method is whatever BaseNetJsonTask
 * supplies.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OpenAdvertDataTask extends BaseNetJsonTask {

    public OpenAdvertDataTask(ProjJSONNetTaskListener taskListener) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/ads/ads/openingScreen";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("action", "7");
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        // Added last, computed from the map holding the eight entries put above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
