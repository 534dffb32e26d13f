/*
 * Sends a GET to the banner endpoint under the base app URL. The parameters are device id and
 * type, time zone, version, channel, the current time in seconds and the fixed values islogin "1"
 * and action "4". A "sign" computed by CommonUtil over those entries is appended last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LoadBombTask extends BaseNetJsonTask
{
    public LoadBombTask(ProjJSONNetTaskListener listener)
    {
        super(listener);

        mUrl = ConstServer.getBaseAppUrl() + "/session/banner";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        // Whole seconds since the epoch; the fraction of a second is dropped by integer division.
        long timeDate = System.currentTimeMillis() / 1000;

        String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        String timeZone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("type", type);
        map.put("version", version);
        map.put("islogin", "1");
        map.put("action", "4");

        // Computed over the eight entries already in the map, in insertion order, before "sign" is
        // added.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));

        return map;
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

}
