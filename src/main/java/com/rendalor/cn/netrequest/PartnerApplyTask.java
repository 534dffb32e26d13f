/*
 * Builds a signed POST to "/partner/index/partnerApply" carrying an apply id, type and content
 * given at construction. Each getRequestNameParams call makes a new map that starts with these
 * three values, then adds the member's sid and uid and the shared device, time, timezone and
 * version fields, and puts the sign last. The fields hold only the constructor arguments, so one
 * task can be sent again with a fresh time and sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PartnerApplyTask extends BaseNetJsonTask {

    /**
     * The empty-string defaults are replaced by the constructor, so a null argument is passed
     * through as null.
     */
    private String mApplyId = "";
    private String mApplyType = "";
    private String mApplyContent = "";
    public PartnerApplyTask(ProjJSONNetTaskListener netListener,String applyId,String applyType,String applyContent) {
        super(netListener);
        mUrl = ConstServer.getBaseAppUrl() + "/partner/index/partnerApply";
        mApplyId = applyId;
        mApplyType = applyType;
        mApplyContent = applyContent;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();

        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        // The three apply values go in first, so they lead the map's iteration order ahead of the
        // common fields.
        mLinkedHashMap.put("partner_activity_apply_id", mApplyId);
        mLinkedHashMap.put("apply_type", mApplyType);
        mLinkedHashMap.put("apply_content", mApplyContent);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // Added last so the sign call sees all eleven entries above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
