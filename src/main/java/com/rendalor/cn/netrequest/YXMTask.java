/*
 * Requests the help list under the notice path by GET. Unlike the other tasks here, the whole
 * parameter map, including time and sign, is built once in the constructor. A task sent later
 * still carries the timestamp from when it was constructed.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class YXMTask extends BaseNetJsonTask {
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    public YXMTask(ProjJSONNetTaskListener mListener, String sid, String type, int isnoticenew) {
        super(mListener);
        mUrl = ConstServer.getBaseAppUrl() + "/notice/" + "help/list";
        map.put("system_notice_type", type);
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        map.put("time", "" + timeDate);
        map.put("timezone", timeZone);
        map.put("sid", sid);
        map.put("isnoticenew", "" + isnoticenew);
        // Signed over the five entries put before it, in that order; later puts into map would not
        // be covered.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        return map;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

}
