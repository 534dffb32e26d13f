/*
 * Builds the signed request parameters for the new-session notice endpoint, passing the last
 * request timestamp kept by ProjectManager. That timestamp is captured once, when the task is
 * constructed, while the other values are read when getRequestNameParams runs. The two can
 * therefore differ if the stored timestamp changes in between.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GetSessionNewNoticeTask extends BaseNetJsonTask{

    /**
     * Overwritten by the constructor, so 0 is sent only when ProjectManager itself returns 0.
     */
    private long mLastTimeStamp = 0;

    public GetSessionNewNoticeTask(ProjJSONNetTaskListener projTaskListener) {
        super(projTaskListener);
        this.mUrl = ConstServer.getBaseAppUrl() + "/session/session/newNotice";
        this.mLastTimeStamp = ProjectManager.getInstance().getSessionNewNoticeLastTimeStamp();
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mUid = MemberManager.getInstance().getUid();
        String mTime = "" + System.currentTimeMillis() / 1000;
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
        // The long is sent as its decimal text, e.g. 0 becomes "0".
        mLinkedHashMap.put("last_request_timestamp", "" + mLastTimeStamp);
        // Computed after last_request_timestamp, so the sign covers it along with the other
        // entries.
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }
}
