/*
 * Fetches a third-party store configuration. The request carries no values of its own, only the
 * common session, user, channel, device, time, timezone, type and version entries plus their
 * signature. The constructor fixes the endpoint, and getRequestNameParams builds a new map on
 * every call.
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
 * 获取有赞商城配置
 */

public class GetYouZanConfigTask extends BaseNetJsonTask {

    public GetYouZanConfigTask(ProjJSONNetTaskListener listener) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/base/clientconfig/thirdConfig";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // LinkedHashMap keeps keys in the order they are put, so the signer receives them from sid
        // through version exactly as listed below.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Seconds since the epoch, so two calls in the same second give the same value.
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
        // Computed while sign is still absent, so the signature is never part of its own input.
        String mSignVerify = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSignVerify);
        return mLinkedHashMap;
    }
}
