/*
 * Holds one message-list entry in public fields, with type set to one of the four category
 * constants. toString renders the entry as a JSON object whose keys match the field names.
 */
package com.notification.fragment;

import org.json.JSONObject;

public class MessageInfo {
	
	public String title;
	public String content;
	public String username;
	public int unread;
	public int vip;
	public int auth;
	public int artist;
	// 资源id
	public int imageresource;
	public String imageurl;
	// 创建时间
	public long createtime;
	public long messagetime;
	
	// 用户id
	public int uid;
	
	public int type;
	

	/**
	 * Values for type: private message, YXM, comment and fans.
	 */
	public static final int MESSAGE = 0;
	public static final int YXM = 1;
	public static final int COMMENT = 2;
	public static final int FANS = 3;
	 
	
	
	/**
	 * Puts all 13 fields into the JSON object. In org.json a null string value removes its key, so
	 * a null title or imageurl is left out. If an exception is thrown, it is printed and the
	 * fields added so far are still returned.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("title", title);
			json.put("content", content);
			json.put("username", username);
			json.put("unread", unread);
			json.put("vip", vip);
			json.put("auth", auth);
			json.put("artist", artist);
			json.put("imageresource", imageresource);
			json.put("imageurl", imageurl);
			json.put("createtime", createtime);
			json.put("messagetime", messagetime);
			json.put("uid", uid);
			json.put("type", type);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return json.toString();
	}
}
