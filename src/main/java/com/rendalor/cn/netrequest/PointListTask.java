/*
 * Builds a signed POST to "/user/pointsTask" from a sid and uid given at construction, adding
 * timezone, time and sign on each getRequestNameParams call.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PointListTask extends BaseNetJsonTask {

    /**
     * Shared across calls; a repeated call overwrites timezone, time and sign in place, and the
     * old "sign" is still in the map when the new one is computed.
     */
    private LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public PointListTask(ProjJSONNetTaskListener taskListener, String sid, String uid) {
        super(taskListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/pointsTask";
        map.put("sid", sid);
        map.put("uid", uid);
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        map.put("timezone", CommonUtil.getTimeZoneText());
        map.put("time", (System.currentTimeMillis() / 1000) + "");
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
