/*
 * Network task that fetches third-party login data for the current member. The URL is fixed in the
 * constructor. The signed parameter map is rebuilt each time the parameters are requested, from
 * the member's sid and uid plus channel, device id, current time in seconds, time zone and app
 * version.
 */
package com.rendalor.cn.module.youzan;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetYouZanYunLoginTask extends BaseNetJsonTask {

    public GetYouZanYunLoginTask(ProjJSONNetTaskListener pProtocolListener) {
        super(pProtocolListener);
        mUrl = ConstServer.getBaseAppUrl() + "/User/Thirdparty/getYouZanYunLogin";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis()) / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga
                .getInstance());
        CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("version", mVersion);
        // The sign is added last and computed over the seven entries already present, in insertion
        // order.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
