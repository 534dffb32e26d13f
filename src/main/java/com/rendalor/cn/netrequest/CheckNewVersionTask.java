/*
 * Asks the server whether a newer app version exists. It sends a fixed type of "1", the channel,
 * time and timezone, with a sign computed over those four entries and no session id.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 检测新版本
 */
public class CheckNewVersionTask extends BaseNetJsonTask {

    public CheckNewVersionTask(
            ProjJSONNetTaskListener listener) {
        super( listener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/checkVersion";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", "1");
        map.put("channel", ConstServer.CHANNELSVALUE);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);

        // Put last, so the sign covers type, channel, time and timezone in that order.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
