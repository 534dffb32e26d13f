/*
 * Builds the signed POST to "/user/like": the constructor fills the shared map with the like
 * target and state, and each getRequestNameParams call adds device, time and version fields, then
 * a sign computed from everything already in the map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LikeTask extends BaseNetJsonTask {
    /**
     * Kept across calls in insertion order; a repeated getRequestNameParams call overwrites the
     * same keys without moving them, and finds the earlier "sign" still present when the new one
     * is computed.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public LikeTask(ProjJSONNetTaskListener taskListener, int type, String objId, int status, String sid) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/like";
        map.put("type", type + "");
        map.put("objId", objId + "");
        map.put("status", status + "");
        map.put("sid", sid);
        map.put("debug", "1");
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        // Seconds since the epoch, e.g. 1234567890123 ms becomes 1234567890.
        long timeDate = System.currentTimeMillis() / 1000;
        String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String timeZone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("version", version);
        // Must stay last so the sign call sees every other entry.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
