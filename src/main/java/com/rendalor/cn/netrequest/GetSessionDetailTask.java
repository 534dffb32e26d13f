/*
 * Builds the signed request parameters for fetching one session's detail by its id. The session id
 * is stored at construction, while time, timezone and device type are read each time the map is
 * built.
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
 * getSessionDetail
 */
public class GetSessionDetailTask extends BaseNetJsonTask {
    private String mSessionId;

    public GetSessionDetailTask(ProjJSONNetTaskListener listener, String sessionid) {
        super(listener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/session/getDetailInfo";
        this.mSessionId = sessionid;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        long timedate = System.currentTimeMillis() / 1000;
        String timezone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

        String sid = MemberManager.getInstance().getSid();
        // When there is no session id (null or ""), the sid entry is left out entirely, so the
        // sign is then computed without it.
        if (sid != null && !sid.equals("")) {
            linkedHashMap.put("sid", sid);
        }

        // Concatenation with "" turns a null mSessionId into the text "null".
        linkedHashMap.put("sessionId", "" + mSessionId);

        linkedHashMap.put("time", "" + timedate);
        linkedHashMap.put("timezone", timezone);
        linkedHashMap.put("type", CommonUtil.getDeviceType(Yoga.getInstance()));
        // Put last, so the sign covers every entry above, including sid only when it was added.
        linkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(linkedHashMap));
        return linkedHashMap;
    }
}
