/*
 * Reports one user action to the userActionLog endpoint by POST, for example a share, a download
 * or a finished session. A caller passes either an object id with one of the type codes below,
 * optionally with session data, or a ready parameter map. getRequestNameParams then builds or
 * takes that map and appends a sign computed over every entry already in it. The order of the puts
 * and the point where sign is added therefore decide what the signature covers.
 */
package com.rendalor.cn.netrequest;

import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 上传用户行为：分享、加好友等
 */
public class UploadUserActionTask extends BaseNetJsonTask {
    //完成计划 11
    public static final int PROGRAM_COMPLETE = 11 ;
    //完成课程 2 或者完成正式课55
    public static final int SESSION_COMPLETE = 2;
    public static final int COMPLETED_USER_SCHEDULE_SESSION = 55;
    //分享课程 3
    public static final int SHARE_SESSION = 3;
    //分享计划 4
    public static final int SHARE_PROGRAM = 4 ;
    //分享课程结果 5
    public static final int SHARE_SESSION_RESULT = 5;
    //分享计划结果 6
    public static final int SHARE_PROGRAM_RESULT = 6 ;
    //下载课程 14
    public static final int DOWNLOAD_SESSION = 14 ;
    //开始计划 15
    public static final int BEGIN_PROGRAM = 15 ;
    //邀请好友 10
    public static final int INVINTE_FRIENDS = 10 ;
    //下载音频
    public static final int DOWNLOAD_MUSIC = 24;
    //分享专题
    public static final int SHARE_TOPIC = 33;
    //分享签到 36
    public static final int SHARE_SIGN = 36;
    //分享成果 37
    public static final int SHARE_ACHIEVEMENT = 37;
    //继续计划 42
    public static final int CONTIUNE_PROGRAM = 42;
    //完成计划中的课程 40
    public static final int COMPLETE_SESSION_OF_PLAN = 40;
    //练习课程
    public static final int PRACTICE_SESSION = 68;
    //练习计划
    public static final int PRACTICE_PLAN = 69;

    //体验课完成的时候
    public static final int COMPLETED_O2_SESSION = 65;
    //分享瑜伽学院详情
    public static final int SHARE_YOGA_SCHOOL_DETAIL = 50;

    private String mObjId = "";
    private int mType = 0;
    /**
     * True only when the map constructor is used, and it makes the caller's map win over a map
     * built from the fields below. If that map is null, the fields keep their defaults, so objId
     * goes out empty and type goes out as 0.
     */
    private boolean mIsMapAvailable = false;
    /**
     * The three session fields are strings so that an empty value means the key is left out of the
     * request.
     */
    private String mSessionId = "";
    private String mSessionIndex = "";
    private String mSubSessionIndex = "";
    private LinkedHashMap<String, String> mLinkedHashMap;

    /**
     * Base constructor: it sets no session data, so only objId and type are added to the common
     * keys.
     */
    public UploadUserActionTask(ProjJSONNetTaskListener listener, String pObjId, int pType) {
        super(listener);
        mIsMapAvailable = false;
        mObjId = pObjId;
        mType = pType;
        mUrl = ConstServer.getBaseAppUrl() + "/user/" + "userActionLog";
    }
    /**
     * Sends session_id with the plan's action; the two indexes stay out of the request.
     */
    public UploadUserActionTask(ProjJSONNetTaskListener listener, String pObjId, int pType, String pSessionId) {
        this(listener, pObjId, pType);
        mSessionId = pSessionId;
    }
    /**
     * All three ints are turned into strings with + "", so the strings are never empty.
     * session_id, session_index and sub_session_index are always sent, even when a value is 0 or
     * negative.
     */
    public UploadUserActionTask(ProjJSONNetTaskListener listener, String pObjId, int pType,int pSessionId,int pSessionIndex,int pSubSessionIndex) {
        super(listener);
        mIsMapAvailable = false;
        mObjId = pObjId;
        mType = pType;
        mSessionId = pSessionId + "";
        mSessionIndex = pSessionIndex + "";
        mSubSessionIndex = pSubSessionIndex + "";
        mUrl = ConstServer.getBaseAppUrl() + "/user/" + "userActionLog";
    }
    /**
     * The given map is used as it is, and the sign entry is written into this same map when the
     * parameters are requested.
     */
    public UploadUserActionTask(ProjJSONNetTaskListener listener, LinkedHashMap<String, String> pLinkedHashMap) {
        super(listener);
        mIsMapAvailable = true;
        mLinkedHashMap = pLinkedHashMap;
        mUrl = ConstServer.getBaseAppUrl() + "/user/" + "userActionLog";
    }

    @Override
    public HashMap<String, String> getRequestNameParams() {
        LinkedHashMap<String, String> mLocalLinkedHashMap ;
        // 传入了参数表时直接使用，否则按对象和类型组装参数
        if (mIsMapAvailable && mLinkedHashMap != null) {
            mLocalLinkedHashMap = mLinkedHashMap;
        } else {
            mLocalLinkedHashMap = new LinkedHashMap<>();
            String mSid = MemberManager.getInstance().getSid();
            String mUid = MemberManager.getInstance().getUid();
            // Unix time in whole seconds, because integer division drops the milliseconds. For
            // example, 12,345 ms becomes "12".
            String mTime = "" + System.currentTimeMillis()/1000;
            String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
            String mTimeZone = CommonUtil.getTimeZoneText();
            String mVersion = CommonUtil.getVersionName();
            mLocalLinkedHashMap.put("sid", mSid);
            mLocalLinkedHashMap.put("uid", mUid);
            mLocalLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
            mLocalLinkedHashMap.put("deviceId", mDeviceId);
            mLocalLinkedHashMap.put("time", mTime);
            mLocalLinkedHashMap.put("timezone", mTimeZone);
            mLocalLinkedHashMap.put("version", mVersion);
            mLocalLinkedHashMap.put("objId", mObjId);
            mLocalLinkedHashMap.put("type", "" + mType);
            // The base constructor leaves all three session strings empty, so its request carries
            // only the common keys, objId and type.
            if (!TextUtils.isEmpty(mSessionId)) {
                mLocalLinkedHashMap.put("session_id", mSessionId);
            }
            if (!TextUtils.isEmpty(mSessionIndex)) {
                mLocalLinkedHashMap.put("session_index", mSessionIndex);
            }
            if (!TextUtils.isEmpty(mSubSessionIndex)) {
                mLocalLinkedHashMap.put("sub_session_index", mSubSessionIndex);
            }
        }

        if (mLocalLinkedHashMap != null) {
            // The sign is computed before its own key is added, so it covers every entry above in
            // insertion order. On the map path this puts sign into the caller's map itself.
            mLocalLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLocalLinkedHashMap));
        }

        return mLocalLinkedHashMap;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
