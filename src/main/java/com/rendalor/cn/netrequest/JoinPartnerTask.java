/*
 * Posts an activity id to the partner joinPartner endpoint. getRequestNameParams builds a new map
 * of activity_id, sid, type, version, channels, time and timezone, signs it, and appends the
 * signature as the last key. Apart from the endpoint, the parameters match the authority request.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JoinPartnerTask extends BaseNetJsonTask{
    /**
     * Stored unchanged and sent as activity_id.
     */
    private String activity_id;
    public JoinPartnerTask(ProjJSONNetTaskListener listener, String activity_id) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/joinPartner";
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
        // Put first, so it leads the key order the signer receives.
        mLinkedHashMap.put("activity_id", activity_id);
        mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);

        // Current time in whole seconds, as text.
        mLinkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // Computed before sign is put, so the signature never covers itself.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
