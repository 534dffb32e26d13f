/*
 * Builds the signed query for the partner chart top list, selected by an integer list type. No
 * getRequestMethod override appears here, so the request method is whatever the base task uses.
 * getRequestNameParams reads the session and device details at call time, appends list_type after
 * them and signs last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerTopListTask extends BaseNetJsonTask
{
    /**
     * Replaced by the constructor argument; only its text form is sent.
     */
    private int mListType = 1;
    public GetPartnerTopListTask(ProjJSONNetTaskListener task, int listType)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/partner/theCharts/toplist";
        this.mListType = listType;
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000)+"";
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

        // Added after the shared client fields but before the signature, so the signature covers
        // it. List type 2 is sent as "2".
        mLinkedHashMap.put("list_type", mListType + "");
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
