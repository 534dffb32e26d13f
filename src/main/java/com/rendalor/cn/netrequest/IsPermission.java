/*
 * Posts an aid and a uid to the user permission endpoint. The constructor writes both into a map
 * held by the instance. getRequestNameParams adds channels, deviceId, time, timezone, version and
 * sign to that same map and returns it.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class IsPermission extends BaseNetJsonTask {
    /**
     * The constructor and getRequestNameParams share this map, so aid and uid always come first in
     * key order.
     */
    LinkedHashMap<String,String> map = new LinkedHashMap<>();
    public IsPermission(ProjJSONNetTaskListener listener,String aid,String uid) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/user/permission";
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        map.put("aid",""+aid);
        map.put("uid",""+uid);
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
        // Signed from the entries put so far; sign is stored only after the signer returns.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
        return map;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
