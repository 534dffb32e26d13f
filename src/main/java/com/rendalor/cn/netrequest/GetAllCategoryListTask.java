/*
 * Requests the session "selected" endpoint under the base app URL. Each call to
 * getRequestNameParams builds a new map from the member's sid and uid, device id and type, time
 * zone, app version, channel value and the current Unix time in seconds. It then adds a "sign"
 * value computed by CommonUtil from all entries already in the map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 获取所有category
 */
public class GetAllCategoryListTask extends BaseNetJsonTask
{
    public GetAllCategoryListTask(ProjJSONNetTaskListener listener)
    {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl() + "/session/session/selected?";
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        // Insertion order is kept by LinkedHashMap, so the entries reach the signing helper in
        // exactly the order they are put.
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();


        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Milliseconds divided by 1000 give whole seconds, e.g. 1234567890123 ms becomes
        // "1234567890".
        String mTime = System.currentTimeMillis() / 1000l + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();

        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);

        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", mVersion);

        // The sign is computed before "sign" itself is added, so it covers only the eight entries
        // above. Any parameter added after this line would not be covered by it.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));

        return mLinkedHashMap;
    }
}
