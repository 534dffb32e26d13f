/*
 * Builds the signed POST request for the practice list endpoint, paged 50 items at a time. The
 * constructor stores the page text. getRequestNameParams puts page and size first, then the
 * session, device, time and version fields read at call time. It appends the signature computed
 * over all of them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerYogaSchoolTask extends BaseNetJsonTask
{
    /**
     * Replaced by the constructor argument, which is stored unchecked, so a null page would be put
     * into the map as null.
     */
    private String page = "0";
    /**
     * Never changed in this class, so every request asks for 50 items.
     */
    private String size = "50";

    public GetPartnerYogaSchoolTask(ProjJSONNetTaskListener listener, String page)
    {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogao2School/Practice/list";
        this.page = page;
    }

    @Override
    public String getRequestMethod()
    {
        // Sent as POST rather than GET.
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = ((System.currentTimeMillis() / 1000)) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();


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
        // Signed last, over every entry put above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
