/*
 * Runs a search against Yogacircle/search with the keyword from the constructor, signed like the
 * other tasks. Unlike the searchmore task, it sends no type entry. The map holds session, user,
 * device, time and timezone values read at build time, then the encoded keyword, version and a
 * sign.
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

public class GetAllSearchListTask extends BaseNetJsonTask {
    private String mKeyword = "";

    public GetAllSearchListTask(ProjJSONNetTaskListener netJsonlistener, String keyword) {
        super(netJsonlistener);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogacircle/search";
        mKeyword = keyword;
    }

    @SuppressWarnings("deprecation")
    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
        String sid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String time = System.currentTimeMillis() / 1000 + "";
        String deviceid = CommonUtil.getDeviceIds(Yoga.getInstance());
        String timezone = CommonUtil.getTimeZoneText();
        String version = CommonUtil.getVersionName();

        mLinkedHashMap.put("sid", sid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", deviceid);
        mLinkedHashMap.put("time", time);
        mLinkedHashMap.put("timezone", timezone);
        try {
            // UTF-8 encoding turns spaces into "+" and multibyte characters into %XX sequences of
            // their bytes, e.g. "a b" becomes "a+b". Because UTF-8 is always supported, the catch
            // branch is not reached in practice; keyword would be missing only if it were.
            mLinkedHashMap.put("keyword", URLEncoder.encode(mKeyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mLinkedHashMap.put("version", version);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
