/*
 * Asks with GET for one partner activity's details and its member list. The constructor keeps the
 * activity id. getRequestNameParams sends sid, type, version, member page "0" and size "6",
 * partner_activity_id, channels, time and timezone. It then signs those nine entries and appends
 * the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerInfoTask extends BaseNetJsonTask{

    private String activity_id;
    /**
     *获取陪伴的详情参与列表
     */
    public GetPartnerInfoTask(ProjJSONNetTaskListener mListener,String activity_id) {
        super(mListener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/getPartnerInfo";

        this.activity_id = activity_id;

    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("sid", MemberManager.getInstance().getSid());
        map.put("type", type);
        map.put("version", version);
        // Only the first page of six members is requested, and the caller cannot change either
        // value.
        map.put("partner_member_page", "0");
        map.put("partner_member_size", "6");
        map.put("partner_activity_id", activity_id);
        map.put("channels", ConstServer.CHANNELSVALUE);
        map.put("time", System.currentTimeMillis() / 1000 + "");
        map.put("timezone", CommonUtil.getTimeZoneText());

        // The sign is computed after every other entry is in place, so time and timezone are
        // included.
        String sign = CommonUtil.post4linkedHashMap2String(map);
        map.put("sign", sign);

        return map;
    }
}
