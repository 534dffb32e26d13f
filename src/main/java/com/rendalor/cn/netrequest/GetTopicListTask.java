/*
 * Builds the request for one page of the topic list. The constructor stores the page number and
 * page size and points the inherited mUrl at the topic list endpoint. getRequestNameParams then
 * gathers the session, device and paging values into an insertion-ordered map and adds a sign
 * entry last. Because the map is rebuilt on every call, each request carries the current session
 * and a fresh time value.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetTopicListTask extends BaseNetJsonTask{
    /**
     * The defaults of page 1 and size 10 are always overwritten by the constructor arguments,
     * which are sent without any range check.
     */
    private int mPage = 1;
    private int mPageSize = 10;

    public GetTopicListTask(ProjJSONNetTaskListener projJSONListener, int page, int pageSize) {
        super(projJSONListener);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogaparadise/topic/list";
        mPage = page;
        mPageSize = pageSize;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid  = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        // The time is in whole seconds, so 12345678 ms becomes "12345".
        String mTime = (System.currentTimeMillis() / 1000) + "";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("page", mPage + "");
        // topic_digest is always the constant "1"; no constructor argument changes it.
        mLinkedHashMap.put("topic_digest", "1");
        mLinkedHashMap.put("page_size", mPageSize + "");
        // The sign is computed from the map as filled so far. A LinkedHashMap iterates in
        // insertion order, so moving any put before this line changes what the sign helper
        // receives.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
