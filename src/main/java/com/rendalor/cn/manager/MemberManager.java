/*
 * Keeps the signed-in member's profile, session token, subscription data and many UI flags as
 * key-value pairs in a private SharedPreferences file named "MemberManager", reached through one
 * lazily created shared instance. Almost every accessor gets the application object from
 * Yoga.getInstance() and opens that file. Reads fall back to a fixed default, and writes are
 * committed synchronously. Most accessors do nothing, or return their default, when the
 * application object is null. Login state comes only from the stored "sid":
 * executionCheckMemberIntent either runs the caller's action or opens NewLogInActivity, and keeps
 * the callbacks for later retrieval. clear() removes per-user files, databases, sessions and IM
 * state, then wipes the preferences except "isShow".
 */
package com.rendalor.cn.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.NotifyData;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.session.data.SessionManageNew;
import com.hyphenate.chat.EMClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberManager {

	/**
	 * The one shared instance, created on the first getInstance() call. This class never resets
	 * it, so it lasts as long as the process.
	 */
	static MemberManager manager;
	/**
	 * Action passed to the latest executionCheckMemberIntent call. Every call overwrites it, null
	 * included, and getCompleteRunnable hands it out.
	 */
	Runnable _runnable;
	/**
	 * Cancel action from the latest executionCheckMemberIntent call, overwritten together with
	 * _runnable and returned by getCancalRunnable. Nothing in this class runs it.
	 */
	Runnable _cancal;

	/**
	 * Builds the instance lazily as a com.rendalor.cn.login.MemberManager. The assignment compiles
	 * only if that type is a subtype of this class, so every caller gets that subtype's overrides.
	 */
	public static MemberManager getInstance() {
		if (manager == null) {
			manager = new com.rendalor.cn.login.MemberManager();
		}
		return manager;
	}

	/**
	 * In-memory list only; it is never written to preferences and starts empty. setNotifyDatas
	 * stores the caller's reference, so this object and the caller then share the same list
	 * object.
	 */
	List<NotifyData> notifyDatas = new ArrayList<NotifyData>();

	/**
	 * Protected, so outside code goes through getInstance() while a subclass, such as the type
	 * getInstance() creates, can still call it.
	 */
	protected MemberManager() {

	}

	/**
	 * Logged in means exactly that the stored "sid" is non-empty. A missing key and a failed read
	 * in getSid both give "", so either case counts as logged out.
	 */
	public boolean isLogin() {
		String sid = getSid();
		boolean isLogin = !TextUtils.isEmpty(sid);
		return isLogin;
	}

	public List<NotifyData> getNotifyDatas() {
		return notifyDatas;
	}

	public void setNotifyDatas(List<NotifyData> notifyDatas) {
		this.notifyDatas = notifyDatas;
	}

	/**
	 * Saves both callbacks before checking login, on either path, so they stay available through
	 * the two getters. When logged out, starts NewLogInActivity from rootActivity and returns
	 * false without running anything. When logged in, runs runnable on the calling thread (if it
	 * is non-null) and returns true.
	 */
	public boolean executionCheckMemberIntent(Activity rootActivity, Runnable runnable, Runnable cancal) {
		boolean check = false;
		this._runnable = runnable;
		this._cancal = cancal;
		// getSid() runs here for the log and again inside isLogin() just below, so the preference
		// file is read twice per call.
		Log.i("getsid", getSid() + "");
		if (!isLogin()) {
			rootActivity.startActivity(new Intent(rootActivity, NewLogInActivity.class));
			check = false;
		} else {
			if (this._runnable != null) {
				this._runnable.run();
			}
			check = true;
		}
		return check;
	}

	public Runnable getCompleteRunnable() {
		return _runnable;
	}

	public Runnable getCancalRunnable() {
		return _cancal;
	}

	public String getEmail() {
		// Calls Yoga.getInstance() with no null check, so the application object must exist. A
		// missing "Email" key gives "".
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
		return setting.getString("Email", "");
	}

	public void setEmail(String email) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			// commit() writes to disk before it returns, so the value is persisted once the setter
			// finishes. Nearly every setter below uses the same pattern; setUsername is the
			// exception.
			setting.edit().putString("Email", email).commit();
		}
	}

	public String getFirstName() {
		// Defaults to "" both when the application object is null and when the "FirstName" key is
		// missing.
		String firstName = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			firstName = setting.getString("FirstName", "");
		}

		return firstName;
	}

	public void setFirstName(String firstName) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("FirstName", firstName).commit();
		}
	}

	public String getLastName() {
		// Same pattern as getFirstName, under key "LastName".
		String lastName = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			lastName = setting.getString("LastName", "");
		}
		return lastName;
	}

	public void setLastName(String lastName) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("LastName", lastName).commit();
		}
	}

	public String getPassWord() {
		// Returns "" when no "Password" value is stored or the application object is null.
		String password = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			password = setting.getString("Password", "");
		}
		return password;
	}

	public void setPassword(String password) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("Password", password).commit();
		}
	}

	public String getGoals() {
		// The default goal applies in two cases: when the application object is null and when no
		// "Goals" key exists.
		String goalId = "QuickFitness";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			goalId = setting.getString("Goals", "QuickFitness");
			// Keeps only the text before the first underscore. A stored "Stretch_2" gives
			// "Stretch", and a value with no underscore comes back whole. A stored "" gives "",
			// because split returns one empty element.
			goalId = goalId.split("_")[0];
		}
		return goalId;
	}

	public void setGoals(String goals) {
		// A null argument is ignored, so the previous goal stays. The full string is stored,
		// including any suffix that getGoals later drops.
		if (Yoga.getInstance() != null && goals != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("Goals", goals).commit();
		}
	}

	public String getPhone() {
		String phone = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			phone = setting.getString("phone", "");
		}
		return phone;
	}

	public void setPhone(String phone) {
		// A null phone is ignored rather than stored, so the key "phone" keeps its old value.
		if (Yoga.getInstance() != null && phone != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("phone", phone).commit();
		}
	}

	public void setArtist(int artist) {
		// Stored as an int under "artist"; getArtist reads it back with default 0.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("artist", artist).commit();
		}
	}

	public int getArtist() {
		int artist = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			artist = setting.getInt("artist", 0);
		}
		return artist;
	}

	public void setInstructor(int instructor) {
		// Stored as an int under "instructor"; getInstructor reads it back with default 0.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("instructor", instructor).commit();
		}
	}

	public int getInstructor() {
		int instructor = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			instructor = setting.getInt("instructor", 0);
		}
		return instructor;
	}

	public void setInstructor_url(String instructor_url) {
		// Stored under "instructor_url"; getinstructor_url returns "" when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("instructor_url", instructor_url).commit();
		}
	}

	public String getinstructor_url() {
		String instructor_url = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			instructor_url = setting.getString("instructor_url", "");
		}
		return instructor_url;
	}

	public String getUid() {
		String uid = "";
		// Logs the application object's string form on every call, whatever its value.
		Log.i("============", Yoga.getInstance() + "====");
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			uid = setting.getString("uid", "");
		}
		return uid;
	}

	public void setUid(String uid) {
		// Saving a uid does three things in order. It writes the "uid" key. It copies the value to
		// "olduid" in the separate "OldUid" file. It registers the uid as the MiPush user account.
		// clear() wipes only the "MemberManager" file, so the "OldUid" copy outlives logout.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("uid", uid).commit();
			setOldUid(uid);
			MiPushClient.setUserAccount(Yoga.getInstance(), uid, null);
		}
	}

	public void setOldUid(String olduid) {
		// Writes to its own preference file "OldUid", not "MemberManager", so neither clear() nor
		// clearShared() removes it.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("OldUid", Context.MODE_PRIVATE);
			setting.edit().putString("olduid", olduid).commit();
		}
	}

	public String getOldUid() {
		// Has no null guard on Yoga.getInstance(); the caller needs the application object.
		// Returns "" if no old uid was ever saved.
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences("OldUid", Context.MODE_PRIVATE);
		return setting.getString("olduid", "");
	}

	public String getSid() {
		String sid = "";
		// The try/catch turns any failure, including a NullPointerException when
		// Yoga.getInstance() is null, into a printed stack trace and an empty result. isLogin()
		// reads that result as logged out.
		try {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			sid = setting.getString("sid", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sid;
	}

	/**
	 * Storing "" makes isLogin() false. With SharedPreferences, putString with a null value
	 * removes the key, so getSid() then returns its default "".
	 */
	public void setSid(String sid) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("sid", sid).commit();
		}
	}

	public String getLevel() {
		// "Beginner" is the default both without an application object and without a stored
		// "Level".
		String level = "Beginner";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			level = setting.getString("Level", "Beginner");
		}
		return level;
	}

	public void setLevel(String level) {
		// A null level is ignored, so the previous level stays.
		if (Yoga.getInstance() != null && level != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("Level", level).commit();
		}
	}

	public String getMyId() {
		// Unlike most string getters, the default is null, so callers must handle null when "myId"
		// was never set.
		String myId = null;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			myId = setting.getString("myId", null);
		}
		return myId;
	}

	public void setMyId(String myId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("myId", myId).commit();
			// Logs the stored value under the "MyReceiver" tag after the commit.
			Log.d("MyReceiver", "Alias=" + myId);
		}
	}

	/**
	 * Steps run in order inside one try, so an exception in an early step skips every later step,
	 * including the preference wipe. The IM logout and message clearing have their own inner try,
	 * which catches Throwable, so a failure there does not stop the outer block.
	 */
	public void clear() {
		try {
			// Overwrites the cached entry with "" instead of removing it.
			PageDiscache.getInstance().save("project_need_uplaod_cache", "");
			Yoga.getInstance().deleteFile("userIcon.jpg");
			// File.delete() returns false when a file is absent, without throwing, so missing
			// database files do not stop the sequence.
			Yoga.getInstance().getDatabasePath("updateBuffer.db").delete();
			Yoga.getInstance().getDatabasePath("MessageList.db").delete();
			Yoga.getInstance().getDatabasePath("provinceTable").delete();
			SessionManageNew.getInstence(Yoga.getInstance()).deleteSessions(",0,", 0);
			Dao.getYogaPlanDao().deleteTable();
			Dao.getYogaPlanDetailDao().deleteTable();
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			// "isShow" is read before the wipe and written back after it. It survives logout while
			// every other key in the file is removed, "sid" included. A missing value is restored
			// as true.
			boolean isshow = setting.getBoolean("isShow", true);
			setting.edit().clear().commit();
			// This is a second, separate commit, so between the two commits the file holds no keys
			// at all.
			setting.edit().putBoolean("isShow", isshow).commit();
			try {
				EMClient.getInstance().logout(true);
				Dao.getMessageData().clearMessage();
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isNameAdressFormat(String nameAdress) {
		boolean flag = false;
		String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(nameAdress);
		flag = matcher.matches();
		return flag;
	}

	public void setTotalMassage(int total) {
		// Stored as an int under "total"; getTotalMassage reads it back with default 0.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("total", total).commit();
		}
	}

	public void setUnreadMassage(int email) {
		// The int argument is stored under "Unread"; getUnreadMassage reads it back with default
		// 0.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("Unread", email).commit();
		}
	}

	public int getUnreadMassage() {
		int unread = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			unread = setting.getInt("Unread", 0);
		}
		return unread;
	}

	public int getTotalMassage() {
		int total = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			total = setting.getInt("total", 0);
		}
		return total;
	}

	public int getScore() {
		// Reads the int "score", 0 when absent or without an application object.
		int score = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			score = setting.getInt("score", 0);
		}
		return score;
	}

	public void setScore(int score) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("score", score).commit();
		}
	}

	public int getExercise() {
		// Reads the int "exercise", 0 when absent.
		int exercise = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			exercise = setting.getInt("exercise", 0);
		}
		return exercise;
	}

	public void setExercise(int exercise) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("exercise", exercise).commit();
		}
	}

	public int getFollower() {
		// Reads the int "follower", 0 when absent.
		int follower = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			follower = setting.getInt("follower", 0);
		}
		return follower;
	}

	public void setFollower(int follower) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("follower", follower).commit();
		}
	}

	public int getFollow() {
		// Reads the int "follow", 0 when absent. This key is separate from "follower" above.
		int follow = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			follow = setting.getInt("follow", 0);
		}
		return follow;
	}

	public void setFollow(int follow) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("follow", follow).commit();
		}
	}

	public void setAvatar(String avatar) {
		// Stores only non-empty strings, so null or "" leaves the previous avatar in place. That
		// also means this setter cannot clear the avatar.
		if (Yoga.getInstance() != null && avatar != null && avatar.length() >= 1) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("avatar", avatar).commit();
		}
	}

	public String getAvatar() {
		String avatar = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			avatar = setting.getString("avatar", "");
		}
		return avatar;
	}

	public void setPrivacy(String privacy) {
		// A null value is ignored; getPrivacy falls back to "No" when nothing is stored.
		if (Yoga.getInstance() != null && privacy != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("privacy", privacy).commit();
		}
	}

	public String getPrivacy() {
		String privacy = "No";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			privacy = setting.getString("privacy", "No");
		}
		return privacy;
	}

	/**
	 * 免费0，月卡1，季卡2，年卡3
	 *
	 * @return
	 */
	public int getAccountType() {
		// Defaults to 0, the free type in the mapping above, when nothing is stored. getEndTime
		// relies on this mapping.
		int type = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			type = setting.getInt("AccountType", 0);
		}
		return type;
	}

	/**
	 * 免费0，月卡1，季卡2，年卡3
	 *
	 * @param type
	 */
	public void setAccountType(int type) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("AccountType", type).commit();
		}
	}

	public void setCreateTime(long starttime) {
		// getEndTime passes this long to formartTime, which treats it as milliseconds since the
		// epoch.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putLong("createTime", starttime).commit();
		}
	}

	public Long getCreateTime() {
		if (Yoga.getInstance() == null) {
			// Long.parseLong("0") is simply 0, boxed to match the Long return type.
			return Long.parseLong("0");
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getLong("createTime", 0);
		}
	}

	public static String formartTime(long tt, int offsetM) {
		String timez = "";
		// The pattern puts a space at each end, so callers receive " yyyy.MM.dd " with the padding
		// included. Formatting uses the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(" yyyy.MM.dd ");
		Date dt = new Date(tt);
		// Date.setMonth normalises overflow. Month index 10 (November) plus 3 gives 13, which
		// becomes February of the following year. A day past the target month's length spills
		// forward: the 31st plus one month landing in a 30-day month becomes the 1st of the month
		// after.
		dt.setMonth(dt.getMonth() + offsetM);
		timez = sdf.format(dt);
		return timez;
	}

	public void setCountry(String country) {
		// The value is stored under the key "county"; getCountry reads that same key.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("county", country).commit();
		}
	}

	public String getCountry() {
		// Defaults to null, not "", when no country was saved.
		String county = null;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			county = setting.getString("county", null);
		}
		return county;
	}

	public String getBirthday() {
		// The birthday is kept as the caller's string with no format check; it defaults to "".
		String birthday = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			birthday = setting.getString("birthday", "");
		}
		return birthday;
	}

	public void setBirthday(String birthday) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("birthday", birthday).commit();
		}
	}

	/**
	 * 设置邀请码
	 *
	 * @param invite_code
	 */
	public void setInvite_code(String invite_code) {
		// Stored under "invite_code"; getInvite_code returns "" when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("invite_code", invite_code).commit();
		}
	}

	public String getInvite_code() {
		String invite_code = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			invite_code = setting.getString("invite_code", "");
		}
		return invite_code;
	}

	/**
	 * 设置邀请链接
	 *
	 * @param invite_code
	 */
	public void setInvite_url(String invite_code) {
		// The argument is stored under "invite_url", separately from "invite_code".
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("invite_url", invite_code).commit();
		}
	}

	public String getInvite_url() {
		String invite_code = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			invite_code = setting.getString("invite_url", "");
		}
		return invite_code;
	}

	public void setGender(int gender) {
		// Stored as an int under "gender".
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("gender", gender).commit();
		}
	}

	public int getGender() {
		// The default of -1 lets callers tell "never set" apart from any gender value that was
		// stored.
		int gender = -1;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			gender = setting.getInt("gender", -1);
		}
		return gender;
	}

	public void setIsFull(int isFull) {
		// Stored as an int under "isFull"; getIsFull returns 0 when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("isFull", isFull).commit();
		}
	}

	public int getIsFull() {
		int isFull = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			isFull = setting.getInt("isFull", 0);
		}
		return isFull;
	}

	public void setCityId(String cityId) {
		// City and province ids and names are four independent keys; nothing here keeps them
		// consistent with each other.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("cityId", cityId).commit();
		}
	}

	public String getCityId() {
		String cityId = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			cityId = setting.getString("cityId", "");
		}
		return cityId;
	}

	public void setProvinceId(String provinceId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("provinceId", provinceId).commit();
		}
	}

	public String getProvinceId() {
		String provinceId = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			provinceId = setting.getString("provinceId", "");
		}
		return provinceId;
	}

	public void setProvinceName(String provinceName) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("provinceName", provinceName).commit();
		}
	}

	public String getProvinceName() {
		String provinceName = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			provinceName = setting.getString("provinceName", "");
		}
		return provinceName;
	}

	public void setIsFirstLogin(boolean isfirst) {
		// Stored under "isfirst"; getIsFirstLogin returns false when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putBoolean("isfirst", isfirst).commit();
		}
	}

	public boolean getIsFirstLogin(Context context) {
		// Reads through Yoga.getInstance(), not the given context.
		boolean isfirst = false;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			isfirst = setting.getBoolean("isfirst", false);
		}
		return isfirst;
	}

	public void setCityName(String cityName) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("cityName", cityName).commit();
		}
	}

	public String getCityName() {
		String cityName = "";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			cityName = setting.getString("cityName", "");
		}
		return cityName;
	}

	public void setUserTapy(String tapy) {
		// Stores the login source under "tapy", which getCountType maps to a label.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("tapy", tapy).commit();
		}
	}

	public String getEndTime() {
		String time = null;
		// Account type 1 adds 1 month to the create time, 2 adds 3 and 3 adds 12. Type 0, or any
		// other value, leaves the result null. For example, type 2 with a create time in month
		// index 10 gives the following February, formatted as " yyyy.02.dd ".
		switch (getAccountType()) {
			case 0:

				break;
			case 1:
				time = formartTime(getCreateTime(), 1);
				break;
			case 2:
				time = formartTime(getCreateTime(), 3);
				break;
			case 3:
				time = formartTime(getCreateTime(), 12);
				break;
		}
		return time;
	}

	public String getCountType() {
		if (Yoga.getInstance() == null) {
			return "def";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			// Only the exact strings "sina" and "qq" pass through. Any other stored value, or a
			// missing one, gives "def", as does a null application object.
			if ((setting.getString("tapy", "").equals("sina"))) {
				return "sina";
			} else if ((setting.getString("tapy", "").equals("qq"))) {
				return "qq";
			}
			return "def";
		}
	}

	/**
	 * Pro status means the current clock is strictly before the subscription end time. An end
	 * equal to now counts as expired.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean isPro(Context context) {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data = getSubscribeEnd();
			// The stored "end" string goes through CommonUtil.getFormatDataByStr before parsing.
			// The result must start with text in the form yyyy-MM-dd HH:mm:ss, parsed in the
			// default time zone.
			data = CommonUtil.getFormatDataByStr(data);
			long endTime = df.parse(data).getTime();
			return (System.currentTimeMillis() < endTime);

		} catch (Exception ex) {
			return false;
		}

	}

	public void setSubscribeStart(String start) {
		// Stored under "start"; getSubscribeStart reads it back.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("start", start).commit();
		}
	}

	public void setSubscribeEnd(String end) {
		// Stored under "end". isPro parses this value, so its format decides the pro check.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("end", end).commit();
		}
	}

	public void setSubscribeType(Context context, String type) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("type", type).commit();
		}
	}

	public String getSubscribeType(Context context) {
		// Defaults to the string "0"; the type is stored as text under "type", not as an int.
		String string = "0";
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			string = setting.getString("type", "0");
		}
		return string;
	}

	public String getSubscribeStart() {
		if (Yoga.getInstance() == null) {
			// The placeholder "yy-mm-dd hh-MM-ss" is returned when nothing is stored. It does not
			// itself have the yyyy-MM-dd HH:mm:ss form that isPro parses.
			return "yy-mm-dd hh-MM-ss";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("start", "yy-mm-dd hh-MM-ss");
		}
	}

	public String getSubscribeEnd() {
		if (Yoga.getInstance() == null) {
			return "yy-mm-dd hh-MM-ss";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("end", "yy-mm-dd hh-MM-ss");
		}
	}

	public void setAreaCode(String areaCode) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("areaCode", areaCode).commit();
		}
	}

	public String getAreaCode() {
		if (Yoga.getInstance() == null) {
			// The area code defaults to "86" when nothing is stored or the application object is
			// null.
			return "86";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("areaCode", "86");
		}
	}

	public void setUserType(int userType) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("userType", userType).commit();
		}
	}

	public int getUserType() {
		// Reads the int "userType", which is separate from the string "tapy" and from
		// "AccountType".
		int userType = 0;
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			userType  =setting.getInt("userType", 0);
		}
	    return userType;
	}

	/**
	 * 是否认证上
	 * @param auth
	 */
	public void setAuth(String auth) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("auth", auth).commit();
		}
	}

	public String getAuth() {
		if (Yoga.getInstance() == null) {
			// The verification flag is a string defaulting to "0", not a boolean.
			return "0";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("auth", "0");
		}
	}

	/**
	 * 认证的头衔
	 * @param authTitle
	 */
	public void setAuthTitle(String authTitle) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("authTitle", authTitle).commit();
		}
	}

	public String getAuthTitle() {
		if (Yoga.getInstance() == null) {
			// The title also defaults to the string "0" rather than "".
			return "0";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("authTitle", "0");
		}
	}

	/**
	 * 认证的描述
	 * @param authDesc
	 */
	public void setAuthDesc(String authDesc) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("authDesc", authDesc).commit();
		}
	}

	public String getAuthDesc() {
		if (Yoga.getInstance() == null) {
			// The description also defaults to the string "0".
			return "0";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("authDesc", "0");
		}
	}

	public void setVersion(String version) {
		// Stored under "version"; getVersion returns "" when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("version", version).commit();
		}
	}

	public String getVersion() {
		if (Yoga.getInstance() == null) {
			return "";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("version", "");
		}
	}

	public void setVersionDesc(String versionDesc) {
		// Stored under "versionDesc"; getVersionDesc returns "" when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("versionDesc", versionDesc).commit();
		}
	}

	public String getVersionDesc() {
		if (Yoga.getInstance() == null) {
			return "";
		} else {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString("versionDesc", "");
		}
	}


	public int getMyPoint() {
		// Reads the int "mypoint", 0 when absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("mypoint", 0);
		} else {
			return 0;
		}
	}

	public void setMyPoint(int point) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("mypoint", point).commit();
		}
	}


	public int getsignInCount() {
		// Reads the int "signInCount", 0 when absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("signInCount", 0);
		} else {
			return 0;
		}
	}

	public void setsignInCount(int signInCount) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("signInCount", signInCount).commit();
		}
	}


	public int getIssignIn() {
		// Sign-in state is an int under "isSignIn", 0 when absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("isSignIn", 0);
		} else {
			return 0;
		}
	}

	public void setIssignIn(int isSignIn) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("isSignIn", isSignIn).commit();
		}
	}


	/**
	 * Unlike clear(), this wipes every key in the file, "isShow" included. It does not touch
	 * files, databases, sessions, IM state or the "OldUid" file.
	 */
	public  void clearShared(){
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = setting.edit();
			editor.clear();
			editor.commit();
		}
	}

	public void setIsUpdate(int isUpdate) {
		if (Yoga.getInstance() != null) {
			// Prints the value to standard output before storing it under "isUpdate".
			System.out.println("isUpdate=" + isUpdate);
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("isUpdate", isUpdate).commit();
		}
	}

	public int getIsUpdate() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("isUpdate", 0);
		} else {
			return 0;
		}
	}

	public void setIsEnterprise(int isEnterprise) {
		if (Yoga.getInstance() != null) {
			// The flag is stored under the key "enterprise", which is also the label it prints.
			System.out.println("enterprise=" + isEnterprise);
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("enterprise", isEnterprise).commit();
		}
	}

	public int getIsEnterprise() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("enterprise", 0);
		} else {
			return 0;
		}
	}

	public void setEnterpriseUrl(String enterprise_url) {
		if (Yoga.getInstance() != null) {
			// Prints the URL under the same "enterprise=" label that setIsEnterprise uses.
			System.out.println("enterprise=" + enterprise_url);
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString("enterprise_url", enterprise_url).commit();
		}
	}

	public String getEnterpriseUrl() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			// Defaults to null, unlike most string getters here.
			return setting.getString("enterprise_url", null);
		} else {
			return null;
		}
	}


	/**
	 * Generic reader over the same file, so it can reach any named key; getIntKay("score") returns
	 * the same value as getScore(). Reading a key that holds a non-int value makes
	 * SharedPreferences throw ClassCastException.
	 */
	public  int getIntKay(String key){
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt(key, 0);
		} else {
			return 0;
		}
	}
	public void  setIntKey(String key,int values){
		// Writes any int key, so it can overwrite values owned by the named setters, such as
		// "AccountType".
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt(key, values).commit();
		}
	}

	public String  getStringKay(String key){
		// Generic string reader with default "". It also throws ClassCastException if the key
		// holds a non-string value.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getString(key, "");
		} else {
			return "";
		}
	}
	public void  setStringKey(String key,String values){
		// Writes any string key. The "county" and "tapy" spellings must be used to reach those
		// values.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putString(key, values).commit();
		}
	}


	public void setSessionEndTime(long starttime ) {
		// The argument is stored under "sessionendtime"; getSessionEndTime reads it back, 0 when
		// absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putLong("sessionendtime", starttime).commit();
		}
	}

	public Long getSessionEndTime( ) {
		if (Yoga.getInstance() == null){
			return Long.parseLong("0");
		}else{
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getLong("sessionendtime", 0);
		}
	}


	public void setReccomendStatus(int mReccomendStatus) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("reccomendStatus", mReccomendStatus).commit();
		}
	}

	/**
	 * Defaults to 2, not 0, when the status was never stored.
	 */
	public int getReccomendStatus() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("reccomendStatus", 2);
		} else {
			return 2;
		}
	}

	public void setIsMobileNetInfo(boolean isMobile) {
		// Stored under "isMobile"; getIsMobileNetInfo returns false when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putBoolean("isMobile", isMobile).commit();
		}
	}

	public boolean getIsMobileNetInfo() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("isMobile", false);
		} else {
			return false;
		}
	}


	public void setIsFromRegister(boolean isFromRegist) {
		// Stored under "isFromRegist"; getIsFromRegister returns false when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putBoolean("isFromRegist", isFromRegist).commit();
		}
	}

	public boolean getIsFromRegister() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("isFromRegist", false);
		} else {
			return false;
		}
	}

	public void setNetworkType(int mNetworkType) {
		// Stored under "mYogaNetworkType"; getNetworkType defaults to 2.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putInt("mYogaNetworkType", mNetworkType).commit();
		}
	}

	public int getNetworkType() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getInt("mYogaNetworkType", 2);
		} else {
			return 2;
		}
	}

	public void setIsShowPlanCompletedDialog(boolean mIsShowPlanCompletedDialog) {
		// Stored under "isShowPlanCompletedDialog"; its getter defaults to false.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putBoolean("isShowPlanCompletedDialog", mIsShowPlanCompletedDialog).commit();
		}
	}

	public boolean getIsShowPlanCompletedDialog() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("isShowPlanCompletedDialog", false);
		} else {
			return false;
		}
	}

	/**
	 * 是否显示自主控制资金气泡
	 *
	 * @param mIsShowSelfControlFund
	 */
	public void setIsShowSelfControlFund(int mUseType, int mProductId, boolean mIsShowSelfControlFund) {
		// One flag per use type and product. Use type 1 with product 42 gives the key
		// "mIsShowSelfControlFund_1_42", and the underscore keeps pairs such as 1,12 and 11,2
		// apart.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit()
					.putBoolean("mIsShowSelfControlFund_" + mUseType + "_" + mProductId, mIsShowSelfControlFund)
					.commit();
		}
	}

	/**
	 * Defaults to true, so the bubble counts as shown for every pair until it is explicitly set to
	 * false.
	 */
	public boolean getIsShowSelfControlFund(int mUseType, int mProductId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("mIsShowSelfControlFund_" + mUseType + "_" + mProductId, true);
		} else {
			return true;
		}
	}

	/**
	 * 是否显示普通会员快到期view
	 *
	 * @param mIsShowSelfControlFund
	 */
	public void setIsShowCommonMembershipDueView(int mUseType, int mId, boolean mIsShowSelfControlFund) {
		// Same keying as the self-control flag, under the prefix "mIsShowMembershipDueView_"; the
		// boolean argument is the value stored.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit()
					.putBoolean("mIsShowMembershipDueView_" + mUseType + "_" + mId, mIsShowSelfControlFund)
					.commit();
		}
	}

	/**
	 * Defaults to true for any pair never stored.
	 */
	public boolean getIsShowCommonMembershipDueView(int mUseType, int mId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("mIsShowMembershipDueView_" + mUseType + "_" + mId, true);
		} else {
			return true;
		}
	}


	/**
	 * Keyed as "mIsShowNewMembershipBuyView_" plus use type, "_" and id.
	 */
	public void setIsShowNewMembershipBuyView(int mUseType, int mId, boolean mIsShowSelfControlFund) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit()
					.putBoolean("mIsShowNewMembershipBuyView_" + mUseType + "_" + mId, mIsShowSelfControlFund)
					.commit();
		}
	}

	/**
	 * Defaults to true until set to false for that pair.
	 */
	public boolean getIsShowNewMembershipBuyView(int mUseType, int mId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("mIsShowNewMembershipBuyView_" + mUseType + "_" + mId, true);
		} else {
			return true;
		}
	}




	/**
	 * Keyed as "mIsShowSuperMembershipDueView_" plus use type, "_" and id.
	 */
	public void setIsShowSuperMembershipDueView(int mUseType, int mId, boolean mIsShowSelfControlFund) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit()
					.putBoolean("mIsShowSuperMembershipDueView_" + mUseType + "_" + mId, mIsShowSelfControlFund)
					.commit();
		}
	}

	/**
	 * Defaults to true until set to false for that pair.
	 */
	public boolean getIsShowSuperMembershipDueView(int mUseType, int mId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("mIsShowSuperMembershipDueView_" + mUseType + "_" + mId, true);
		} else {
			return true;
		}
	}




	/**
	 * Keyed as "mIsShowBannerView_" plus use type, "_" and id.
	 */
	public void setIsShowBannerView(int mUseType, int mId, boolean mIsShowSelfControlFund) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit()
					.putBoolean("mIsShowBannerView_" + mUseType + "_" + mId, mIsShowSelfControlFund)
					.commit();
		}
	}

	/**
	 * Defaults to true, so a banner counts as shown until it is dismissed for that pair.
	 */
	public boolean getIsShowBannerView(int mUseType, int mId) {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("mIsShowBannerView_" + mUseType + "_" + mId, true);
		} else {
			return true;
		}
	}

	public void setIsEnterPartner(boolean mIsEnterPartner) {
		// Stored under "isEnterPartner"; getIsEnterPartner returns false when it is absent.
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			setting.edit().putBoolean("isEnterPartner", mIsEnterPartner).commit();
		}
	}

	public boolean getIsEnterPartner() {
		if (Yoga.getInstance() != null) {
			SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
			return setting.getBoolean("isEnterPartner", false);
		} else {
			return false;
		}
	}


	public void setUsername(String username){
		// No null guard, so it needs the application object. It uses apply(), which writes to disk
		// asynchronously, unlike the commit() used elsewhere; the in-memory value is visible at
		// once.
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("username", username);
		editor.apply();
	}

	public String getUsername(){
		// No null guard; returns "" when "username" is absent.
		SharedPreferences setting = Yoga.getInstance().getSharedPreferences("MemberManager", Context.MODE_PRIVATE);
		return setting.getString("username","");
	}

}
