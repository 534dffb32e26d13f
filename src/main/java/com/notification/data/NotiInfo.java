/*
 * Holds one row of a notification list: display name, user name, unread text, time and content
 * strings, an image resource id, a user id, a message timestamp and int flags for artist, auth and
 * vip status. Every accessor just reads or writes its field with no checks. Artist and auth start
 * at 0.
 */
package com.notification.data;

public class NotiInfo {
	
	public NotiInfo(){
		
	}
	
	private String mName;
	
	private String userName;
	
	/**
	 * Unread is kept as text here, whereas PushNotifiInfo keeps its unread count as an int.
	 */
	private String mUnread;
	
	private int artist = 0;
	
	private int auth = 0;
	
	public long getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(long messagetime) {
		this.messagetime = messagetime;
	}

	private int isVip;
	
	private String mTime;
	
	private String mContent;
	
	private int mRes;
	
	private int UserId;

	/**
	 * Message time as a long, separate from the display string in mTime.
	 */
	private long messagetime;
	
	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setuserName(String username){
		userName = username;
	}
	
	public String getuserName(){
		return userName;
	}
	
	public int getArtist() {
		return artist;
	}

	public void setArtist(int artist) {
		this.artist = artist;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	/**
	 * Despite the name, this returns the stored int flag, not a boolean.
	 */
	public int isVip() {
		return isVip;
	}

	public void setVip(int isvip) {
		isVip = isvip;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
	
	public void setmUnread(String unread){
		mUnread = unread;
	}
	
	public String getUnread(){
		return mUnread;
	}
	

	public void setContent(String contet) {
		mContent = contet;
	}

	public String getContent() {
		return mContent;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public String getTime() {
		return mTime;
	}

	/**
	 * Stores a drawable resource id in mRes; no view is involved.
	 */
	public void setImageView(int res) {
		mRes = res;
	}

	public int getImageView() {
		return mRes;
	}

}
