/*
 * Plain holder for one user's account data: ids, contact and location strings, profile counters,
 * session id, account flags, version details and first-login and auth text. Every field is public
 * and mutable, and there are no methods, so ints stay 0 and strings stay null until something
 * assigns them.
 */
package com.rendalor.cn.model;

public class User {
	
	public String uid;
	public String nickname;
	public String email;
	public String mobile;
	public String password;
	public String avatar;
	public String provincename;
	public String cityname;
	public String province;
	public String cityid;
	public int gender;
	public String birthday;
	public int fans;
	public int follows;
	public int signincount;
	public int isfull;
	public int issignin;
	public int points;
	public String sid;
	public int accounttype;
	public int usertype;
	public int artist;
	public int instructor;
	public String instructor_url;
	public int enterprise;
	public String enterprise_url;
	public int auth;
	public String version;
	public String versiondesc;
	public int isupdate;
	
	
	public int isfirstlogin;
	public int firstloginpoints;
	public String firstlogindesc;
	public String authtitle;
	public String authdesc;
}
