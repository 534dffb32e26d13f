/*
 * Looks up user names for the uids string given to the constructor. The request is a GET carrying
 * only the time, timezone, uids and sign, with no session or device values.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserNameTask extends BaseNetJsonTask {
    private String mUids;

    public GetUserNameTask(ProjJSONNetTaskListener projJSONListener, String uids) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/getUserName";
        mUids = uids;
    }

    @Override
    public HashMap<String,String> getRequestNameParams() {
        long timeDate = System.currentTimeMillis() / 1000;
        String timeZone = CommonUtil.getTimeZoneText();
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("time",""+timeDate);
        map.put("timezone",timeZone);
        // mUids is sent exactly as given. A null from the caller would go into the map as a null
        // value.
        map.put("uids",mUids);
        map.put("sign",CommonUtil.post4linkedHashMap2String(map));
          return map;
    }

    @Override
    public  String  getRequestMethod() {
        return "GET";
    }
}
