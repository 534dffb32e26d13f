/*
 * Reports a gray-scale upgrade event to the server by POST. The constructor stores the record id
 * and upgrade type. Each call to getRequest puts those two values first in a new ordered map and
 * then adds the login, device, time and version entries. It computes the signature from that map
 * and appends it as the last key.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.LinkedHashMap;

public class GrayScaleUpgradeReportTask extends BaseNetJsonTask{
    /**
     * Passed through unchanged under the key id, ahead of the common entries.
     */
    private String id;
    private String upgrade_type;
    public GrayScaleUpgradeReportTask(ProjJSONNetTaskListener listener,String id,String upgrade_type) {
        super(listener);
        mUrl = ConstServer.getBaseAppUrl()+"/base/Grayscaleupgrade/report";
        this.id = id;
        this.upgrade_type = upgrade_type;
    }

    @Override
    public Object getRequest() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        //登录相关数据
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // Whole seconds, for example 1234567890123 ms gives "1234567890".
        String mTime = (System.currentTimeMillis() / 1000 + ""); //时间戳
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());  //app类型
        String mTimeZone = CommonUtil.getTimeZoneText(); //时区

        mLinkedHashMap.put("id",id);
        mLinkedHashMap.put("upgrade_type",upgrade_type);
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        // The map given to the signer holds id, upgrade_type and the eight common keys in that
        // order. Moving a put changes the order the signer sees.
        String mSignVerify = CommonUtil.post4linkedHashMap2String(mLinkedHashMap);
        mLinkedHashMap.put("sign", mSignVerify);

        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        // POST, unlike the GET used to fetch upgrade info.
        return "POST";
    }

}
