/*
 * Submits an application to join a partner team by POST. The constructor stores the team id,
 * activity id and application text. getRequestNameParams puts them first under partner_team_id,
 * partner_activity_id and apply_content. It then adds the login, device, time, timezone, type and
 * version entries, and lastly a signature over all of them.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JoinPartnerApplyTask extends BaseNetJsonTask{

    /**
     * All three "" defaults are always replaced by constructor arguments.
     */
    private String mTeamId = "";
    private String mActivityId = "";
    /**
     * Free text from the caller, put into the map unchanged, so it is among what the signer
     * receives.
     */
    private String mApplyContent = "";

    public JoinPartnerApplyTask(ProjJSONNetTaskListener listener, String teamId,String activityId,String applyContent) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/partner/index/joinPartnerApply";
        this.mTeamId = teamId;
        this.mActivityId = activityId;
        this.mApplyContent = applyContent;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        //登录相关数据
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Whole seconds since the epoch, as text.
        String mTime = (System.currentTimeMillis() / 1000 + ""); //时间戳
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());  //app类型
        String mTimeZone = CommonUtil.getTimeZoneText(); //时区
        String mVersion = CommonUtil.getVersionName(); //版本号

        // The server key names differ from the field names: team id becomes partner_team_id and
        // activity id becomes partner_activity_id.
        mLinkedHashMap.put("partner_team_id",mTeamId);
        mLinkedHashMap.put("partner_activity_id",mActivityId);
        mLinkedHashMap.put("apply_content",mApplyContent);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        // Called before sign is put, so the signer sees exactly the eleven entries above in
        // insertion order.
        String mSignVerify = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSignVerify);

        return mLinkedHashMap;
    }
}
