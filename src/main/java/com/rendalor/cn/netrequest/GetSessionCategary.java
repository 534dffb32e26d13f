/*
 * Builds the request parameters for the play-time-range endpoint from the logged-in session,
 * device and clock values, then adds a sign entry computed over them. It overrides no request
 * method, so the base class decides how the map is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetSessionCategary extends BaseNetJsonTask{

    public GetSessionCategary(ProjJSONNetTaskListener projTaskListener) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/session/playTimeRange";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = null;
        // Any exception while gathering values or signing is printed and makes the whole result
        // null rather than a partly filled map, so callers of this method must handle a null
        // return.
        try {
            mLinkedHashMap = new LinkedHashMap<>();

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
            // Put last so the sign is computed from all eight entries above.
            mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        }catch (Exception e){
            e.printStackTrace();
            mLinkedHashMap = null;
        }
        return mLinkedHashMap;
    }
}
