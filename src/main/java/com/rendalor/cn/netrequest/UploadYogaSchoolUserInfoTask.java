/*
 * Posts an enrollment for one yoga school session, carrying member_name, member_mobile,
 * member_wx_no, province_id and region_id. The constructor only stores its arguments. The request
 * map is built on each getRequestNameParams call, so login, device and time values are read at
 * that moment. All entries are signed in insertion order, and sign is added last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadYogaSchoolUserInfoTask extends BaseNetJsonTask {
    /**
     * The default 0 is always replaced by the constructor argument, which is sent as its decimal
     * string.
     */
    private int mSessionId = 0;
    private String mMemberName;
    private String mMemberPhone ;
    private String mProvinceId ;
    private String mRegionId;
    private String mMemberWxNo;

    /**
     * Parameter order differs from key order in the request: province comes before region here,
     * but region_id goes into the map first, and that map order is what the signature sees.
     */
    public UploadYogaSchoolUserInfoTask(ProjJSONNetTaskListener listener,
                                        int pSessionId,
                                        String pMemberName,
                                        String pMemberPhone,
                                        String pMemberWxNo,
                                        String pProvinceId ,
                                        String pRegionId
    ) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/yogao2school/member/enroll";
        mSessionId = pSessionId;
        mMemberName = pMemberName ;
        mMemberPhone = pMemberPhone ;
        mMemberWxNo = pMemberWxNo ;
        mProvinceId = pProvinceId ;
        mRegionId = pRegionId ;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Seconds since the epoch by integer division, so 12,345 ms gives "12".
        String mTime = "" + System.currentTimeMillis()/1000;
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
        mLinkedHashMap.put("session_id", mSessionId + "");
        mLinkedHashMap.put("member_name", mMemberName);
        mLinkedHashMap.put("member_mobile", mMemberPhone);
        mLinkedHashMap.put("member_wx_no", mMemberWxNo);
        // region_id is put before province_id. Swapping these two lines changes the input of the
        // sign computed below.
        mLinkedHashMap.put("region_id", mRegionId);
        mLinkedHashMap.put("province_id", mProvinceId);
        // This must stay the last put, since the sign is computed from only the entries present at
        // this point.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
