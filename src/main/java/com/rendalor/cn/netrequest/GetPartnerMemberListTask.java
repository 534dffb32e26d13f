/*
 * Builds the signed GET query that pages through the members of one partner activity. A
 * constructor records the activity id, the page number as text and, optionally, a page size.
 * getRequestNameParams then reads the session id, device type, app version and clock at call time.
 * It adds the stored values and finishes with a sign entry computed from everything put before it.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerMemberListTask extends BaseNetJsonTask {
    private String activity_id;
    private String page;
    /**
     * Stays null when the first constructor is used, and getRequestNameParams then falls back to a
     * size of 20.
     */
    private String size;

    public GetPartnerMemberListTask(ProjJSONNetTaskListener task, String activity_id, int page) {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/getPartnerMemberList";
        this.activity_id = activity_id;
        // Page 3 becomes the text "3".
        this.page = String.valueOf(page);
    }
    public GetPartnerMemberListTask(ProjJSONNetTaskListener task, String activity_id, int page,String size) {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/getPartnerMemberList";
        this.activity_id = activity_id;
        this.page = String.valueOf(page);
        this.size = size;
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        String version = CommonUtil.getVersionName();
        String type = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String, String> GetProjectParams = new LinkedHashMap<>();
        GetProjectParams.put("sid", MemberManager.getInstance().getSid());
        GetProjectParams.put("type", type);
        GetProjectParams.put("version", version);
        GetProjectParams.put("partner_member_page", page);

        // TextUtils.isEmpty is true for both null and "", so either case sends "20". Any other
        // text, even non-numeric, is sent as given.
        if (TextUtils.isEmpty(size)) {
            GetProjectParams.put("partner_member_size", "20");
        }else {
            GetProjectParams.put("partner_member_size", size);
        }


        GetProjectParams.put("partner_activity_id", activity_id);
        GetProjectParams.put("channels", ConstServer.CHANNELSVALUE);
        // Whole seconds since the epoch; integer division drops the milliseconds, so 1234567890123
        // ms gives 1234567890.
        GetProjectParams.put("time", (System.currentTimeMillis() / 1000) + "");
        GetProjectParams.put("timezone", CommonUtil.getTimeZoneText());
        // The signature is computed from the map as filled so far, so it must stay the last put. A
        // parameter added after this line would not be part of its input.
        GetProjectParams.put("sign", CommonUtil.post4linkedHashMap2String(GetProjectParams));
        return GetProjectParams;
    }
}
