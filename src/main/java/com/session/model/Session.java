/*
 * Holds one course session's data as public, mutable fields with getter and setter pairs, and
 * builds instances from org.json input. parseRecommentSessionDatas accepts either a JSONArray or a
 * single JSONObject and passes each object to parseRecommentSessionInfo. That method fills only
 * sessionId, logo, logo_cover, title and categary, so every other field keeps the defaults set by
 * the field initializers and the constructor. Because the class is Serializable, any field type
 * added here must itself be serializable, or serializing an instance throws
 * NotSerializableException.
 */
package com.session.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Session implements Serializable{

	public int sessionId = 0;
	public String logo = "";
	public String logo_cover = "";
	public String title = "";
	public int fans = 0;
	public String level = "";
	public int isVip = 0;
	public int tag = 0;
	public int isBuy = 0;
	public String session_package = "";
	public String categary = "";
	public String session_desc = "";
	public int collects = 0;
	public int downloads = 0;
	public String actionId = "";
	public int isLike = 0;
	public int isCollect = 0;
	public String links = "";
	public String intensitys = "";
	public String author_logo = "";
	public String author_desc = "";
	public String author_name = "";
	public int intensityLevel = 0;
	public String intensityName = "";
	
	public int sessionType = 0;
	
	public int status = 0;
	public String shareUrl = "";
	public String sessionPlayDesc = "";
	/**
	 * Kept private so that reads go through getTags, which replaces null or the literal text
	 * "null" with an empty string.
	 */
	private String tags = "";
	/**
	 * Starts at 2 here and is set to 2 again in the constructor, so a change to this default must
	 * be made in both places.
	 */
	public int session_status = 2;
	/**
	 * Has no initializer and the constructor does not set it, so it starts at 0.
	 */
	public int session_time;
	/**
	 * Written only through setVersion and has no getter here; it defaults to 0.
	 */
	public int targetversion; 
	
	public int calorie = 0;
	public String linkTitle = "";
	public int linkType = 0;
	public String linkContent = "";
	
	public String mXmlUrl = "";
	public String mShareResultUrl = "";
	/**
	 * mScaleType, mWidth and mHeight start at 1, 4 and 3 from these initializers only; the
	 * constructor leaves them as they are.
	 */
	public int mScaleType = 1;
	public int mWidth = 4;
	public int mHeight = 3;
	
	public String showTitle = "";
	public String images = "";
	public String url = "";
	
	public int mLevelId = 0;
	public String mGoal = "";
	/**
	 * Unlike the other String fields it has no initializer, so it is null until something assigns
	 * it.
	 */
	public String playtimeid;
	public String equipmentType = "";
	
	public int goal;
	public int mContentType = 0;
	public int mMemberLevel = 0;
	public int mMemberLevelLow = 0;
	public int practice_times = 0;
	/** The session's place in the joined list, from 1. */
	public int join_position = 0;
	
	/**
	 * Reachable only through getProgramId and setProgramId; the constructor resets it to 0.
	 */
	private int programId = 0;
	
	/**
	 * Reassigns most fields to the values their initializers already gave them. Fields it skips,
	 * such as mXmlUrl, images, showTitle, tags and the size fields mScaleType, mWidth and mHeight,
	 * rely on their initializers alone.
	 */
	public Session(){
		sessionId = 0;
		logo = "";
		logo_cover = "";
		title = "";
		fans = 0;
		level = "";
		isVip = 0;
		tag = 0;
		isBuy = 0;
		session_package = "";
		categary = "";
		session_desc = "";
		collects = 0;
		downloads = 0;
		actionId = "";
		isLike = 0;
		isCollect = 0;
		links = "";
		intensitys = "";
		
		author_logo = "";
		author_desc = "";
		author_name = "";
		
		intensityLevel = 0;
		intensityName = "";
		
		sessionType = 0;
		status = 0;
		
		shareUrl = "";
		sessionPlayDesc = "";
		session_status = 2;
		
		calorie = 0;
		linkTitle = "";
		linkType = 0;
		linkContent = "";
		
		mLevelId = 0;
		mGoal = "";
		equipmentType = "";
		programId = 0;
		
		url = "";
	}

	/**
	 * Normalizes on read and stores the result. After setTags(null) or setTags("null"), getTags
	 * returns "" and the field itself becomes "", so later reads pass the check directly.
	 */
	public String getTags() {
		if(tags == null || tags.equals("null")){
			tags = "";
		}
		return tags;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public int getSession_status() {
		return session_status;
	}

	public void setSession_status(int session_status) {
		this.session_status = session_status;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getLinkContent() {
		return linkContent;
	}

	public void setLinkContent(String linkContent) {
		this.linkContent = linkContent;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getSessionPlayDesc() {
		return sessionPlayDesc;
	}

	public void setSessionPlayDesc(String sessionPlayDesc) {
		this.sessionPlayDesc = sessionPlayDesc;
	}


	public String getLogo_cover() {
		return logo_cover;
	}

	public void setLogo_cover(String logo_cover) {
		this.logo_cover = logo_cover;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


	public int getSession_time() {
		return session_time;
	}

	public void setSession_time(int session_time) {
		this.session_time = session_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSession_desc() {
		return session_desc;
	}

	public void setSession_desc(String session_desc) {
		this.session_desc = session_desc;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	/**
	 * Sets targetversion; the method name differs from the field name.
	 */
	public void setVersion(int v){
		targetversion = v;
	}
	
	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public int getIntensityLevel() {
		return intensityLevel;
	}

	public void setIntensityLevel(int intensityLevel) {
		this.intensityLevel = intensityLevel;
	}

	public String getIntensityName() {
		return intensityName;
	}

	public void setIntensityName(String intensityName) {
		this.intensityName = intensityName;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getLinks() {
		return links;
	}

	public void setLinks(String links) {
		this.links = links;
	}

	public String getIntensitys() {
		return intensitys;
	}

	public void setIntensitys(String intensitys) {
		this.intensitys = intensitys;
	}

	public String getAuthor_logo() {
		return author_logo;
	}

	public void setAuthor_logo(String author_logo) {
		this.author_logo = author_logo;
	}

	public String getAuthor_desc() {
		return author_desc;
	}

	public void setAuthor_desc(String author_desc) {
		this.author_desc = author_desc;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public int getDownloads() {
		return downloads;
	}

	public void setDownloads(int downloads) {
		this.downloads = downloads;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Writes the int field tag, not the String field tags that setTags handles.
	 */
	public void setTag(int tags) {
		this.tag = tags;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public String getSession_package() {
		return session_package;
	}

	public void setSession_package(String session_package) {
		this.session_package = session_package;
	}

	public String getCategary() {
		return categary;
	}

	public void setCategary(String categary) {
		this.categary = categary;
	}

	public int getCollects() {
		return collects;
	}

	public void setCollects(int collects) {
		this.collects = collects;
	}
	
	public String getmXmlUrl() {
		return mXmlUrl;
	}
	
	public void setmXmlUrl(String mXmlUrl) {
		this.mXmlUrl = mXmlUrl;
	}
	
	public String getmShareResultUrl() {
		return mShareResultUrl;
	}
	
	public void setmShareResultUrl(String mShareResultUrl) {
		this.mShareResultUrl = mShareResultUrl;
	}
	
	public int getmScaleType() {
		return mScaleType;
	}
	
	public void setmScaleType(int mScaleType) {
		this.mScaleType = mScaleType;
	}
	
	public int getmWidth() {
		return mWidth;
	}
	
	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	
	public int getmHeight() {
		return mHeight;
	}
	
	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	
	public String getEquipmentType() {
		return equipmentType;
	}

	public void setEquipmentType(String equipmentType) {
		this.equipmentType = equipmentType;
	}

	/**
	 * Returns a new list, which is empty when obj is null or is neither a JSONArray nor a
	 * JSONObject. For an array, each element must be a JSONObject: getJSONObject throws
	 * JSONException on any other element, and that exception leaves this method, so the caller
	 * gets no partial list. A single object yields a list of one.
	 */
	public static ArrayList<Session> parseRecommentSessionDatas(final Object obj) throws JSONException{
		ArrayList<Session> datas = new ArrayList<Session>();
		if(obj instanceof JSONArray){
			JSONArray msgList = (JSONArray)obj;
			for (int i = 0; i < msgList.length(); i++) {
				JSONObject value = msgList.getJSONObject(i);
				Session bean = parseRecommentSessionInfo(value);
				if(bean != null){
					datas.add(bean);
				}
				
			}
		}else if(obj instanceof JSONObject){
			JSONObject json = (JSONObject)obj;
			Session bean = parseRecommentSessionInfo(json);
			if(bean != null){
				datas.add(bean);
			}
		}
		return datas;
	}
	
	/** Session model 传入JSONObject 解析 一条课程信息 */
	public static Session parseRecommentSessionInfo(final JSONObject jObject) throws JSONException{
		// logo and logo_cover are read with getString, which throws JSONException when either key
		// is absent. The other three fields use optString and optInt, which fall back to "" and 0.
		// For example, {"logo":"a","logo_cover":"b"} gives sessionId 0, title "" and categary "".
		String logo = jObject.getString("logo");
		String logo_cover = jObject.getString("logo_cover");
		String title = jObject.optString("title");
		int sessionId = jObject.optInt("sessionId");
		String categary = jObject.optString("categary");
		
		// Every field not set below keeps the default from the initializers and the constructor.
		Session session = new Session();
		session.setSessionId(sessionId);
		session.setLogo(logo);
		session.setLogo_cover(logo_cover);
		session.setTitle(title);
		session.setCategary(categary);
		return session;
	}
	
}
