/*
 * Builds the signed GET query for the partner index list, 20 entries per page, optionally filtered
 * by a source id. The constructor stores the page as text along with the source id.
 * getRequestNameParams adds the source fields only when an id was given, then the paging, channel
 * and time fields, and signs last.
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

public class GetPartnerTask extends BaseNetJsonTask
{
    private String partner_source_id;
    /**
     * Overwritten by the constructor, where page 4 becomes "4".
     */
    private String page_count="1";
    public GetPartnerTask(ProjJSONNetTaskListener task,int page,String source_id)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/index";
        this.partner_source_id=source_id;
        page_count=String.valueOf(page);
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
        // A null or empty source id drops both source fields, so the pair is sent together or not
        // at all. When an id is present, the type is always "2".
        if (!TextUtils.isEmpty(partner_source_id)){
            GetProjectParams.put("partner_source_id", partner_source_id);
            GetProjectParams.put("partner_source_type","2");
        }
        GetProjectParams.put("partner_list_page", page_count);
        GetProjectParams.put("partner_list_size", "20");
        GetProjectParams.put("channels", ConstServer.CHANNELSVALUE);
        GetProjectParams.put("time", (System.currentTimeMillis() / 1000) + "");
        GetProjectParams.put("timezone", CommonUtil.getTimeZoneText());
        // Signed over whatever entries were put above, including the optional source pair, so the
        // signature input changes with it.
        GetProjectParams.put("sign", CommonUtil.post4linkedHashMap2String(GetProjectParams));
        return GetProjectParams;
    }

}
