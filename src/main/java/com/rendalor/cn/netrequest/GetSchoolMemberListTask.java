/*
 * Builds the GET query for a paged member list of one team, keyed by team id and page. The
 * constructor fixes the endpoint and stores the arguments as text. getRequestNameParams later
 * reads the session id, device type, app version and clock, and returns the ordered map with a
 * sign entry computed over all earlier entries.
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

/**
 * 星球成员数据
 *
 */
public class GetSchoolMemberListTask extends BaseNetJsonTask {

    /**
     * All three are kept as strings; size stays null when the three-argument constructor is used.
     */
    private String team_id, page, size;

    public GetSchoolMemberListTask(ProjJSONNetTaskListener projTaskListener, String team_id, int page) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Yogao2School/Partner/getPartnerMemberList";
        this.team_id = team_id;
        // Concatenation turns the int into its decimal text, e.g. page 3 becomes "3".
        this.page = page + "";
    }

    public GetSchoolMemberListTask(ProjJSONNetTaskListener projTaskListener, String team_id, int page, String size) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Yogao2School/Partner/getPartnerMemberList";
        this.team_id = team_id;
        this.size = size;
        this.page = page + "";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());

        LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
        mMap.put("sid", MemberManager.getInstance().getSid());
        mMap.put("type", mType);
        mMap.put("version", mVersion);
        mMap.put("page", page);

        // isEmpty is true for both null and "", so the short constructor or an empty size argument
        // both fall back to "20".
        if (TextUtils.isEmpty(size)) {

            mMap.put("size", "20");
        } else {

            mMap.put("size", size);
        }

        mMap.put("team_id", team_id);
        mMap.put("channels", ConstServer.CHANNELSVALUE);
        // Whole seconds since the epoch; integer division drops the milliseconds.
        mMap.put("time", "" + System.currentTimeMillis() / 1000);
        mMap.put("timezone", CommonUtil.getTimeZoneText());
        // Must stay the last put: the sign is computed from the map as filled so far, so any entry
        // added after it would not be part of it.
        mMap.put("sign", CommonUtil.post4linkedHashMap2String(mMap));
        return mMap;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
