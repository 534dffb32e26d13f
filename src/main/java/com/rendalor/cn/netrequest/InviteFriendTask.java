/*
 * Requests a friend invitation for an activity with GET. getRequestNameParams builds a new map in
 * this order: sid, type, version, activity_id, aid, channels, time, timezone, then sign. No
 * deviceId or uid entry is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class InviteFriendTask extends BaseNetJsonTask{
    /**
     * The constructor always overwrites this "" default, so a null argument ends up in the map.
     */
    private String activity_id = "";
    private String aid = "";

    public InviteFriendTask(ProjJSONNetTaskListener listener, String activity_id,String aid) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/inviteFriend";
        this.activity_id = activity_id;
        this.aid = aid;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("activity_id", activity_id);
        mLinkedHashMap.put("aid", aid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);

        // Seconds since the epoch: 1234567890999 ms gives "1234567890".
        mLinkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // The signer is called while sign is still absent, so it receives only the eight entries
        // put above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
