/*
 * Requests a guest id for the device. It overrides the method to POST. It sends only device, time,
 * timezone and version values with a sign, and no session id or user id, so it can run before any
 * member is known.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserIdTask extends BaseNetJsonTask {
    public GetUserIdTask(ProjJSONNetTaskListener projJSONListener) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/getGuestId";
    }

    @Override
    public  String  getRequestMethod() {
        // Forces POST for this request instead of leaving the choice to the base task.
        return "POST";
    }

    @Override
    public HashMap<String,String> getRequestNameParams() {
        // The seconds-since-epoch value is taken once per call, so a rebuilt map carries a new
        // time and therefore new input for the sign.
        long timeDate = System.currentTimeMillis() / 1000;
        String deviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        String timeZone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("deviceId",deviceId);
        map.put("time",""+timeDate);
        map.put("timezone",timeZone);
        map.put("type",type);
        map.put("version",version);
        // The sign is put last, after the five entries it is computed from; its place in insertion
        // order keeps it out of its own input.
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
          return map;
    }

}
