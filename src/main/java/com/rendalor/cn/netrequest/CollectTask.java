/*
 * Changes the favourite status of one object with a signed POST. The constructor stores type,
 * objId, status, sid and debug in a field map, and getRequestNameParams appends channel, device
 * id, time, timezone and version before the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/*
 *
 * 修改收藏状态
 */
public class CollectTask extends BaseNetJsonTask {
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    public CollectTask(ProjJSONNetTaskListener listener, int type, String objId, int status,String sid ) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/collect";
        // Numbers are sent as text, e.g. type 2 and status 1 become "2" and "1".
        map.put("type", type + "");
        map.put("objId", objId + "");
        map.put("status", status + "");
        map.put("sid",sid);
        map.put("debug", 1+"");
    }
    @Override
    public HashMap<String, String> getRequestNameParams() {
    	long timeDate = System.currentTimeMillis() / 1000;
        String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String timeZone = CommonUtil.getTimeZoneText();
		String version = CommonUtil.getVersionName();
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("deviceId", deviceId);
        map.put("time", timeDate + "");
        map.put("timezone", timeZone);
        map.put("version", version);
        // The sign is computed over the constructor entries followed by the ones just added, in
        // that order.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

}
