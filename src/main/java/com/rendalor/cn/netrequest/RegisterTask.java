/*
 * Builds the signed POST parameters for the registration endpoint from one of two constructor
 * shapes: a full profile with birthday, city, province and gender, or a shorter form that carries
 * an account type. Optional fields are sent only when they were set, which the code detects with
 * null checks and with a gender value of -999. Each call to getRequestNameParams reads the current
 * time, device id, time zone and version name, then adds a sign computed from the map as filled so
 * far. It logs a password-free copy of the map as JSON before returning the map.
 */
package com.rendalor.cn.netrequest;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RegisterTask extends BaseNetJsonTask {
	String mBirthday,mCityId,mMobile,mNickName,mPassword,mProvinceId,mType,mLogo,mAreaCode;
	int mGenders;
	private String mAccountType;


	/**
	 * Full-profile form; mAccountType stays null here, so the accountType key is never sent from
	 * this form.
	 */
	public RegisterTask(ProjJSONNetTaskListener listener, String birthday,
			String cityid,String mobile,String nickname,String password,String proviceid,String type,int genders,String logo,String areacode) {
		super(listener);
		mUrl=ConstServer.getBaseAppUrl()+"/user/register";
		mBirthday=birthday;
		mCityId=cityid;
		mMobile=mobile;
		mNickName=nickname;
		mPassword=password;
		mProvinceId=proviceid;
		mType=type;
		mGenders=genders;
		mLogo=logo;
		mAreaCode=areacode;
	}

	/**
	 * Short form; birthday, city and province stay null and gender is set to -999, so none of
	 * those four keys is sent. For example, with a non-empty password the result holds areaCode,
	 * channels, deviceId, logo, mobile, nickname, password, accountType, time, timezone, type,
	 * version and sign.
	 */
	public RegisterTask(ProjJSONNetTaskListener listener,String mobile,String nickname,String password,String type,String logo,String areacode,String accountType) {
		super(listener);
		mMobile=mobile;
		mUrl = ConstServer.getBaseAppUrl() + "/user/register";
		mNickName=nickname;
		mPassword=password;
		mType=type;
		mLogo=logo;
		mAreaCode=areacode;
		this.mGenders=-999;
		mAccountType=accountType;
	}

	@Override
	public HashMap<String, String> getRequestNameParams() {
		long timeDate=System.currentTimeMillis()/1000;
		
		
		  String deviceId=CommonUtil.getDeviceIds(Yoga.getInstance());
		 String timeZone=CommonUtil.getTimeZoneText();

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		 map.put("areaCode", mAreaCode);
		if (mBirthday!=null) {
			map.put("birthday",mBirthday);
		}
		map.put("channels",ConstServer.CHANNELSVALUE);
		if (mCityId!=null) {
			map.put("city",mCityId);
		}

		map.put("deviceId",deviceId);
		// -999 is the "no gender given" marker from the short constructor, so a real gender value
		// must never be -999.
		if (mGenders!=-999) {
			map.put("gender", mGenders+"");
		}

		map.put("logo",mLogo);
		map.put("mobile",mMobile);
		map.put("nickname",mNickName);

		// mPassword must be non-null here or isEmpty throws; an empty string drops the key instead
		// of sending an empty password.
		if (!mPassword.isEmpty()){
			map.put("password",mPassword);
		}


		if ( mProvinceId!=null) {
			map.put("province",mProvinceId);
		}

		if (mAccountType != null) {
			map.put("accountType", mAccountType);
		}

		map.put("time",timeDate+"");
		map.put("timezone", timeZone);
		map.put("type", mType);
		map.put("version", CommonUtil.getVersionName(Yoga.getInstance()));

        // The sign is put after every other key, so the map passed to post4linkedHashMap2String
        // holds all parameters except sign itself.
        map.put("sign", CommonUtil.post4linkedHashMap2String(map));
		// log a copy without the password
		LinkedHashMap<String, String> logMap = new LinkedHashMap<String, String>(map);
		logMap.remove("password");
		Gson gson=new Gson();
		String str_Gson=gson.toJson(logMap);
		Logger.json(str_Gson);
		return map;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
	
}
