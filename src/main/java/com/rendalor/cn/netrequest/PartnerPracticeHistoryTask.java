/*
 * Builds a signed GET to "/partner/practice/history" for one page of up to 20 history entries of a
 * partner team and activity. The constructor stores the team id, activity id and page number; each
 * getRequestNameParams call builds a new map from them plus the member's sid and uid and the
 * shared device, time, timezone and version fields, putting the sign last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PartnerPracticeHistoryTask extends BaseNetJsonTask {

    private String mTeamId = "";
    private String mActivityId = "";
    private String mPage = "1";

    /**
     * The parameters share the field names, so the fields are set through this.
     */
    public PartnerPracticeHistoryTask(ProjJSONNetTaskListener netListener, String mTeamId, String mActivityId, int mPage) {
        super(netListener);
        mUrl = ConstServer.getBaseAppUrl() + "/partner/practice/history";
        this.mTeamId = mTeamId;
        this.mActivityId = mActivityId;
        // The int page becomes text, e.g. 3 becomes "3"; the "1" default is always replaced here.
        this.mPage = mPage + "";
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {

        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();

        String mTime = System.currentTimeMillis() / 1000 + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        mLinkedHashMap.put("partner_team_id", mTeamId);
        mLinkedHashMap.put("partner_activity_id", mActivityId);
        mLinkedHashMap.put("page", mPage);
        // Page size is fixed at 20 whatever the caller passes.
        mLinkedHashMap.put("size", "20");
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // Added last so the sign call sees all twelve entries above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
