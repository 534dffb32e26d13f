/*
 * Carries one row of the message list as public fields and renders it as a JSON string.
 * MessageInfoComparator sorts these rows by type, and then by messagetime for type 0 or by uid for
 * the other types.
 */
package com.rendalor.cn.model.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

@NBSInstrumented
public class MessageInfo implements Serializable
{

	/**
	 * MESSAGE is 0, the one type value that MessageInfoComparator places last and orders newest
	 * first.
	 */
	public static final int MESSAGE = 0;
	public static final int YXM = 1;
	public static final int COMMENT = 2;
	public static final int FANS = 3;
	public static final int LETTER = 4;
	public static final int THUMBS_UP= 5;
	
	public String title;
	public String content;
	public String username;
	public int unread;
	public int vip;
	public int auth;
	public int sub_icon;
	public int artist;
	public int member_level;
	public int imageresource;
	public String imageurl;
	public long createtime;
	public long messagetime;
	public int uid;
	public int type;
	
	@Override
	public String toString()
	{
		// Thirteen fields are written; sub_icon and member_level are left out. A failed put is
		// only printed, and the JSON built up to that point is still returned.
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
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString();
	}
}
