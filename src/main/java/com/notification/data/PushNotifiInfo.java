/*
 * Carries one pushed notification as a Serializable object: its type, sender, message text,
 * display name, unread count, action string, creation time text, message timestamp and int flags
 * for auth, artist and vip status. SER_KEY is a fixed key string that callers can use to store or
 * read an instance. Accessors only read or write fields. Auth and artist default to 0.
 */
package com.notification.data;

import java.io.Serializable;

public class PushNotifiInfo implements Serializable{
	
	/**
	 * A fixed serialVersionUID stops Java deriving one from the class shape, so edits to members
	 * do not by themselves make earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	private int auth = 0;
	
	private int artist = 0;
	
	public static final String SER_KEY = "com.notification.data";
	
	private long messagetime;
	
	private int Type;
	
	private String mFrom;
	
	private String mMessage;
	
	private int isVip;
	
	private String mName;
	
	/**
	 * Unread count as an int, unlike NotiInfo's string.
	 */
	private int mUnread;
	
	private String mAction;
	
	/**
	 * Creation time is kept as text, while messagetime holds a numeric timestamp.
	 */
	private String mCreattime;
	
	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getArtist() {
		return artist;
	}

	public void setArtist(int artist) {
		this.artist = artist;
	}

	public long getMessagetime() {
		return messagetime;
	}

	public void setMessagetime(long messagetime) {
		this.messagetime = messagetime;
	}
	
	public void setType(int type){
		Type = type;
	}
	
	public int getType(){
		return Type;
	}
	
	public void setFrom(String from){
		mFrom = from;
	}
	
	public String getFrom(){
		return mFrom;
	}

	public void setMessage(String message){
		mMessage = message;
	}
	
	public String getMessage(){
		return mMessage;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setVip(int isvip) {
		isVip = isvip;
	}

	public void setName(String name){
		mName = name;
	}

	public String getName(){
		return mName;
	}

	public void setUnread(int unread){
		mUnread = unread;
	}
	
	public int getUnread(){
		return mUnread;
	}
	
	public void setAction(String action){
		mAction = action;
	}
	
	public String getAction(){
		return mAction;
	}
	
	public void setCreattime(String cratetime){
		mCreattime = cratetime;
	}
	
	public String getCreattime(){
		return mCreattime;
	}

	
}
