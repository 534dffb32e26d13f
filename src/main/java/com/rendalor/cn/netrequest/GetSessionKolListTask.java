/*
 * Builds the signed request parameters for the KOL user's program list. It takes no arguments
 * beyond the listener; every value comes from MemberManager, CommonUtil and the clock at the
 * moment getRequestNameParams runs. Building the map twice, a second apart, therefore gives
 * different time entries and a different sign input.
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
 * 新的瑜伽课，网络请求，kol用户的课表
 *
 */
public class GetSessionKolListTask extends BaseNetJsonTask {

    public GetSessionKolListTask(ProjJSONNetTaskListener projTaskListener) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/session/kol/list";

    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // The value is in seconds, not milliseconds: integer division by 1000 truncates, e.g.
        // 1700000000999 ms gives 1700000000.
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

        // The sign entry is put after the other eight so that it is computed over all of them.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
