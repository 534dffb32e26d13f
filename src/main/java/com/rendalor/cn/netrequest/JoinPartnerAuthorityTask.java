/*
 * Posts an activity id to the partner joinPartnerAuthority endpoint. getRequestNameParams builds a
 * new map with activity_id, sid, type, version, channels, time and timezone, then puts the
 * signature of those entries. No uid or deviceId is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JoinPartnerAuthorityTask extends BaseNetJsonTask{
    /**
     * Stored as given; a null argument reaches the map as null.
     */
    private String activity_id;
    public JoinPartnerAuthorityTask(ProjJSONNetTaskListener listener, String activity_id) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/joinPartnerAuthority";
        this.activity_id = activity_id;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        mLinkedHashMap.put("activity_id", activity_id);
        mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);

        // Seconds since the epoch, for example 1234567890123 ms gives "1234567890".
        mLinkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // The signer sees the seven entries above; sign is added only after it returns.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
