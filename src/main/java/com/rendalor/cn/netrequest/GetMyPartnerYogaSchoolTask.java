/*
 * Posts a signed request for the member's practice list under the Yogao2School path, one page at a
 * time. The caller gives the page as text, and the size stays at 20. getRequestNameParams puts
 * page and size first, then sid, uid, channels, deviceId, time, timezone, type and version. It
 * signs those ten entries and appends the sign.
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
 * 类的作用：获取我的陪伴瑜伽课列表
 */

public class GetMyPartnerYogaSchoolTask extends BaseNetJsonTask{

    /**
     * The constructor argument replaces the default "0", so a null page passed in is put into the
     * map as null.
     */
    private String page = "0";
    private String size = "20";
    public GetMyPartnerYogaSchoolTask(ProjJSONNetTaskListener mListener,String page) {
        super(mListener);
        mUrl = ConstServer.getBaseAppUrl()+"/Yogao2School/Practice/myPracticeList";
        this.page = page;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // sid,uid,channels,deviceId,time,timezone,type,version
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();

        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        // Page and size go in ahead of the shared fields, so they lead the map's iteration order
        // that the sign helper and the request see.
        mLinkedHashMap.put("page", page);
        mLinkedHashMap.put("size", size);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);

        // ------sign
        String mSign = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSign);

        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
