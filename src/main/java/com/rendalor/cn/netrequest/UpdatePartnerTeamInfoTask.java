/*
 * Fills a caller-supplied map with session, device type, version, channel, time and time zone,
 * signs it and returns it for a POST to the partner-info update endpoint.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UpdatePartnerTeamInfoTask extends BaseNetJsonTask {

    /**
     * The constructor replaces this empty map with the caller's, so the caller's own object is the
     * one filled in and returned.
     */
    LinkedHashMap<String, String> map = new LinkedHashMap<>();

    public UpdatePartnerTeamInfoTask(ProjJSONNetTaskListener listener,  LinkedHashMap<String, String> map) {
        super(listener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/updatePartnerInfo";
        this.map = map;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());

        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type", type);
        map.put("version", version);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("time", "" + System.currentTimeMillis() / 1000);
        map.put("timezone", CommonUtil.getTimeZoneText());
        // On a repeated call the previous sign is still in the map while the new one is computed,
        // and put keeps each existing key in its first position.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));

        return map;
    }

}
