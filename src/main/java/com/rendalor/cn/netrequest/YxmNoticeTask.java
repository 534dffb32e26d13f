/*
 * Loads notices for one channel_type by GET, always as page 1 with size 100 and the given
 * createtime. The constructor stores its arguments and sends the passed uid as the rendalor-uid
 * header. The body uid instead comes from MemberManager when the parameters are built. All body
 * keys are signed in insertion order, with sign added last.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class YxmNoticeTask extends BaseNetJsonTask {
	private long mCreatetime;
	private String mUid;
	private String channel_type;

	public YxmNoticeTask(ProjJSONNetTaskListener mListener, long createtime, String uid, String channel_type) {
		super(mListener);
		mUrl = ConstServer.getBaseAppUrl() + "/notice/" + "notice/yomiList";
		mCreatetime = createtime;
		mUid = uid;
		this.channel_type = channel_type;
		// The header takes the uid argument, not the logged-in member's uid that the body uses.
		addHeader("rendalor-uid", uid);
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
		String mSid = MemberManager.getInstance().getSid();
		// This local shadows the field of the same name, so the body's uid is the logged-in
		// member's and may differ from the header value.
		String mUid = MemberManager.getInstance().getUid();
		String mTime = "" + System.currentTimeMillis() / 1000;
		String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
		String mType = CommonUtil.getDeviceType(Yoga.getInstance());
		String mTimeZone = CommonUtil.getTimeZoneText();
		String mVersion = CommonUtil.getVersionName();
		mLinkedHashMap.put("sid", mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channel_type", channel_type);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId", mDeviceId);
		mLinkedHashMap.put("time", mTime);
		mLinkedHashMap.put("timezone", mTimeZone);
		mLinkedHashMap.put("type", mType);
		mLinkedHashMap.put("version", mVersion);
		// Paging is fixed at the first page with size 100. createtime is sent as the raw long
		// passed in.
		mLinkedHashMap.put("page", "1");
		mLinkedHashMap.put("size", "100");
		mLinkedHashMap.put("createtime", "" + mCreatetime);
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "GET";
	}
}
