/*
 * Sends a scanned QR code string and its type to the QR login endpoint by POST. The constructor
 * stores both values and sets mUrl. getRequestNameParams adds them after the current member's sid
 * and uid and the device and version details. The sign is computed last over the whole ordered
 * map. Because sid and uid are read from MemberManager at build time, the request speaks for
 * whichever member is signed in when the parameters are built.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetUserQrcodeLoginTask extends BaseNetJsonTask {
    /**
     * Both fields default to empty strings but are always replaced by the constructor arguments,
     * which may themselves be null or empty.
     */
    private String mQrString = "";
    private String mQrType = "";

    public GetUserQrcodeLoginTask(ProjJSONNetTaskListener projJSONListener, String qrString, String type) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/user/Qrcode/userQrCodeLogin";
        mQrString = qrString;
        mQrType = type;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        // The session values come from the MemberManager singleton each time the map is built, not
        // when the task is constructed.
        String mSid  = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000) + "";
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
        // qr_string and qr_type are the last entries before the sign, so both are covered by it.
        mLinkedHashMap.put("qr_string", mQrString);
        mLinkedHashMap.put("qr_type", mQrType);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
