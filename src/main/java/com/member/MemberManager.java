/*
 * Keeps the signed-in member's profile, counters and login state in one private preference file
 * named "MemberManager", reached through a single shared instance. Every accessor opens that file
 * through mContext, so a context must first be set with getInstenc(Context), setContext or
 * executionCheckMemberIntent. A stored id marks a member as logged in: executionCheckMemberIntent
 * either runs the given action or opens LogInActivity. setMyId also registers the id as the push
 * alias, and clear wipes the preferences, tokens, local files and databases. Setters write with
 * commit, so values are saved by the time they return.
 */
package com.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rendalor.cn.LogInActivity;
import com.rendalor.cn.lib.AccessTokenKeeper;
import com.rendalor.cn.manager.PublicDBManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberManager {
	Context mContext;
   /**
    * The single shared instance, created by the first getInstenc call and reused afterwards.
    */
   static	MemberManager manager;
   /**
    * Hold the two actions passed to the most recent executionCheckMemberIntent call.
    */
   Runnable _runnable,_cancal;
	private MemberManager() {
	}

	/**
	 * Returns the shared instance without touching mContext, so a context must already have been
	 * set before any preference accessor is used.
	 */
	public static MemberManager getInstenc() {
		if (manager == null) {
			manager = new MemberManager();
		}
		return manager;
	}

	/**
	 * Replaces mContext on every call, so all accessors use the most recent caller's context.
	 */
	public static MemberManager getInstenc(Context context) {
		if (manager == null) {
			manager = new MemberManager();
		}
		manager.setContext(context);
		return manager;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns false and opens LogInActivity when no id is stored; otherwise it runs runnable (if
	 * not null) and returns true. Both runnables are kept either way and can be read later through
	 * getCompleteRunnable and getCancalRunnable; cancle is never run here. The activity becomes
	 * mContext.
	 */
	public boolean executionCheckMemberIntent(Activity activity,Runnable runnable ,Runnable cancle) {
	
		_runnable=runnable;
		_cancal=cancle;
		boolean isLogin = true;
		this.mContext = activity;
		if (getMyId() == null) {
			mContext.startActivity(new Intent(mContext, LogInActivity.class));
			isLogin = false;
		} else {
			if (_runnable==null) {
			}else{
				_runnable.run();
			}
		}
		return isLogin;
	}
	public Runnable getCompleteRunnable(){
		return _runnable;
	}
	public Runnable getCancalRunnable(){
		return _cancal;
	}


	/**
	 * 获取邮箱
	 */
	public String getEmail() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("Email", "");
	}

	/**
	 * 设置邮箱
	 */
	public void setEmail(String email) {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("Email", email).commit();
	}

	/**
	 * 获取FirstName/用户名
	 */
	public String getFirstName() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("FirstName", "");
	}

	/**
	 * 设置FirstName/用户名
	 */
	public void setFirstName(String firstname) {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("FirstName", firstname).commit();
	}
	/**
	 * 获取LastName/用户姓
	 */
	public String getLastName(){
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("LastName", "");
	}

	/**
	 * 设置LastName/用户姓
	 */
	public void setLastName(String lastName) {
		System.out.println("lastName>>"+lastName);
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("LastName", lastName).commit();
	}

	/**
	 * 获取密码
	 */
	public String getPassWord() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("Password", "");
	}

	/**
	 * 设置密码
	 */
	public void setPassword(String password) {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("Password", password).commit();
	}

	/**
	 * 获取目标关键字
	 */
	public String getGoals() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("Goals", "");
	}

	/**
	 * 设置目标关键字
	 */
	public void setGoals(String goals) {
		// A null goals is ignored and the stored value is kept; setLevel and setPrivacy follow the
		// same rule.
		if(goals != null){
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("Goals", goals).commit();
		}
	}

	/**
	 * 获取级别
	 */
	public String getLevel() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("Level", "");
	}

	/**
	 * 设置级别
	 */
	public void setLevel(String level) {
		if (level != null) {
			SharedPreferences sp = mContext.getSharedPreferences(
					"MemberManager", Context.MODE_PRIVATE);
			sp.edit().putString("Level", level).commit();
		}
	}

	/**
	 * 获取Id
	 */
	public String getMyId() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Defaults to null rather than "", so null means no member is signed in;
		// executionCheckMemberIntent relies on that.
		return sp.getString("myId", null);
	}

	/**
	 * 设置Id
	 */
	public void setMyId(String myId) {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("myId", myId).commit();
		// After saving, the id is registered as this device's push alias; clear later sets the
		// alias to "0".
		JPushInterface.setAliasAndTags(mContext, myId, null);
		Log.d("MyReceiver", "Alias="+myId);
	}

	/**
	 * 获取缩略图
	 */
	public String getThumbnail() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Falls back to a fixed default image address when nothing has been stored; getAvatar does
		// the same under its own key.
		return sp.getString("Thumbnail", "http://avatar-host.example/members/images/tou.jpg");
	}

	/**
	 * 设置缩略图
	 */
	public void setThumbnail(String thumbnail) {
		// Null or empty values are skipped, so the stored thumbnail, or the default, stays in
		// place; setAvatar applies the same check.
		if(thumbnail != null && thumbnail.length() >= 1){
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("Thumbnail", thumbnail).commit();
		}
	}

	/**
	 * 获取强度
	 */
	public String getIntensity() {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return sp.getString("Intensity", "");
	}

	/**
	 * 设置强度
	 */
	public void setIntensity(String intensity) {
		SharedPreferences sp = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		sp.edit().putString("Intensity", intensity).commit();
	}

	/**
	 * 清空成员数据
	 */
	public void clear() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// The login type is read before the preferences are emptied, because the final clear
		// erases it. Only the two third-party login types also drop their saved access tokens.
		if (pref.getString("tapy", "").equals("sina")||pref.getString("tapy", "").equals("qq")) {
			AccessTokenKeeper.clear(mContext);
		}
		// Removes the cached user icon and three local databases, resets the push alias to "0" and
		// releases the shared public database manager, all before the preference file is emptied.
		mContext.deleteFile("userIcon.jpg");
		mContext.getDatabasePath("updateBuffer.db").delete();
		mContext.getDatabasePath("MessageList.db").delete();
		mContext.getDatabasePath("public.db").delete();
		JPushInterface.setAliasAndTags(mContext, "0", null);
		PublicDBManager.getInstence(mContext).release();

		pref.edit().clear().commit();
	}
	private boolean isNameAdressFormat(String email) {
		boolean tag = false;
		final String pattern1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		if (mat.matches()) {
			// A console message is printed on both outcomes; only tag carries the result.
			System.out.println("\ufffd\ufffd\u0427\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7");
			tag = true;
		} else {

			System.out.println("\ufffd\ufffd\u0427\ufffd\u02bc\ufffd\ufffd\ufffd\u05b7");
		}
		return tag;
	}

	public  void setTotalMassage(int number) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);

		pref.edit().putInt("total", number).commit();
	}

	public    void setUnreadMassage(int unread) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);

		pref.edit().putInt("Unread", unread).commit();

	}

	/**
	 * Message counts default to 0 until setUnreadMassage or setTotalMassage has stored a value.
	 */
	public int getUnreadMassage() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);

		return pref.getInt("Unread", 0);

	}  
	public int  getTotalMassage(){
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);

		return pref.getInt("total", 0);
	}
	/**
	 * 获取分数
	 */
	public int getScore() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getInt("score", 0);
	}
	/**
	 * 设置分数
	 * @param score
	 */
	public   void setScore(int score) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("score", score).commit();
	}
	/**
	 * 获取练习
	 */
	public int getExercise() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getInt("exercise", 0);
	}
	/**
	 * 设置练习
	 * @param exercise
	 */
	public   void setExercise(int exercise) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("exercise", exercise).commit();
	}
	/**
	 * 获取follower数
	 */
	public int getFollower() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getInt("follower", 0);
	}
	/**
	 * 设置follower数
	 * @param follower
	 */
	public   void setFollower(int follower) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("follower", follower).commit();
	}
	/**
	 * 获取关注
	 */
	public int getFollow() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getInt("follow", 0);
	}
	/**
	 * 设置关注
	 * @param follow
	 */
	public   void setFollow(int follow) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("follow", follow).commit();
		System.out.println("follow="+follow);
	}
	/**
	 * 设置头像url
	 * @param avatar
	 */
	public   void setAvatar(String avatar) {
		if(avatar != null && avatar.length() >= 1){
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putString("avatar", avatar).commit();
		}
	}
	/**
	 * 获取头像url
	 */
	public String getAvatar() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getString("avatar", "http://avatar-host.example/members/images/tou.jpg");
	}
	/**
	 * 设置隐私设置
	 * @param privacy
	 */
	public   void setPrivacy(String privacy) {
		if(privacy != null){
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putString("privacy", privacy).commit();
		}
	}
	/**
	 * 获取隐私设置
	 */
	public String getPrivacy() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Returns "No" when no privacy value has been stored.
		return pref.getString("privacy", "No");
	}
	/**
	 * 获取账户类型
	 */
	public int getAccountType() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Defaults to 0, which getEndTime treats as having no end time.
		return pref.getInt("AccountType", 0);
	}
	/**
	 * 设置账户类型
	 * @param type
	 */
	public void setAccountType(int type) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("AccountType", type).commit();
	}
	/**
	 * 设置开始时间
	 * @param starttime
	 */
	public   void setStartTime(long starttime) {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putLong("starttime", starttime).commit();
	}
	/**
	 * 获取开始时间
	 */
	public  Long getStartTime() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Returns 0, the epoch, when no start time has been stored.
		return pref.getLong("starttime", 0);
	}
	
	/**
	 * Adds n months to dt and formats the result with a space on each side. Month overflow carries
	 * into the year, so a November time with n = 3 gives a February date in the next year.
	 */
	public static	String formartTime(long dt,int n) {
		 SimpleDateFormat sim = new SimpleDateFormat(" yyyy.MM.dd ");

		 Date d = new Date(dt);
		 d.setMonth(d.getMonth()+n);
		
		 return sim.format(d);
	}
	public void setCountry(String county) {
		System.out.println("setCountry="+county);
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Stored under the key "county"; renaming the key would lose values already saved, and
		// getCountry reads the same key.
		pref.edit().putString("county", county).commit();
	}

	public String getCountry() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		return pref.getString("county",null);
	}

	public String getBirthday() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
        // With no stored birthday, today's date in yyyy-MM-dd form is returned, computed afresh on
        // each call.
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd");
        String tody=sim.format(calendar.getTime());
		return pref.getString("birthday", tody);
	}
	public void setBirthday(String birthday) {
		System.out.println("setBirthday="+birthday);
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putString("birthday", birthday).commit();
	}
	public void setGender(int gender) {
		System.out.println("setGender="+gender);
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putInt("gender", gender).commit();
	}
	public int getGender() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		// Returns -1 when no gender has been stored.
		return pref.getInt("gender",-1);
	}
	public void setCity(String city) {
		System.out.println("setCity="+city);
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);
		pref.edit().putString("city", city).commit();
	}
	public String getCity() {
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);	
		return pref.getString("city", null);
	}
	
	public void setUserTapy(String tapy){
		SharedPreferences pref = mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE);	
		// The stored "tapy" value is the login type that clear, isFaceBook and getCountType read.
		pref.edit().putString("tapy", tapy).commit();
	}

	/***
	 * true表示以facebook登录或已安装 facebook
	 */
	public boolean isFaceBook() {
		boolean isFaceBook = true;
		// True straight away when the stored login type matches the literal below. Otherwise it is
		// true only if a context for the named package can be created, and false when that package
		// is not found.
		if (!(mContext.getSharedPreferences("MemberManager",
				Context.MODE_PRIVATE).getString("tapy", "").equals("facebook"))) {
			try {
				mContext.createPackageContext(
						"com.facebook.katana",
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			}catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				isFaceBook = false;
			}
		}
		return isFaceBook;
	}
	//获取到期时间
	public String  getEndTime() {
	     
		String endTime=null;
		// Type 1 adds 1 month, type 2 adds 3 and type 3 adds 12 to the start time; any other type,
		// including the default 0, gives null. For example, type 2 with a November start ends in
		// February of the next year.
		switch (getAccountType()) {
		case 1:  endTime=formartTime(getStartTime(), 1);
			break;
		case 2:  endTime=formartTime(getStartTime(), 3);
			break;
		case 3 :  endTime=formartTime(getStartTime(),12);
			break;
		}
		return endTime;
	};
	//获取第三方apptype
	public String  getCountType() {
		SharedPreferences pref = mContext.getSharedPreferences(
				"MemberManager", Context.MODE_PRIVATE);
		// Returns the stored login type when it is one of the two third-party types checked below,
		// and "def" otherwise.
		String type = "def";
		if (pref.getString("tapy", "").equals("sina")) {
			type = "sina";
		} else if (pref.getString("tapy", "").equals("qq")) {
			type = "qq";
		}
		return type;
	}

}
