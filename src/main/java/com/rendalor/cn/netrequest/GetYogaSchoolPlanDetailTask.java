/*
 * Asks the server for the detail of one course plan. The constructor fixes the endpoint and keeps
 * the plan id and session id. Each call to getRequestNameParams builds a new signed parameter map
 * from those two values plus the current login, device, time and version values. The map is handed
 * back to the base task rather than sent from here.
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
 * 获取约课计划详情
 */

public class GetYogaSchoolPlanDetailTask extends BaseNetJsonTask {
    /**
     * Sent under the key programId. The constructor always overwrites this "" default, so a null
     * argument reaches the map as null.
     */
    private String mPlanId ="";
    /**
     * Sent as decimal text, for example 42 becomes "42" and the default 0 becomes "0".
     */
    private int mO2SessionId=0;
    public GetYogaSchoolPlanDetailTask(ProjJSONNetTaskListener listener,String planId,int o2SessionId) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/Session/O2session/detail";
        mPlanId =planId;
        mO2SessionId=o2SessionId;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Unix time in seconds as text: 1234567890123 ms divided by 1000 gives "1234567890".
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
        mLinkedHashMap.put("programId", mPlanId);
        mLinkedHashMap.put("o2_session_id", mO2SessionId+"");
        // The map reaches the signer before sign is put, so sign is never among its inputs. A new
        // parameter has to be put above this line for the signer to see it.
        String mSignVerify = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSignVerify);
        return mLinkedHashMap;
    }
}
