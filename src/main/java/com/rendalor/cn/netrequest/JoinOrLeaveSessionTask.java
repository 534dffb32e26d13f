/*
 * Posts a status value for a session to the schedule endpoint. The constructor writes status,
 * session_id and sid into a map held by the instance. getRequestNameParams appends channels,
 * deviceId, time, timezone and version, then a signature computed from the map at that point.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JoinOrLeaveSessionTask extends BaseNetJsonTask{
    LinkedHashMap<String,String> map = new LinkedHashMap<>();
    /**
     * The sid comes from the caller, not from MemberManager as in the other tasks.
     */
    public JoinOrLeaveSessionTask(ProjJSONNetTaskListener listener, String sessionId,int status,String sid) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/session/setSessionSchedule";
        // The int status is sent as text, for example 1 becomes "1".
        map.put("status",""+status);
        map.put("session_id",sessionId);
        map.put("sid",sid);
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        long mTimeDate = (System.currentTimeMillis() / 1000);
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String tiemZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", mDeviceId);
        map.put("time", mTimeDate +"");
        map.put("timezone", tiemZone);
        map.put("version",mVersion);
        // The constructor's three keys stay first in the map, ahead of the common ones, when it is
        // signed.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
