/*
 * Builds the signed request parameters for one topic's detail, keyed by the topic id given at
 * construction. Unlike most tasks here, it sends no version entry and puts a fixed "4" under type
 * instead of the device type.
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
 * 获取主题详情
 */
public class GetTopicDetailTask extends BaseNetJsonTask {

    private String topic_id;

    public GetTopicDetailTask(ProjJSONNetTaskListener projTaskListener, String topic_id) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/Yogaparadise/topic/info";
        this.topic_id = topic_id;
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = "" + System.currentTimeMillis() / 1000;
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();


        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);

        // These three entries come after the shared session and device ones. type and topic_digest
        // are constants, and topic_id is the constructor's value, stored as given.
        mLinkedHashMap.put("type", "4");
        mLinkedHashMap.put("topic_id", topic_id);
        mLinkedHashMap.put("topic_digest", "1");

        // The sign is computed over all nine entries put above.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
