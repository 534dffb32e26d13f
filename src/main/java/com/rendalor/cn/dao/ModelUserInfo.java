/*
 * Copies a ModelUser to and from shared preferences through PreferenceUitl, using one key per
 * field. getUData reads the same seventeen keys that savePreferentceUser writes, so those fields
 * survive a save and reload. isAuth, isVip, artist, isfollow, target and calssCount are neither
 * saved nor restored.
 */
package com.rendalor.cn.dao;

import android.content.Context;

import com.rendalor.cn.utils.PreferenceUitl;

public class ModelUserInfo {
	/**
	 * Used by every preference read in getUData; the static save method takes its own context
	 * instead.
	 */
	Context context;

	public ModelUserInfo(Context context) {
		this.context = context;
	}

	/**
	 * Missing keys fall back to 1 for the account type, 0 for the other numbers and a fixed
	 * default avatar address; the other string fields use PreferenceUitl's own default.
	 */
	public ModelUser getUData() {// 从SharedPreferences中获取user信息
		ModelUser user = new ModelUser();
		user.setSid(PreferenceUitl.getSharedPre(context, "sid"));
		user.setUid(PreferenceUitl.getSharedPre(context, "uid"));
		user.setUphone(PreferenceUitl.getSharedPre(context, "phone"));
		user.setUemail(PreferenceUitl.getSharedPre(context, "Email"));
		user.setAccountType(PreferenceUitl.getSharedPreInt(context,
				"AccountType", 1));
		user.setUlogo(PreferenceUitl.getSharedPre(context, "avatar",
				"http://app-host.example/members/images/tou.jpg"));
		user.setUnickname(PreferenceUitl.getSharedPre(context, "nickName"));
		user.setUgender(PreferenceUitl.getSharedPreInt(context, "gender", 0));
		user.setUbrithday(PreferenceUitl.getSharedPre(context, "birthDay"));
		user.setuProvinceId(PreferenceUitl.getSharedPre(context, "provinceId"));
		user.setUcityId(PreferenceUitl.getSharedPre(context, "cityId"));
		user.setuProvinceName(PreferenceUitl.getSharedPre(context,
				"provinceName"));
		user.setUcityName(PreferenceUitl.getSharedPre(context, "cityName"));
		// The counters use key names that differ from the fields: points is kept under "score",
		// follows under "follow" and fans under "follower".
		user.setPoints(PreferenceUitl.getSharedPreInt(context, "score", 0));
		user.setFollows(PreferenceUitl.getSharedPreInt(context, "follow", 0));
		user.setFans(PreferenceUitl.getSharedPreInt(context, "follower", 0));
		user.setIsFull(PreferenceUitl.getSharedPreInt(context, "isFull", 0));
		return user;
	}

	/**
	 * basicInfo must not be null, since every getter is called on it. The key names must match
	 * those read by getUData exactly, including the capitalized Email and AccountType.
	 */
	public static void savePreferentceUser(Context context, ModelUser basicInfo) {// 保存user到SharedPreferences
		PreferenceUitl.setSharedPre(context, "sid", basicInfo.getSid());
		PreferenceUitl.setSharedPre(context, "uid", basicInfo.getUid());
		PreferenceUitl.setSharedPre(context, "phone", basicInfo.getUphone());
		PreferenceUitl.setSharedPre(context, "Email", basicInfo.getUemail());
		PreferenceUitl.setSharedPre(context, "AccountType",
				basicInfo.getAccountType());
		PreferenceUitl.setSharedPre(context, "avatar", basicInfo.getUlogo());
		PreferenceUitl.setSharedPre(context, "provinceName",
				basicInfo.getuProvinceName());
		PreferenceUitl.setSharedPre(context, "cityId", basicInfo.getUcityId());
		PreferenceUitl.setSharedPre(context, "provinceId",
				basicInfo.getuProvinceId());
		PreferenceUitl.setSharedPre(context, "birthDay",
				basicInfo.getUbrithday());
		PreferenceUitl.setSharedPre(context, "gender", basicInfo.getUgender());
		PreferenceUitl.setSharedPre(context, "nickName",
				basicInfo.getUnickname());
		PreferenceUitl.setSharedPre(context, "score", basicInfo.getPoints());
		PreferenceUitl.setSharedPre(context, "cityName",
				basicInfo.getUcityName());
		PreferenceUitl.setSharedPre(context, "follow", basicInfo.getFollows());
		PreferenceUitl.setSharedPre(context, "follower", basicInfo.getFans());
		PreferenceUitl.setSharedPre(context, "isFull", basicInfo.getIsFull());

	}

}
