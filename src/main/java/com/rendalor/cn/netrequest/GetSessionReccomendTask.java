/*
 * Builds the signed request parameters for the recommendation list endpoint. The three ids given
 * at construction are sent only when o2SessionId is nonzero. The same class therefore serves both
 * a general request and one tied to a specific session position.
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
 * 获取session推荐的任务
 */
public class GetSessionReccomendTask extends BaseNetJsonTask{

    /**
     * A value of 0 acts as "no session" in getRequestNameParams.
     */
    private int mO2SessionId = 0;
    private int mSessionIndex = 0;
    private int mSubSessionIndex = 0;

    public GetSessionReccomendTask(ProjJSONNetTaskListener projTaskListener, int o2SessionId, int sessionIndex, int subSessionIndex) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/recommend/recommend/list";
        this.mO2SessionId = o2SessionId;
        this.mSessionIndex = sessionIndex;
        this.mSubSessionIndex = subSessionIndex;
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

        // Only o2SessionId is tested. With o2SessionId 12, sessionIndex 0 and subSessionIndex 0,
        // all three keys are sent as "12", "0" and "0". With o2SessionId 0, none of them are sent,
        // whatever the indexes hold.
        if (mO2SessionId != 0) {
            mLinkedHashMap.put("o2_session_id", "" + mO2SessionId);
            mLinkedHashMap.put("session_index", "" + mSessionIndex);
            mLinkedHashMap.put("sub_session_index", "" + mSubSessionIndex);
        }

        // Put after the optional block, so the sign is computed over whichever set of entries was
        // added.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
