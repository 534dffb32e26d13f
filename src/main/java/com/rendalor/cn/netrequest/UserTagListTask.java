/*
 * Fetches the current user's tag list from getUserTagBySid with a GET request. The parameters are
 * built fresh on each call from the version, device type, channel, time and time zone, and are
 * then signed. sid is added only after the sign has been computed.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserTagListTask extends BaseNetJsonTask {

        public UserTagListTask(ProjJSONNetTaskListener listener) {
            super(listener);
            mUrl = ConstServer.getBaseAppUrl() + "/user/getUserTagBySid";
        }

        @Override
        public HashMap<String, String> getRequestNameParams() {
            String version = CommonUtil.getVersionName();
            String type = CommonUtil.getDeviceType(Yoga.getInstance());
            String sid = MemberManager.getInstance().getSid();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("type", type);
            map.put("version", version);
            map.put("channels", ConstServer.CHANNELSVALUE);
            map.put("time", "" + System.currentTimeMillis()/1000);
            map.put("timezone", CommonUtil.getTimeZoneText());
            // The signature covers type, version, channels, time and timezone only. sid is put
            // after this line, so it is sent but is not part of the signed input, and moving it
            // above this line would change the sign.
            map.put("sign", CommonUtil.post4linkedHashMap2String(map));
            map.put("sid", sid);
            return map;
        }

        @Override
        public String getRequestMethod() {
            return "GET";
        }
    }
