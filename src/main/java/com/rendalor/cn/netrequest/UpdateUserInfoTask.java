/*
 * Builds signed POST parameters that update profile fields: birthday, city, nickname, province,
 * gender and logo. Unlike the other tasks, it takes the session id from the caller rather than
 * from MemberManager. Every field is put whether null or not, and the sign is computed last over
 * all of them.
 */
package com.rendalor.cn.netrequest;

import android.util.Log;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UpdateUserInfoTask extends BaseNetJsonTask {
	private String mBirthday,mCityid,mNickname,mProviceId,mSid,mLogo;
	private int mGender;
	public UpdateUserInfoTask(ProjJSONNetTaskListener listener,String birthday,String cityid,String nickname,String proviceid,int gender,String sid,String logo) {
		super(listener);
		this.mUrl=ConstServer.getBaseAppUrl()+"/user/updateUserInfo";
		mBirthday=birthday;
		mCityid=cityid;
		mNickname=nickname;
		mProviceId=proviceid;
		mGender=gender;
		mSid=sid;
		mLogo=logo;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		long timeDate=System.currentTimeMillis()/1000;
		String timeZone=CommonUtil.getTimeZoneText();
        Log.i("logo_string", mLogo);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("birthday",mBirthday);
		map.put("channels",ConstServer.CHANNELSVALUE);
		map.put("city",mCityid);
		// Gender is always sent; here -999 gets no special treatment and goes out as "-999".
		map.put("gender", mGender+"");
		map.put("logo",mLogo);
		map.put("nickname",mNickname);
		map.put("province",mProviceId);
		map.put("sid",mSid);
		map.put("time",timeDate+"");
		map.put("timezone", timeZone);
		// The version name is read through mContext from the base task, not through the
		// application instance.
		map.put("version", CommonUtil.getVersionName(mContext));
        map.put("sign",  CommonUtil.post4linkedHashMap2String(map));
		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}



}
