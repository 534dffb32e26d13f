/*
 * Builds signed POST parameters for uploading a user schedule. The type value chooses which
 * schedule keys are included. Shared session, user, device, time, time zone and version fields
 * come first, then type and the chosen schedule keys, and finally the sign.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UploadCreateOrResetUserScheduleTask extends BaseNetJsonTask {

	/**
	 * Each default here is overwritten by the only constructor, so the values sent always come
	 * from its arguments.
	 */
	private int mUserScheduleType = 1;
	private int mUserScheduleId = 0;
	private int mUserScheduleTemplateId = 0;
	private String mUserScheduleName = "";
	private int mUserScheduleImageId = 0;
	private String mUserScheduleSessionData = "";
	public UploadCreateOrResetUserScheduleTask(ProjJSONNetTaskListener listener,int userscheduleid,int userscheduletype,int userscheduletemplateid,String userschedulename,int userscheduleimageid,String userschedulesessiondata) {
		super(listener);
		this.mUrl=ConstServer.getBaseAppUrl()+"/session/schedule/uploadSchedule";
		this.mUserScheduleId=userscheduleid;
		this.mUserScheduleType=userscheduletype;
		this.mUserScheduleTemplateId=userscheduletemplateid;
		this.mUserScheduleName=userschedulename;
		this.mUserScheduleImageId=userscheduleimageid;
		this.mUserScheduleSessionData=userschedulesessiondata;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<String, String>();
		String mSid=MemberManager.getInstance().getSid();
		String mUid=MemberManager.getInstance().getUid();
		String mTime=System.currentTimeMillis()/1000+"";
		String mDeviceId=CommonUtil.getDeviceIds(Yoga.getInstance());
		String mTimeZone= CommonUtil.getTimeZoneText();
		String mVersion=CommonUtil.getVersionName();
		mLinkedHashMap.put("sid",mSid);
		mLinkedHashMap.put("uid", mUid);
		mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
		mLinkedHashMap.put("deviceId",mDeviceId);
		mLinkedHashMap.put("time",mTime);
		mLinkedHashMap.put("timezone",mTimeZone);
		mLinkedHashMap.put("version",mVersion);
		// Type 1 sends template id, name, image id and session data but no schedule id; type 2
		// sends only user_schedule_id; any other value sends both groups. For example, type 2 with
		// id 7 adds "user_schedule_id"="7" and nothing from the second group.
		mLinkedHashMap.put("type",mUserScheduleType+"");
		if (mUserScheduleType!=1) {
			mLinkedHashMap.put("user_schedule_id",mUserScheduleId+"");
		}
		if (mUserScheduleType!=2) {
			mLinkedHashMap.put("user_schedule_template_id",mUserScheduleTemplateId+"");
			mLinkedHashMap.put("name",mUserScheduleName);
			mLinkedHashMap.put("user_schedule_image_id",mUserScheduleImageId+"");
			mLinkedHashMap.put("user_schedule_session_data",mUserScheduleSessionData);
		}
		mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
		return mLinkedHashMap;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
}
