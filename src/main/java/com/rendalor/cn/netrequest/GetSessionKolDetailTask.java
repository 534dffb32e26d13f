/*
 * Builds the signed request parameters for one KOL user's program detail, identified by the plan
 * id given at construction. The standard session, device, time and version entries come first,
 * then programId. The sign entry is appended last and is computed over all of them.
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
 * 新的瑜伽课，网络请求，kol用户的具体课表
 *
 */
public class GetSessionKolDetailTask extends BaseNetJsonTask {
    /**
     * The "" default is replaced by the constructor's argument, and a null argument is stored as
     * null.
     */
    private String mPlanId = "";

    public GetSessionKolDetailTask(ProjJSONNetTaskListener aProjTaskListener, String planId) {
        super(aProjTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/session/kol/detail";
        this.mPlanId = planId;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = "" + System.currentTimeMillis() / 1000;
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

        // The plan id passed in is sent under the programId key.
        mLinkedHashMap.put("programId", mPlanId);

        // Computed after programId is in the map, so the sign depends on the requested plan as
        // well as on the session and device values.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
