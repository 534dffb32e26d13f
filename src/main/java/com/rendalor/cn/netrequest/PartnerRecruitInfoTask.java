/*
 * Builds a signed GET to "/Partner/index/index" from a source id and page given at construction,
 * with source type fixed at "2" and 20 entries per page. Each getRequestNameParams call makes a
 * new map, adds the member's sid and the shared type, version, channels, time and timezone fields,
 * and puts the sign last; no uid or deviceId is sent.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Request for partner recruit info, sent as GET: one page of the partner list of a source.
 */
public class PartnerRecruitInfoTask extends BaseNetJsonTask {
    private String partner_source_id;
    private String partner_list_page;
    /**
     * The page arrives as a String and is sent unchanged, so the caller controls its format.
     */
    public PartnerRecruitInfoTask(ProjJSONNetTaskListener netListener,String special_id,String page) {
        super(netListener);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/index";
        partner_source_id = special_id;
        partner_list_page = page;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("partner_source_id", partner_source_id);
        map.put("partner_source_type", "2");
        map.put("partner_list_size", "20");
        map.put("partner_list_page", partner_list_page);
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type", type);
        map.put("version", version);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("time", (System.currentTimeMillis() / 1000) + "");
        map.put("timezone", CommonUtil.getTimeZoneText());
        // The sign call sees the ten entries above.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
        return map;
    }
}
