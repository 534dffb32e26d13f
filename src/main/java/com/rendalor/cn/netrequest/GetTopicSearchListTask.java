/*
 * Builds a keyword search request. The constructor keeps the raw keyword and sets mUrl to the
 * search endpoint. getRequestNameParams URL-encodes the keyword into the parameter map among the
 * session and device fields, and then adds a sign over everything collected. The keyword is
 * encoded before signing, so the sign covers the encoded form rather than the raw text.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetTopicSearchListTask extends BaseNetJsonTask {
    /**
     * Holds the keyword exactly as the caller passed it; encoding happens only when the parameters
     * are built.
     */
    private String mKeyword = "";

    public GetTopicSearchListTask(ProjJSONNetTaskListener projJSONListener, String keyWordString) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogacircle/searchmore";
        mKeyword = keyWordString;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid  = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        String mVersion = CommonUtil.getVersionName();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        try {
            // URLEncoder with UTF-8 turns "hot yoga" into "hot+yoga", and non-ASCII characters
            // become %XX byte sequences.
            mLinkedHashMap.put("keyword", URLEncoder.encode(mKeyword,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If the encoding were rejected, no keyword entry is put, so the request and its sign
            // are built without it.
            e.printStackTrace();
        }
        // type is the fixed string "4" here, not the device type that several sibling tasks send
        // under the same key.
        mLinkedHashMap.put("type", "4");
        mLinkedHashMap.put("version", mVersion);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
