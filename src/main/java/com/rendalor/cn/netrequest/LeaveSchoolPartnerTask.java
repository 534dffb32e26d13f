/*
 * Asks the server to leave a school partner team by POST. One constructor takes only the team id.
 * The other also takes a leave type and a uid, which go into the map only when both are non-empty.
 * getRequestNameParams then adds sid, team_id, type, version, channels, time and timezone, and
 * puts the signature of the map as the last key.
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

public class LeaveSchoolPartnerTask extends BaseNetJsonTask{
    private String team_id;
    /**
     * Null when the one-argument constructor is used, so the optional keys are skipped.
     */
    private String leave_type;
    private String uid;
    public LeaveSchoolPartnerTask(ProjJSONNetTaskListener listener, String team_id) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Yogao2School/Partner/leave";
        this.team_id =team_id;
    }

    public LeaveSchoolPartnerTask(ProjJSONNetTaskListener listener, String team_id, String leave_type,String uid) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Yogao2School/Partner/leave";
        this.team_id =team_id;
        this.leave_type = leave_type;
        this.uid = uid;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        String mVersion = CommonUtil.getVersionName();
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        // Both must be non-null and non-empty. For example, leave_type "1" with a null uid sends
        // neither key.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(leave_type)){
            // Put first when present, ahead of sid in the order the signer receives.
            mLinkedHashMap.put("uid",uid);
            mLinkedHashMap.put("leave_type",leave_type);
        }
        mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
        mLinkedHashMap.put("team_id", team_id);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);

        // Current time in whole seconds, as text.
        mLinkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // The signer receives seven entries, or nine with the optional pair; sign is put
        // afterwards.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
