/*
 * Runs a search against Yogacircle/searchmore with a keyword and a search type taken from the
 * constructor. getRequestNameParams builds the session, device and time entries, then adds the
 * search type under type and the URL-encoded keyword, followed by version and a sign over all of
 * it.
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

/*------------练习课程 调取搜索数据--------------------*/
public class GetAllPracticeSearchListTask extends BaseNetJsonTask {
    private String mKeyword = "";
    private String mSearchType = "";

    public GetAllPracticeSearchListTask(ProjJSONNetTaskListener netJsonlistener, String keyword, String searchType) {
        super(netJsonlistener);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogacircle/searchmore";
        mKeyword = keyword;
        mSearchType = searchType;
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
        // type is put inside the try, so it is sent even if encoding fails, and only keyword would
        // then be missing. Every Java platform must support UTF-8, so the catch is not reached in
        // practice.
        try {
            mLinkedHashMap.put("type", mSearchType);
            // URLEncoder turns spaces into "+" and other unsafe characters into %XX escapes of
            // their UTF-8 bytes, e.g. "a b" becomes "a+b". The sign covers this encoded text.
            mLinkedHashMap.put("keyword", URLEncoder.encode(mKeyword, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mLinkedHashMap.put("version", version);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
