/*
 * Builds the signed query for a topic's post list, with page, page size, topic id and topic_digest
 * supplied by the caller. The request method is left to the base task. getRequestNameParams puts
 * the session, device and time fields first, then a fixed type of 7. It then adds the paging and
 * topic fields with an empty keyword and cursor, and signs everything last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetPostsListByTypeTask extends BaseNetJsonTask
{
    private String topic_id;
    private int topic_digest;
    /**
     * Both defaults are replaced by the constructor arguments.
     */
    private int mPage = 2;
    private int mPageSize = 10;

    public GetPostsListByTypeTask(ProjJSONNetTaskListener task, int page, int pageSize, String topicId, int topicDigest)
    {
        super(task);
        mUrl = ConstServer.getBaseAppUrl() + "/Yogacircle/getPostsListByType";
        this.mPage = page;
        this.mPageSize = pageSize;
        topic_id = topicId;
        topic_digest = topicDigest;
    }

    @Override
    public HashMap<String, String> getRequestNameParams()
    {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = (System.currentTimeMillis() / 1000)+"";
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();

        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("uid", mUid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        // Always "7" here; it is not taken from the caller.
        mLinkedHashMap.put("type", 7+"");

        mLinkedHashMap.put("page", "" + mPage);
        mLinkedHashMap.put("topic_id", topic_id);
        // Empty strings are still sent, so keyword and cursor are present and included in the
        // signature input.
        mLinkedHashMap.put("keyword", "");
        mLinkedHashMap.put("cursor", "");
        // The int is sent as text, so a digest of 1 becomes "1".
        mLinkedHashMap.put("topic_digest", "" + topic_digest);
        mLinkedHashMap.put("size", "" + mPageSize);


        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

}
