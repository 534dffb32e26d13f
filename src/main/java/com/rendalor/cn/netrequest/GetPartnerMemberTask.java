/*
 * Builds the signed GET query for the same partner member list endpoint. Here the page is
 * caller-supplied text and the page size is always 20. The constructor only stores the activity id
 * and page. getRequestNameParams reads the session id, device type, version and current time when
 * called, then appends the signature last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerMemberTask extends BaseNetJsonTask
{
    private String activity_id;
    private String page;
    public GetPartnerMemberTask(ProjJSONNetTaskListener task, String activity_id,String page)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/getPartnerMemberList";
        // Stored as given, with no conversion or check, so the caller owns its format.
        this.page = page;
        this.activity_id = activity_id;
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
        // Fixed at 20 because this task has no size argument.
        GetProjectParams.put("partner_member_size", "20");
        GetProjectParams.put("partner_activity_id", activity_id);
        GetProjectParams.put("channels", ConstServer.CHANNELSVALUE);
        GetProjectParams.put("time", (System.currentTimeMillis() / 1000) + "");
        GetProjectParams.put("timezone", CommonUtil.getTimeZoneText());
        // Signed over every entry put above it, so keep it last.
        GetProjectParams.put("sign", CommonUtil.post4linkedHashMap2String(GetProjectParams));
        return GetProjectParams;
    }
}
