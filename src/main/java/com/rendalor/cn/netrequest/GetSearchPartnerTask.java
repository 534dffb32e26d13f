/*
 * Builds the GET query for searching the partner info of one team, asking for a fixed first page
 * of 20 entries. Unlike the neighbouring signed tasks, the map carries no time, timezone or sign
 * entries.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetSearchPartnerTask extends BaseNetJsonTask {

    /**
     * The default "1" is replaced by the constructor's argument, and that constructor is the only
     * way to create this task.
     */
    public String team_id = "1";

    public GetSearchPartnerTask(ProjJSONNetTaskListener projTaskListener, String team_id) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/searchPartnerInfo";
        this.team_id = team_id;
    }

    @Override
    public HashMap<String,String> getRequestNameParams()
    {
        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());

        LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
        mMap.put("sid", MemberManager.getInstance().getSid());
        mMap.put("type", mType);
        mMap.put("version", mVersion);

        mMap.put("partner_list_page", "0");
        mMap.put("partner_list_size", "20");
        // The same id is sent under both the activity and the team key.
        mMap.put("partner_activity_id", team_id);
        mMap.put("partner_team_id", team_id);

        return mMap;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
