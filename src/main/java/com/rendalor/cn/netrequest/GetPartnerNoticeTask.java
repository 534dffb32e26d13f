/*
 * Builds the signed GET query that pages through partner activity applications of one action type,
 * 20 per page. The constructor stores the action type and page text. getRequestNameParams gathers
 * the session id, user id, device id, device type, time zone, version and current time at call
 * time. It puts the request-specific fields first and the shared client fields after, then signs
 * the lot.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPartnerNoticeTask extends BaseNetJsonTask
{
    /**
     * Both defaults are replaced by the only constructor, which sets them from its arguments.
     */
    private String mPage = "1";
    private String mActionType = "7";
    public GetPartnerNoticeTask(ProjJSONNetTaskListener task,String actionType, int page)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Notice/Notice/getPartnerActivityApply";
        // Page 2 becomes "2".
        mPage = "" + page;
        mActionType = actionType;
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000)+"";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();


        // Request-specific fields go in first. LinkedHashMap keeps this insertion order for the
        // signer and for the returned map.
        mLinkedHashMap.put("apply_action_type", mActionType);
        mLinkedHashMap.put("page", mPage);
        mLinkedHashMap.put("size", "20");

        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // The signature covers every entry above, so it is put last.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
