/*
 * Builds a signed POST request to the user Yocurrency deduct endpoint for a given amount. The
 * constructor fixes the URL and the amount, and getRequestNameParams then reads session, device
 * and clock values at call time, adds the two deduct fields and appends a sign computed over
 * everything put before it.
 */
package com.rendalor.cn.module.play;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 瑜豆抵扣接口
 */

public class GetUserYocurrencyDeductTask extends BaseNetJsonTask {


    private int mDeductType = 2;//抵扣类型
    /**
     * Always replaced by the constructor argument, so this initial 2 is never sent.
     */
    private int mNeedDeduct = 2;//课程瑜豆值

    public GetUserYocurrencyDeductTask(ProjJSONNetTaskListener l,int needDeduct) {
        super(l);
        mUrl = ConstServer.getBaseAppUrl() + "/user/Yocurrency/deduct";
        mNeedDeduct = needDeduct;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Whole seconds since the epoch, truncated: 1234567890123 ms becomes "1234567890".
        String mTime = System.currentTimeMillis() / 1000 + "";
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
        mLinkedHashMap.put("deduct_type", mDeductType + "");
        mLinkedHashMap.put("need_deduct", mNeedDeduct+ "");

        // Must stay the last put: the sign is computed from the map holding only the entries
        // above, in LinkedHashMap insertion order, so it does not cover itself.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

}
