/*
 * Asks the server to leave a partner activity by POST. One constructor takes only the activity id.
 * The other also takes a leave type and a uid, which are sent only when both are non-empty.
 * getRequestNameParams then adds sid, activity_id, type, version, channels, time and timezone, and
 * finally the signature of the whole map.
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

public class LeavePartnerTask extends BaseNetJsonTask{
    private String activity_id;
    /**
     * Stays null when the one-argument constructor is used, which makes the check below false.
     */
    private String leave_type;
    private String uid;
    public LeavePartnerTask(ProjJSONNetTaskListener listener, String activity_id) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/Partner/index/leavePartner";
        this.activity_id = activity_id;
    }

    public LeavePartnerTask(ProjJSONNetTaskListener listener, String activity_id, String leave_type,String uid) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/Partner/index/leavePartner";
        this.activity_id = activity_id;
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
        // TextUtils.isEmpty is true for null or "", so both values must be present. For example,
        // uid "7" with leave_type "" sends neither key.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(leave_type)){
            // When present, these two keys come before sid, so they lead the order the signer
            // sees.
            mLinkedHashMap.put("uid",uid);
            mLinkedHashMap.put("leave_type",leave_type);
        }
        mLinkedHashMap.put("sid", MemberManager.getInstance().getSid());
        mLinkedHashMap.put("activity_id", activity_id);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);

        // Seconds since the epoch, for example 1234567890123 ms gives "1234567890".
        mLinkedHashMap.put("time", System.currentTimeMillis() / 1000 + "");
        mLinkedHashMap.put("timezone", CommonUtil.getTimeZoneText());
        // The signer gets seven or nine entries, depending on the check above; sign itself is
        // added after.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
